/*
 * Sends a privacy change to the server. On success it stores the returned privacy, image values
 * and display name in AlratroSPUtils, then pushes the new name and images to the account's vCard
 * and avatar managers. PrivacyChangedListener instances are told the result afterwards and receive
 * the parsed UserPrivacyInfo on success. The context passed in is used only to reach
 * AlratroSPUtils.
 */
package com.jalriza.bgrequester.extra;

import android.content.Context;
import android.util.Log;

import com.quavavel.czcommons.util.EncodingDecodingUtils;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.listener.PrivacyChangedListener;
import com.jalriza.model.ChangePrivacy;
import com.jalriza.model.UserPrivacyInfo;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.utils.WebservicesUtil;
import com.google.gson.reflect.TypeToken;
import com.dorrotro.android.data.extension.avatar.HttpAvatarManager;
import com.dorrotro.android.data.extension.vcard.VCardManager;
import com.dorrotro.xmpp.address.Jid;

import java.util.ArrayList;

/**
 * The Class PrivacySelectionRequester used for sending request for change
 * privacy of user.
 *
 */
public class PrivacySelectionRequester implements Runnable {

	/**
	 * The Constant TAG used for to make tag.
	 */
	public static final String TAG = PrivacySelectionRequester.class.getName();
	/**
	 * The context variable use for context.
	 */
	private Context context;
	/**
	 * The privacy.
	 */
	private ChangePrivacy privacy;
	/**
	 * The userId.
	 */
	private long userId;
	/**
	 * The created object of UserPrivacyInfo.
	 */
	private UserPrivacyInfo privacyInfo;

	/**
	 * @param context
	 * @param privacy
	 * @param userId
	 */
	public PrivacySelectionRequester(Context context, ChangePrivacy privacy,
			long userId) {
		this.privacy = privacy;
		this.userId = userId;
		this.context = context;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		int statusCode = 0;
		try {
			CZResponse czr = WebservicesUtil
					.changePrivacy(this.privacy, userId);
			if (czr != null && czr.getResponseCode() == 200) {
				// Set before parsing, so if the JSON parse or any later store or vCard update
				// throws, listeners still get onPrivacyChangedSuccess, with privacyInfo possibly
				// null or only partly applied. Any other response code leaves this at 0.
				statusCode = czr.getResponseCode();
				this.privacyInfo = (UserPrivacyInfo) JsonUtil.toModel(
						czr.getResponseString(),
						new TypeToken<UserPrivacyInfo>() {}.getType());
				if (privacyInfo != null) {
					AlratroSPUtils spUtils = AlratroSPUtils
							.getInstance(context);
					spUtils.setPrivacy(privacyInfo.getPrivacy());
					spUtils.setProfileHRES(privacyInfo.getHres());
					spUtils.setProfileLRES(privacyInfo.getLres());
					// The display name is stored encoded, while the vCard and avatar calls below
					// get the raw value from privacyInfo.
					spUtils.setDisplayName(EncodingDecodingUtils
							.encodeString(privacyInfo.getDisplayName()));

					// The signed-in account and its bare address select whose vCard and avatar
					// entries are updated with the new display name and the lres and hres values.
					final String account = JalriZa.getInstance()
							.getAccount();

					VCardManager.getInstance().updateVCard(account,
							Jid.getBareAddress(account),
							privacyInfo.getDisplayName(),
							privacyInfo.getLres(), privacyInfo.getHres());

					HttpAvatarManager.getInstance().onVCardReceived(account,
							Jid.getBareAddress(account), privacyInfo.getHres(),
							privacyInfo.getLres());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Error on change privacy ", e);
		}

		final ArrayList<PrivacyChangedListener> cbs = JalriZa
				.getInstance().getUIListeners(PrivacyChangedListener.class);
		for (final PrivacyChangedListener cb : cbs) {
			if (statusCode == 200) {
				cb.onPrivacyChangedSuccess(privacyInfo);
			} else {
				cb.onPrivacyChangedError(statusCode);
			}
		}

	}

}
