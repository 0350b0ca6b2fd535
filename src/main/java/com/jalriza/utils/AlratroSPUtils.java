package com.jalriza.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavavel.czcommons.util.ConstantUtil;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.model.NotificationSettings;
import com.jalriza.model.User;
import com.dorrotro.android.data.Application;

/**
 * The app's settings and the signed-in user, kept in the "alratro" shared preferences.
 */
public class AlratroSPUtils implements ConstantUtil {

	private static final String AUTH_TOKEN = "auth_token";
	private static final String PUSH_ID = "push_id";
	private static final String DEVICE_TOKEN = "device_token";
	private static final String ACCOUNT = "account";
	private static final String LAT = "lat";
	private static final String LNG = "lng";
	private static final String PRIVACY = "privacy";
	private static final String DISPLAY_NAME = "display_name";
	private static final String PUB_AVT_LRES = "pub_avt_lres";
	private static final String PUB_AVT_HRES = "pub_avt_hres";
	private static final String ANO_AVT_LRES = "ano_avt_lres";
	private static final String ANO_AVT_HRES = "ano_avt_hres";
	private static final String PROFILE_LRES = "profile_lres";
	private static final String PROFILE_HRES = "profile_hres";
	private static final String NOTIFICATION_SETTINGS = "notification_settings";
	private static final String MY_COMMENT = "my_comment";
	private static final String MY_POST = "my_post";
	private static final String SHOW_WELCOME_SCREEN = "show_welcome_screen";
	private static final String LIKE = "like";
	private static final String SHARE = "share";
	private static final String SUBMIT = "submit";
	private static final String LATER = "later";
	private static final String DATE = "date";

	private final SharedPreferences preferences;

	/**
	 * Works on the application's preferences, for callers that hold no context.
	 */
	public AlratroSPUtils() {
		this(Application.getInstance());
	}

	private AlratroSPUtils(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(ALRATRO, PRIVATE_MODE);
	}

	public static AlratroSPUtils getInstance(Context context) {
		return new AlratroSPUtils(context);
	}

	private void put(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	private void put(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	private void put(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public long getUserId(long defaultValue) {
		return preferences.getLong(USER_ID, defaultValue);
	}

	public void setUserId(long userId) {
		put(USER_ID, userId);
	}

	public String getAuthToken(String defaultValue) {
		return preferences.getString(AUTH_TOKEN, defaultValue);
	}

	public void setAuthToken(String authToken) {
		put(AUTH_TOKEN, authToken);
	}

	public long getPushId() {
		return preferences.getLong(PUSH_ID, 0);
	}

	public void setPushId(long pushId) {
		put(PUSH_ID, pushId);
	}

	public String getDeviceToken() {
		return preferences.getString(DEVICE_TOKEN, "");
	}

	public void setDeviceToken(String deviceToken) {
		put(DEVICE_TOKEN, deviceToken);
	}

	public String getAccount(String defaultValue) {
		return preferences.getString(ACCOUNT, defaultValue);
	}

	public void setAccount(String account) {
		put(ACCOUNT, account);
	}

	public double getLat() {
		return Double.longBitsToDouble(preferences.getLong(LAT, 0));
	}

	public void setLat(double lat) {
		put(LAT, Double.doubleToRawLongBits(lat));
	}

	public double getLng() {
		return Double.longBitsToDouble(preferences.getLong(LNG, 0));
	}

	public void setLng(double lng) {
		put(LNG, Double.doubleToRawLongBits(lng));
	}

	public String getPrivacy(String defaultValue) {
		return preferences.getString(PRIVACY, defaultValue);
	}

	public void setPrivacy(String privacy) {
		put(PRIVACY, privacy);
	}

	public String getDisplayName() {
		return preferences.getString(DISPLAY_NAME, "");
	}

	public void setDisplayName(String displayName) {
		put(DISPLAY_NAME, displayName);
	}

	public String getPubAvtHRES(String defaultValue) {
		return preferences.getString(PUB_AVT_HRES, defaultValue);
	}

	public void setPubAvtHRES(String url) {
		put(PUB_AVT_HRES, url);
	}

	public void setPubAvtLRES(String url) {
		put(PUB_AVT_LRES, url);
	}

	public String getAnoAvtHRES(String defaultValue) {
		return preferences.getString(ANO_AVT_HRES, defaultValue);
	}

	public void setAnoAvtHRES(String url) {
		put(ANO_AVT_HRES, url);
	}

	public void setAnoAvtLRES(String url) {
		put(ANO_AVT_LRES, url);
	}

	public void setProfileHRES(String url) {
		put(PROFILE_HRES, url);
	}

	public void setProfileLRES(String url) {
		put(PROFILE_LRES, url);
	}

	/**
	 * Never null: without stored settings, a new NotificationSettings is returned.
	 */
	public NotificationSettings getNotificationSettings() {
		NotificationSettings settings = (NotificationSettings) JsonUtil.toModel(
				preferences.getString(NOTIFICATION_SETTINGS, null), NotificationSettings.class);
		return settings == null ? new NotificationSettings() : settings;
	}

	public void setNotificationSettings(NotificationSettings notificationSettings) {
		put(NOTIFICATION_SETTINGS, JsonUtil.toJson(notificationSettings));
	}

	/**
	 * Keeps the signed-in user's id, token, name, privacy and notification settings.
	 */
	public void setUser(User user) {
		setUserId(user.getUserId());
		setAuthToken(user.getAuthToken());
		setDisplayName(user.getDisplayName());
		setPrivacy(user.getPrivacy());
		if (user.getNotificationSettings() != null) {
			setNotificationSettings(user.getNotificationSettings());
		}
	}

	public long getMyComment(long defaultValue) {
		return preferences.getLong(MY_COMMENT, defaultValue);
	}

	public void setMyComment(long count) {
		put(MY_COMMENT, count);
	}

	public long getMyPost(long defaultValue) {
		return preferences.getLong(MY_POST, defaultValue);
	}

	public void setMyPost(long count) {
		put(MY_POST, count);
	}

	public boolean showWelcomeScreen() {
		return preferences.getBoolean(SHOW_WELCOME_SCREEN, true);
	}

	public void setShowWelcomeScreen(boolean show) {
		put(SHOW_WELCOME_SCREEN, show);
	}

	public boolean getLike() {
		return preferences.getBoolean(LIKE, false);
	}

	public void setLike(boolean like) {
		put(LIKE, like);
	}

	public boolean getShare() {
		return preferences.getBoolean(SHARE, false);
	}

	public void setShare(boolean share) {
		put(SHARE, share);
	}

	public boolean getSubmit() {
		return preferences.getBoolean(SUBMIT, false);
	}

	public void setSubmit(boolean submit) {
		put(SUBMIT, submit);
	}

	public boolean getLater() {
		return preferences.getBoolean(LATER, false);
	}

	public void setLater(boolean later) {
		put(LATER, later);
	}

	public long getDate() {
		return preferences.getLong(DATE, 0);
	}

	public void setDate(long date) {
		put(DATE, date);
	}
}
