/*
 * Holds shared constants: HTTP header names, status codes and encoding, a server base path,
 * preference keys and mode, image request codes and location keys. As interface fields they are
 * all implicitly public static final, including RESPONSE_SUCCESS_WITH_DATA and PRIVATE_MODE, and a
 * class implementing the interface can use them unqualified.
 */
package com.quavavel.czcommons.util;

public interface ConstantUtil {

	/**
	 * 202 is the HTTP Accepted status code.
	 */
	public int RESPONSE_SUCCESS_WITH_DATA=202;
	public static final String IMAGENAME="imageName";
	public static final String PATH="filePath";

	public static final String HEADER_ACCEPT = "Accept";
	public static final String APPLICATION_JSON = "application/json";
	public static final String CONTENT_TYPE = "Content-type";
	public static final int EXPECTATION_FAILED = 417;
	public static final String UTF_8_ENCODING = "UTF-8";
	public static final String OS_TYPE_ANDROID = "android";
	public static final int HTTP_UNAUTHORIZED = 401;
	public static final int HTTP_BAD_REQUEST = 400;
	public static final int HTTP_INTERNAL_SERVER_ERROR = 500;


//	Common constants---------------------------->
	public static final String SERVER_PATH = "http://203.0.113.10:8080/fetabooapi/";
	/**
	 * SharedPreferenceUtils uses this as the name of the preferences file it opens.
	 */
	public static final String ALRATRO="alratro";
	/**
	 * Zero equals Context.MODE_PRIVATE, so the preferences file opened with it is readable only by
	 * this app.
	 */
	int PRIVATE_MODE = 0;
	public static final String IS_LOGIN="IsLoggedIn";
	public static final String SIGN_TYPE="sign_type";
	public static final String SIGN_UP="sign_up";
	public static final String USER_NAME="user_name";
	public static final String USER_ID="user_id";
	public static final String USER_IMAGE="user_image";
	public static final int SPLASH_DISPLAY_LENGTH=1000;

	public static final String LOGIN="login";
	public static final String PASSWORD="password";
	public static final String SIGNUP_LOGIN_FRAGMENT="signup_login_fragment";

//	Image
	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	public static final int PHOTO_CAPTURE=5;


	public static final String LONGITUDE = "longitude";
	/**
	 * The stored key is spelled "lattitude", so readers must use this constant or that exact
	 * spelling.
	 */
	public static final String LATITUDE = "lattitude";


}
