/*
 * Builds REST endpoint strings for user, post and push-token requests. Each joins a server base
 * URL, a service prefix, a version and path or query segments. Two private helpers give the user
 * and post service roots, and the public methods extend them. The two roots differ in their
 * trailing slash, which decides whether a method starts its first segment with "/". The methods
 * only build strings; none of them sends a request.
 */
package com.jalriza.utils;

import com.jalriza.JalriZa;
import com.jalriza.R;

/**
 * This class contains util methods used for creating different REST API URL's
 */
public class UriUtil {
    /**
     * Read once, when the class is first loaded, from the application singleton, so that instance
     * must already exist, and later changes to the server URL are not seen here. Every path
     * appended to it starts without a slash, so the configured value needs a trailing slash to
     * form a valid URL.
     */
    private static final String ROOT_PATH = JalriZa.getInstance().getRestServerURL();

    /**
     * Has no trailing slash, so callers append "/" before each segment, for example ROOT_PATH +
     * "alratro-userapi/v1/user/42/privacy".
     */
    private static String userRootURL() {
        return ROOT_PATH + "alratro-userapi/v1/user";
    }

    /**
     * Only signUpURL uses this v2 root; the other user-service methods stay on v1.
     */
    private static String signUpRootURL() {
        return ROOT_PATH + "alratro-userapi/v2/user";
    }

    public static String signInURL() {
        return new StringBuilder(userRootURL()).append("/signin").toString();
    }

    public static String signUpURL() {
        return new StringBuilder(signUpRootURL()).append("/signup").toString();
    }

    public static String socialSignUpURL() {
        return new StringBuilder(userRootURL()).append("/socialsignup").toString();
    }


    public static String changePrivacyURL(long userID) {
        return new StringBuilder(userRootURL()).append("/")
                .append(userID).append("/privacy").toString();
    }


    public static String changeNotificationSettingURL(long userID) {
        return new StringBuilder(userRootURL()).append("/")
                .append(userID).append("/notificationsettings").toString();
    }

    public static String passwordRecoveryURL() {
        return new StringBuilder(userRootURL()).append("/recovery").toString();
    }

    /**
     * Starts from ROOT_PATH rather than userRootURL because the path continues with app/ instead
     * of user. For version 3.1.0 the result ends in
     * "app/upgrade/ANDROID?majorVersion=3&minorVersion=1&pointVersion=0".
     */
    public static String getCheckUpgradeURL(int majorVersion, int minorVersion, int pointVersion) {
        StringBuilder sb = new StringBuilder(ROOT_PATH)
                .append("alratro-userapi/v1/app/upgrade/ANDROID?majorVersion=").append(majorVersion)
                .append("&minorVersion=").append(minorVersion)
                .append("&pointVersion=").append(pointVersion);
        return sb.toString();
    }

    //  Post

    private static String postRootURL() {
        // Unlike userRootURL, this root ends in a slash, so post methods append "user/" or "post/"
        // with no leading slash; adding one would produce a double slash.
        StringBuilder sb = new StringBuilder(ROOT_PATH)
                .append("alratro-postapi/v1/");

        return sb.toString();
    }

    public static String sharePostURL(long userId) {
        // For userId 7 this gives ROOT_PATH + "alratro-postapi/v1/user/7/post".
        StringBuilder sb = new StringBuilder(postRootURL()).append("user/")
                .append(userId).append("/post");

        return sb.toString();
    }

    /**
     * The scheme is fixed to http and the host is read from string resources on every call.
     * Changing that resource changes this URL without affecting ROOT_PATH.
     */
    public static String deviceTokenURL() {
        // The push-token service has its own host setting, apart from ROOT_PATH.
        return "http://" + JalriZa.getInstance().getString(R.string.device_token_host)
                + "/cz-airnotifier/v1/projects/1/clients/token";
    }

    public static String blockUserURL(long userID) {
        StringBuilder sb = new StringBuilder(userRootURL()).append("/")
                .append(userID).append("/block");

        return sb.toString();
    }

    /**
     * Both ids go in the path, userID first and then friendId: (5, 9) gives
     * ".../user/5/blockChatingUser/9".
     */
    public static String blockChatUserURL(long userID, long friendId) {
        StringBuilder sb = new StringBuilder(userRootURL()).append("/")
                .append(userID).append("/blockChatingUser")
                .append("/").append(friendId);

        return sb.toString();
    }

    public static String totalKinkURL(long userID) {
        StringBuilder sb = new StringBuilder(userRootURL()).append("/")
                .append(userID).append("/kinks");

        return sb.toString();
    }

    public static String readListURL(long userId, long postId) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("user/")
                .append(userId).append("/post/")
                .append(postId).append("/readlist");

        return sb.toString();
    }

    /**
     * Returns the same string as readListURL for equal arguments.
     */
    public static String removeFromReadListURL(long userId, long postId) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("user/")
                .append(userId).append("/post/")
                .append(postId).append("/readlist");

        return sb.toString();
    }

    /**
     * Built on the user-service root, not on postRootURL.
     */
    public static String reportPostURL(long userId) {
        StringBuilder sb = new StringBuilder(userRootURL()).append("/")
                .append(userId).append("/report");

        return sb.toString();
    }

    /**
     * For (1, 2, 3) this gives ".../alratro-postapi/v1/user/1/post/2/comment/3".
     */
    public static String deleteCommentURL(long userId, long postId, long commentId) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("user/")
                .append(userId).append("/post/").append(postId).append("/comment/")
                .append(commentId);
        return sb.toString();
    }


    /**
     * Here the user id is sent as the userId query parameter, not as a path segment: (4, 20) gives
     * "post/hot?userId=4&count=20" after the post root.
     */
    public static String getHotPostURL(long userID, int count) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("post/hot?")
                .append("userId=").append(userID)
                .append("&count=").append(count);

        return sb.toString();
    }

    public static String getReadListURL(long userId, int count) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("user/")
                .append(userId).append("/post/readlist?")
                .append("count=").append(count);

        return sb.toString();
    }

    /**
     * All three values go into the query as given, so (4, 0, 0) yields
     * "post/latest?userId=4&lastPostDate=0&lastPostId=0" after the post root.
     */
    public static String getLatestPostURL(long userID, int lastPostDate, long lastPostId) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("post/latest?")
                .append("userId=").append(userID)
                .append("&lastPostDate=").append(lastPostDate)
                .append("&lastPostId=").append(lastPostId);

        return sb.toString();
    }

    /**
     * Same query shape as getLatestPostURL; only the path segment differs (post/trivia).
     */
    public static String getDidYouKnowPostURL(long userID, int lastPostDate, long lastPostId) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("post/trivia?")
                .append("userId=").append(userID)
                .append("&lastPostDate=").append(lastPostDate)
                .append("&lastPostId=").append(lastPostId);
        return sb.toString();
    }

    public static String getMySharedPostURL(long userID, int count) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("user/")
                .append(userID).append("/post/shared?")
                .append("count=").append(count);
        return sb.toString();
    }

    public static String getMyCommentedPostURL(long userID, int count) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("user/")
                .append(userID).append("/post/commented?")
                .append("count=").append(count);
        return sb.toString();
    }

    public static String getMyLikedPostURL(long userID, int count) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("user/")
                .append(userID).append("/post/liked?")
                .append("count=").append(count);
        return sb.toString();
    }

    /**
     * userID fills both path slots, giving the same string as getOtherUserFetishPostURL(userID,
     * userID).
     */
    public static String getMyFetishPostURL(long userID, int count) {
        StringBuilder sb = new StringBuilder(userRootURL()).append("/")
                .append(userID).append("/userfetish/").append(userID);
        return sb.toString();
    }

    public static String getOtherUserFetishPostURL(long userID, long otherUserId) {
        StringBuilder sb = new StringBuilder(userRootURL()).append("/")
                .append(userID).append("/userfetish/").append(otherUserId);
        return sb.toString();
    }

    /**
     * (4, 10) gives ".../user/4/fetish?count=10"; addUserfetishURL and deleteUserFetish use the
     * same /fetish path without this query.
     */
    public static String getAllFetishURL(long userID, int count) {
        StringBuilder sb = new StringBuilder(userRootURL()).append("/")
                .append(userID).append("/fetish?")
                .append("count=").append(count);
        return sb.toString();
    }

    public static String deleteUserFetish(long userID, int fetishId) {
        StringBuilder sb = new StringBuilder(userRootURL()).append("/")
                .append(userID).append("/fetish/").append(fetishId);
        return sb.toString();
    }

    /**
     * userID is written twice, before and after postandcommentcount.
     */
    public static String getUserCommentsAndPostURL(long userID) {
        StringBuilder sb = new StringBuilder(userRootURL()).append("/").append(userID)
                .append("/postandcommentcount/").append(userID);
        return sb.toString();
    }

    public static String addUserfetishURL(long userID) {
        StringBuilder sb = new StringBuilder(userRootURL()).append("/")
                .append(userID).append("/fetish");
        return sb.toString();
    }

    public static String editNameURL(long userID) {
        StringBuilder sb = new StringBuilder(userRootURL()).append("/")
                .append(userID).append("/editname");
        return sb.toString();
    }

    public static String viewPostURL(long userID) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("user/")
                .append(userID).append("/post/view");
        return sb.toString();
    }

    public static String likePostURL(long userID, long postId) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("user/").append(userID).append("/post/").append(postId).append("/like");
        return sb.toString();
    }

    public static String addCommentOnAPostURL(long userID) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("user/")
                .append(userID).append("/post/comment");
        return sb.toString();
    }

    /**
     * Only the post id and lastCommentId appear; no user id is included. (8, 0) gives
     * "post/comments/8?lastCommentId=0" after the post root.
     */
    public static String getCommentsOnAPostURL(long postId,long lastCommentId) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("post/comments/").append(postId).
                append("?lastCommentId=").append(lastCommentId);
        return sb.toString();
    }

    public static String getKinkMeUserDetailURL(long userId, long friendId) {
        StringBuilder sb = new StringBuilder(userRootURL()).append("/").append(userId).append("/detail/").append(friendId);
        return sb.toString();
    }

    /**
     * Both branches produce "like=" followed by like, then "&count=N", because appending an empty
     * string adds nothing. ("ab", 10) gives "post/tags?like=ab&count=10" and ("", 10) gives
     * "post/tags?like=&count=10". A null like throws NullPointerException at equals.
     */
    public static String getTagsURL(String like,int count) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("post/tags?like=");

        if (like.equals("")) {
            sb.append("&count=").append(count);
        } else {
            sb.append(like).append("&count=").append(count);
        }
        return sb.toString();
    }

    /**
     * privacy is inserted as a path segment exactly as passed; for example (4, "x") ends in
     * "/user/4/profile/privacy/x".
     */
    public static String getProfileURL(long userID, String privacy) {
        StringBuilder sb = new StringBuilder(userRootURL()).append("/").append(userID)
                .append("/profile/privacy/").append(privacy);
        return sb.toString();
    }

    public static String verifyUserURL() {
        StringBuilder sb = new StringBuilder(userRootURL()).append("/verify");
        return sb.toString();
    }

    public static String resendVerificationConfirmationURL() {
        StringBuilder sb = new StringBuilder(userRootURL()).append("/resendconfirmationmail");
        return sb.toString();
    }

    /**
     * The post id goes in the path and the user id in the query: (4, 8) gives "post/8?userId=4"
     * after the post root.
     */
    public static String getPostDetailUrl(long userID ,long postID) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("post/").append(postID)
                .append("?userId=").append(userID);
        return sb.toString();
    }

    public static String getEditPostUrl(long userID) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("user/").append(userID)
                .append("/post/edit");
        return sb.toString();
    }

    /**
     * The path ends in /delete, unlike deleteCommentURL, whose path ends at the comment id.
     */
    public static String getDeletePostUrl(long userID,long postID) {
        StringBuilder sb = new StringBuilder(postRootURL()).append("user/").append(userID)
                .append("/post/").append(postID)
                .append("/delete");
        return sb.toString();
    }

    /**
     * "/"+userId concatenates to the same segment the other methods build with two appends; (4,
     * 20) gives ".../user/4/chatblocklist?count=20".
     */
    public static String getChatBlockUserList(long userId,int count) {
        StringBuilder sb = new StringBuilder(userRootURL()).append("/"+userId).append("/chatblocklist?")
                .append("count=").append(count);

        return sb.toString();
    }

}
