/*
 * Callbacks for the token request: a GetToken result on success, a response code on error.
 */
package com.jalriza.listener.nav;

import com.jalriza.model.GetToken;
import com.dorrotro.android.data.BaseUIListener;

public interface GetTokenListener extends BaseUIListener {

    void onGetTokenRequestSuccess(GetToken getToken);

    void onGetTokenRequestError(int responseCode);
}
