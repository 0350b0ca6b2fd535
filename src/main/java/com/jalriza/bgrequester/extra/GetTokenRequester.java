/*
 * Sends registration data to obtain a push id and, on a 200, parses the body and stores that id
 * through AlratroSPUtils. No listener is told the result. A null response or any other code leaves
 * the stored id as it was.
 */
package com.jalriza.bgrequester.extra;

import android.content.Context;

import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.model.GetToken;
import com.jalriza.model.RegisterToken;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.utils.WebservicesUtil;

public class GetTokenRequester implements Runnable {
	public static final String TAG = GetTokenRequester.class.getName();
	private RegisterToken registerToken;
	private Context context;

	public GetTokenRequester(Context context, RegisterToken token) {
		this.registerToken = token;
		this.context = context;
	}

	@Override
	public void run() {
			CZResponse response = WebservicesUtil.getToken(registerToken);
			if (response != null) {
				if (response.getResponseCode() == 200) {
					GetToken token = (GetToken) JsonUtil.toModel(
							response.getResponseString(), GetToken.class);
					AlratroSPUtils.getInstance(context).setPushId(
							token.getPushId());
				}
			}
		}

	}
