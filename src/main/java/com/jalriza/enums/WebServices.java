/*
 * Builds the HTTP endpoint URLs by joining a fixed root address, a user or post base path, and the
 * segment stored in each constant. getUserRootURL gives the root plus v1/user, and getPostRootURL
 * gives the root plus post/v1. Some constants serve as path segments and others as query parameter
 * names. Values are appended by plain concatenation without encoding, so callers must pass text
 * that is already valid inside a URL query.
 */
package com.jalriza.enums;

public enum WebServices {

    /**
     * The first six values start with a slash and are appended directly to the user root. The rest
     * have none, so their builders insert the slash themselves.
     */
    SIGNUP("/signup"),
    USERLOGIN("/signin"),
    SOCIALLOGIN("/socialsignup"),
    PRIVACY("/privacy"),
    NOTIFICATION_SETTINGS("/notificationsettings"),
    CHANGEPASSWORD("/changepassword"),
    UPDATEDEVICETOKEN("updatedevicetoken"),
    UPDATEPROFILE("updateprofile"),
    AVATAR("avatar"),
    USERID("userId"),
    UPDATESETTING("updatesetting"),
    REPORT("report"),
    BLOCK("block"),
    FORGETPASSWORD("forgetpassword"),
    PUBLIC("public"),
    LASTTIMESTAMP("lastTimeStamp"),
    PRIVATE("private"),
    LIKE("like"),
    LIKED("liked"),
    COMMENTED("commented"),
    SEARCHCATEGORY("searchcategory"),
    CATEGORY("category"),
    POPULARTAG("populartag"),
    USER("user"),
    POST("post"),
    EDIT("edit");

    private static final String ROOT_PATH = "https://203.0.113.10:8080/alratro-userapi/";

    private String url;

    WebServices(String url) {
        this.url = url;
    }

    private static String getUserRootURL() {
        return ROOT_PATH + "v1/user";
    }

    private static String getPostRootURL() {
        return ROOT_PATH + POST.getUrl() + "/v1";
    }

    /**
     * For example, this returns the root address followed by v1/user/signup.
     */
    public static String getSignUpRootUrl() {
        return getUserRootURL() + SIGNUP.getUrl();
    }

    public static String getLoginRootUrl() {
        return getUserRootURL() + USERLOGIN.getUrl();
    }

    public static String getPrivacyRootUrl() {
        return getUserRootURL() + PRIVACY.getUrl();
    }

    public static String getNotificationSettingsRootUrl() {
        return getUserRootURL() + NOTIFICATION_SETTINGS.getUrl();
    }

    public static String getSocialLoginRootUrl() {
        return getUserRootURL() + SOCIALLOGIN.getUrl();
    }

    public static String getChangePasswordUrl() {
        return getUserRootURL() + CHANGEPASSWORD.getUrl();
    }

    public static String getUpdateDeviceTokenUrl() {
        // Adds the slash that UPDATEDEVICETOKEN lacks, giving v1/user/updatedevicetoken. Without
        // it the segments would fuse into userupdatedevicetoken.
        return getUserRootURL() + "/" + UPDATEDEVICETOKEN.getUrl();
    }

    public static String getUpdateProfileInfoUrl() {
        return getUserRootURL() + "/" + UPDATEPROFILE.getUrl();
    }

    public static String getUpdateAvatarUrl() {
        return getUserRootURL() + "/" + AVATAR.getUrl();
    }

    /**
     * Uses the avatar path as the base and adds userId as the only parameter, giving for example
     * v1/user/avatar?userId=42.
     */
    public static String getUserAvatarUrl(String userId) {
        return getUpdateAvatarUrl() + "?" + USERID.getUrl() + "=" + userId;
    }

    public static String getUpdateSettingUrl() {
        return getUserRootURL() + "/" + UPDATESETTING.getUrl();
    }

    public static String getReportAgainstUserUrl() {
        return getUserRootURL() + "/" + REPORT.getUrl();
    }

    public static String getBlockUserUrl() {
        return getUserRootURL() + "/" + BLOCK.getUrl();
    }

    public static String getForgotPasswordUrl() {
        return getUserRootURL() + "/" + FORGETPASSWORD.getUrl();
    }

    /**
     * Both parameters are always present, and a null argument is sent as the text null because
     * string concatenation converts null that way.
     */
    public static String getUserPublicPostUrl(String userId, String lastTimeStamp) {
        return getUserRootURL() + "/" + PUBLIC.getUrl() + "?" + USERID.getUrl() + "=" + userId + "&" +
                LASTTIMESTAMP.getUrl() + "=" + lastTimeStamp;
    }

    public static String getUserPrivatePostUrl(String userId, String lastTimeStamp) {
        return getUserRootURL() + "/" + PRIVATE.getUrl() + "?" + USERID.getUrl() + "=" + userId + "&" +
                LASTTIMESTAMP.getUrl() + "=" + lastTimeStamp;
    }

    /**
     * Uses the post base rather than the user base, so the path is post/v1/public and
     * lastTimeStamp is the only parameter.
     */
    public static String getAllTimelinePostUrl(String lastTimeStamp) {
        return getPostRootURL() + "/" + WebServices.PUBLIC.getUrl() + "?" +
                LASTTIMESTAMP.getUrl() + "=" + lastTimeStamp;
    }

    public static String getLikePostUrl() {
        return getPostRootURL() + "/" + WebServices.LIKE.getUrl();
    }

    public static String getMyStoryPostUrl(String lastTimeStamp) {
        return getUserRootURL() + "/" + WebServices.PUBLIC.getUrl() + "/?" +
                LASTTIMESTAMP.getUrl() + "=" + lastTimeStamp;
     }

     public static String getMyCommentPostUrl (String lastTimeStamp) {
         return getUserRootURL() + "/" + WebServices.COMMENTED.getUrl() + "/?" +
                 LASTTIMESTAMP.getUrl() + "=" + lastTimeStamp;
     }

    public static String getMyLikePostUrl (String lastTimeStamp) {
        return getUserRootURL() + "/" + WebServices.LIKED.getUrl() + "/?" +
                LASTTIMESTAMP.getUrl() + "=" + lastTimeStamp;
    }

    /**
     * The int is written in decimal, so category 2 and timestamp 100 give
     * post/v1/searchcategory?category=2&lastTimeStamp=100.
     */
    public static String getSearchByCategoryPostUrl (String lastTimeStamp,int category) {
        return getPostRootURL() + "/" + WebServices.SEARCHCATEGORY.getUrl() + "?" +
                CATEGORY.getUrl() + "=" + category + "&" +
                LASTTIMESTAMP.getUrl() + "=" + lastTimeStamp;
    }

    public static String getSearchTagUrl () {
        return getPostRootURL() + "/" + WebServices.POPULARTAG.getUrl();
    }

    private String getUrl() {
        return url;
    }

}
