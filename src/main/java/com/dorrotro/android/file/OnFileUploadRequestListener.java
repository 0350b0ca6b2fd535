/*
 * UI callback for the end of an upload: success hands back the account, the user and the new file
 * item, while error hands back only the account and user.
 */
package com.dorrotro.android.file;

import com.dorrotro.android.data.BaseUIListener;
import com.dorrotro.android.data.message.type.FileMessageItem;

public interface OnFileUploadRequestListener extends BaseUIListener {

	void onFileUploadSuccess(String account, String user, FileMessageItem messageItem);

	void onFileUploadError(String account, String user);
}
