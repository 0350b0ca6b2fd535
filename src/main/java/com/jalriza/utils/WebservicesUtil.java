package com.jalriza.utils;

import android.util.Log;

import com.quavavel.czcommons.util.CZLogger;
import com.quavavel.czcommons.util.JsonUtil;
import com.jalriza.JalriZa;
import com.jalriza.enums.WebServices;
import com.jalriza.httpclient.CZResponse;
import com.jalriza.httpclient.CustomHttpParams;
import com.jalriza.httpclient.HttpUrlConnectionUtil;
import com.jalriza.listener.BlockUser;
import com.jalriza.model.ChangePrivacy;
import com.jalriza.model.Comment;
import com.jalriza.model.EditPostReq;
import com.jalriza.model.NotificationSettings;
import com.jalriza.model.PasswordRecovery;
import com.jalriza.model.PostBeforeShare;
import com.jalriza.model.PostViewInfo;
import com.jalriza.model.RegisterToken;
import com.jalriza.model.ReportPost;
import com.jalriza.model.SignIn;
import com.jalriza.model.SocialSignIn;
import com.jalriza.model.UserFetish;
import com.jalriza.model.UserName;
import com.jalriza.model.UserPostType;
import com.jalriza.model.Verify;

import java.util.ArrayList;

/**
 * Static wrappers around HttpUrlConnectionUtil, one per endpoint, all sending and expecting JSON.
 * Most methods catch any Exception, log it and return null. A null result can therefore mean a
 * failed request or, where the argument is checked, a null argument, and callers must check it
 * before use. getPostDetail, editPost, getAllFetish, postUserFetish and getChatBlockList have no
 * try block, so they throw instead of returning null.
 */
public class WebservicesUtil {
    /**
     * The log tag is the fully qualified class name.
     */
    public final static String TAG=WebservicesUtil.class.getName();

    /**
     * CONTENT_TYPE, ACCEPT_TYPE and APPLICATION_JSON hold the same value, so methods that mix them
     * send identical headers.
     */
    public static final String CONTENT_TYPE = "application/json";
    public static final String ACCEPT_TYPE = "application/json";
    /**
     * USER_AGENT and OAUTH_TOKEN are header names. Their values are filled in by
     * getHeaderCustomParams.
     */
    public static final String USER_AGENT = "user-agent";
    public static final String OAUTH_TOKEN = "oauth-token";
    public static final String APPLICATION_JSON = "application/json";

    /**
     * Method to do Sign Up
     *
     * @param signIn {@link SignIn} Model
     * @return {@link CZResponse}
     */
    public static CZResponse signUp(SignIn signIn) {
        CZResponse signUpResponse = null;
        // A null argument skips the request and returns null, which is the same value a failed
        // request gives. Callers cannot tell the two cases apart.
        if (signIn != null) {
            try {
                // This logs the root URL from WebServices, while the request goes to
                // UriUtil.signUpURL().
                Log.d("URL",WebServices.getSignUpRootUrl());
                // Unlike signIn, this passes true, so the request carries an oauth-token header.
                // Its value is whatever the library instance holds when this runs.
                signUpResponse = HttpUrlConnectionUtil.put(UriUtil.signUpURL(), JsonUtil.toJson(signIn), CONTENT_TYPE, ACCEPT_TYPE, getHeaderCustomParams(true));
            } catch (Exception e) {
                Log.e(TAG, "Error in Sign Up", e);
            }
        }

        return signUpResponse;
    }

    /**
     * Method for sign In to App
     *
     * @param signInDetails SignInDetails {@link SignIn}
     * @return {@link CZResponse}
     */
    public static CZResponse signIn(SignIn signInDetails) {
        CZResponse signInResponse = null;
        // A null argument returns null without any request being made.
        if (signInDetails != null) {
            try {
                // Passing false sends only the user-agent header, with no oauth-token header.
                // socialLogin and getToken do the same.
                signInResponse = HttpUrlConnectionUtil.post(UriUtil.signInURL(), JsonUtil.toJson(signInDetails), CONTENT_TYPE, ACCEPT_TYPE, getHeaderCustomParams(false));
            } catch (Exception e) {
                Log.e(TAG, "Error in signIn", e);
            }
        }
        return signInResponse;
    }

    /**
     * Method for Social Media login
     *
     * @param socialSignIn Details {@link com.jalriza.model.SocialSignIn}
     * @return {@link CZResponse}
     */
    public static CZResponse socialLogin(SocialSignIn socialSignIn) {
        CZResponse socialLoginResponse = null;
        // A null argument returns null without any request being made.
        if (socialSignIn != null) {
            try {
                CZLogger.d(TAG, WebServices.getSocialLoginRootUrl());
                // This is sent as a PUT with no oauth-token header; only user-agent is sent.
                socialLoginResponse = HttpUrlConnectionUtil.put(UriUtil.socialSignUpURL(), JsonUtil.toJson(socialSignIn), CONTENT_TYPE, ACCEPT_TYPE, getHeaderCustomParams(false));
            } catch (Exception e) {
                Log.e(TAG, "Error in SignUp", e);
            }
        }
        return socialLoginResponse;
    }

    /**
     * Method to Change Privacy setting
     *
     * @param privacyDetails private Details {@link ChangePrivacy}
     * @return {@link CZResponse}
     */
    public static CZResponse changePrivacy(ChangePrivacy privacyDetails, long userId) {
        CZResponse changePrivacyResponse = null;
        // A null argument returns null. Here userId goes into the URL and the privacy details go
        // in the body.
        if (privacyDetails != null) {
            try {
                changePrivacyResponse = HttpUrlConnectionUtil.post(UriUtil.changePrivacyURL(userId), JsonUtil.toJson(privacyDetails), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
            } catch (Exception e) {
                Log.e(TAG, "Error in Social SignUp", e);
            }
        }
        return changePrivacyResponse;
    }

    /**
     * Method for changing Password
     *
     * @param passwordRecovery PasswordRecovery Details {@link PasswordRecovery}
     * @return {@link CZResponse}
     */
    public static CZResponse recoverPassword(PasswordRecovery passwordRecovery) {
        CZResponse passwordRecoveryResponse = null;
        // A null argument returns null without any request being made.
        if (passwordRecovery != null) {
            try {
                passwordRecoveryResponse = HttpUrlConnectionUtil.post(UriUtil.passwordRecoveryURL(), JsonUtil.toJson(passwordRecovery), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
            } catch (Exception e) {
                Log.e(TAG, "Error in Password Recovery", e);
            }
        }
        return passwordRecoveryResponse;
    }

    /**
     * Save user Notification Settings
     *
     * @param notificationSetting Notification setting details {@link NotificationSettings}
     * @return {@link CZResponse}
     */
    public static CZResponse changeNotificationSettings(NotificationSettings notificationSetting, long userId) {
        CZResponse notificationResponse = null;
        // A null argument returns null. The userId is placed in the URL, not in the body.
        if (notificationSetting != null) {
            try {
                notificationResponse = HttpUrlConnectionUtil.post(UriUtil.changeNotificationSettingURL(userId), JsonUtil.toJson(notificationSetting), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
            } catch (Exception e) {
                Log.e(TAG, "Error in Social signIn", e);
            }
        }
        return notificationResponse;
    }

    /**
     * Method for Share Post {@link PostBeforeShare}
     *
     * @param postBeforeShare Details of Post before share {@link PostBeforeShare}
     * @return {@link CZResponse}
     */
    public static CZResponse sharePost(PostBeforeShare postBeforeShare) {
        CZResponse shareResponse = null;

        // There is no null check on postBeforeShare here, unlike the sign-in methods.
        try {
            // The user id comes from the library instance via getSignedInUserId, not from an argument,
            // so it must be set there before this is called.
            shareResponse = HttpUrlConnectionUtil.put(UriUtil.sharePostURL(JalriZa.getInstance().getSignedInUserId()), JsonUtil.toJson(postBeforeShare), CONTENT_TYPE, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while Share Post", e);
        }
        return shareResponse;
    }

    /**
     * Method to register device for push notifications
     *
     * @param registerToken Register Token Object {@link RegisterToken}
     * @return {@link CZResponse}
     */
    public static CZResponse getToken(RegisterToken registerToken) {
        CZResponse registrationResponse = null;
        try {
            // Registration passes false, so this call never reads getAuthToken.
            registrationResponse = HttpUrlConnectionUtil.put(UriUtil.deviceTokenURL(), JsonUtil.toJson(registerToken), CONTENT_TYPE, ACCEPT_TYPE, getHeaderCustomParams(false));
        } catch (Exception e) {
            Log.e(TAG, "Error while RegisterToken", e);
        }
        return registrationResponse;
    }

    /**
     * Get latest post from server based on the post id and timestamp of the latest post
     *
     * @param timeStamp - latest post time stamp
     * @param postId    - id of the latest post
     * @return {@link CZResponse} - server response
     */
    public static CZResponse getLatestPosts(long userID, int timeStamp, long postId) {
        CZResponse latestPostResponse = null;
        try {
            // timeStamp is an int while postId is a long. Together they describe the newest post
            // the caller already holds, as the method doc states.
            latestPostResponse = HttpUrlConnectionUtil.get(UriUtil.getLatestPostURL(userID,timeStamp, postId), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while get Latest Post", e);
        }
        return latestPostResponse;
    }

    /**
     * Get "did you know" posts from server based on the post id and timestamp of the latest post
     *
     * @param timeStamp - latest post time stamp
     * @param postId    - id of the latest post
     * @return {@link CZResponse} - server response
     */
    public static CZResponse getDidYouKnowPosts(long userID, int timeStamp, long postId) {
        CZResponse didYouKnowPostResponse = null;
        try {
            // Takes the same timestamp and post id pair as getLatestPosts, but builds its URL with
            // getDidYouKnowPostURL.
            didYouKnowPostResponse = HttpUrlConnectionUtil.get(UriUtil.getDidYouKnowPostURL(userID,timeStamp, postId), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while get Latest Post", e);
        }
        return didYouKnowPostResponse;
    }

    /**
     * Get Hot Post from server
     *
     * @param userId - required
     * @param count  - restricting the number of post to fetch
     * @return {@link CZResponse} - server response
     */
    public static CZResponse getHotPosts(long userId, int count) {
        CZResponse getHotPostResponse = null;
        try {
            // count is passed into the URL as given. No range check is done here, so zero or
            // negative values reach the server.
            getHotPostResponse = HttpUrlConnectionUtil.get(UriUtil.getHotPostURL(userId, count), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while get hot Post", e);
        }
        return getHotPostResponse;
    }

    /**
     * Get My Read later post
     *
     * @param userId - required
     * @param count  - count parameter of the request
     * @return {@link CZResponse} - server response
     */
    public static CZResponse getReadList(long userId, int count) {
        CZResponse getReadListResponse = null;
        try {
            getReadListResponse = HttpUrlConnectionUtil.get(UriUtil.getReadListURL(userId, count), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while get hot Post", e);
        }
        return getReadListResponse;
    }

    /**
     * Get user's shared post list
     *
     * @param userId - required
     * @param count  - count parameter of the request
     * @return {@link CZResponse} - server response
     */
    public static CZResponse getMySharedPosts(long userId, int count) {
        CZResponse getMySharedPostResponse = null;
        try {
            getMySharedPostResponse = HttpUrlConnectionUtil.get(UriUtil.getMySharedPostURL(userId, count), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while get My Shared Post", e);
        }
        return getMySharedPostResponse;
    }

    /**
     * Method for getting all those post which user liked
     *
     * @param userId - required
     * @param count  - count parameter of the request
     * @return {@link CZResponse} - server response
     */
    public static CZResponse getMyLikedPosts(long userId, int count) {
        CZResponse getMyLikedPostResponse = null;
        try {
            getMyLikedPostResponse = HttpUrlConnectionUtil.get(UriUtil.getMyLikedPostURL(userId, count), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while get My Liked Post", e);
        }
        return getMyLikedPostResponse;
    }

    /**
     * Method to get the comments and post done by the user
     *
     * @param userId - required
     * @return - {@link CZResponse}
     */
    public static CZResponse getUserCommentAndPost(long userId) {
        CZResponse getUserCommentAndPostResponse = null;
        try {
            getUserCommentAndPostResponse = HttpUrlConnectionUtil.get(UriUtil.getUserCommentsAndPostURL(userId), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while get My Liked Post", e);
        }
        return getUserCommentAndPostResponse;
    }

    /**
     * Get User's fetish post from server
     *
     * @param userId - required
     * @param count  - count parameter of the request
     * @return {@link CZResponse} - server response
     */
    public static CZResponse getMyFetish(long userId, int count) {
        CZResponse getMyFetishResponse = null;
        try {
            getMyFetishResponse = HttpUrlConnectionUtil.get(UriUtil.getMyFetishPostURL(userId, count), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while get My Fetish", e);
        }
        return getMyFetishResponse;
    }

    /**
     * Method to edit the user name
     *
     * @param name User Name {@link UserName}
     * @return {@link CZResponse}
     */
    public static CZResponse editUserName(UserName name, long userId) {
        CZResponse userNameResponse = null;
        try {
            // There is no null check on name, unlike the sign-in methods.
            userNameResponse = HttpUrlConnectionUtil.post(UriUtil.editNameURL(userId), JsonUtil.toJson(name), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while geting Edited user name", e);
        }
        return userNameResponse;
    }

    /**
     * Delete UserFetish
     *
     * @param userId  - required
     * @param fetishId - required
     * @return {@link CZResponse} - server response
     */
    public static CZResponse deleteUserFetish(long userId,int fetishId) {
        CZResponse deleteFetishResponse = null;
        try {
            // DELETE requests carry no body. Both ids travel only in the URL.
            deleteFetishResponse = HttpUrlConnectionUtil.delete(UriUtil.deleteUserFetish(userId,fetishId), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while like Post", e);
        }
        return deleteFetishResponse;
    }

    /**
     * Get User's Commented post from server
     *
     * @param userId - required
     * @param count  - count parameter of the request
     * @return {@link CZResponse} - server response
     */
    public static CZResponse getMyCommentedPosts(long userId, int count) {
        CZResponse getMyCommentedPostResponse = null;
        try {
            getMyCommentedPostResponse = HttpUrlConnectionUtil.get(UriUtil.getMyCommentedPostURL(userId, count), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while get My Commented Post", e);
        }
        return getMyCommentedPostResponse;
    }

    /**
     * Send post details to server in order to increase the post view
     *
     * @param postViewInfo postView Info to add at server side {@link com.jalriza.model.PostViewInfo}
     * @param userId       - required Id of the user who wants to view the post
     * @return {@link CZResponse} - server response
     */
    public static CZResponse viewPost(PostViewInfo postViewInfo, long userId) {
        CZResponse viewPostResponse = null;
        try {
            // There is no null check on postViewInfo. The viewing user's id goes in the URL and
            // the view details go in the body.
            viewPostResponse = HttpUrlConnectionUtil.post(UriUtil.viewPostURL(userId), JsonUtil.toJson(postViewInfo), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while View Post", e);
        }
        return viewPostResponse;
    }

    /**
     * This method helps in liking a post on server
     *
     * @param userId - required Id of the user
     * @param postId - required Id of the post which user wants to like
     * @return {@link CZResponse} - server response
     */
    public static CZResponse likePost(long userId, long postId) {
        CZResponse likePostResponse = null;
        try {
            // The body is null because the user and post ids in the URL are the whole request.
            // blockChatUser, totalKink and addToReadList follow the same pattern.
            likePostResponse = HttpUrlConnectionUtil.post(UriUtil.likePostURL(userId, postId), null, APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while like Post", e);
        }
        return likePostResponse;
    }

    /**
     * Make call to verify the version
     * The request must have major version minor version and point version URL query parameter
     *
     * @param majorVersion - Version Number 0
     * @param minorVersion - Version Number 0
     * @param pointVersion - Version Number 0
     * @return {@link CZResponse} - server response
     */
    public static CZResponse checkUpgrade(int majorVersion, int minorVersion, int pointVersion) {
        CZResponse checkUpgradeResponse = null;
        try {
            // The three version parts become URL query parameters. For example, app version 1.4.2
            // is sent as 1, 4 and 2.
            checkUpgradeResponse = HttpUrlConnectionUtil.get(UriUtil.getCheckUpgradeURL(majorVersion, minorVersion, pointVersion), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            // The exception is not passed to the logger, so only the message is logged, with no
            // stack trace.
            Log.e(TAG, "Error while check upgrade");
        }
        return checkUpgradeResponse;
    }

    /**
     * Method to delete a comment
     *
     * @param userId    - required
     * @param postId    - required
     * @param commentId - required
     * @return {@link CZResponse} - server response
     */
    public static CZResponse deleteComment(long userId, long postId, long commentId) {
        CZResponse deleteCommentResponse = null;
        try {
            // All three ids go into the URL, and the request has no body.
            deleteCommentResponse = HttpUrlConnectionUtil.delete(UriUtil.deleteCommentURL(userId, postId, commentId), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while like Post", e);
        }
        return deleteCommentResponse;
    }

    /**
     * Method to block user
     *
     * @param blockUser {@link BlockUser}
     * @param ownerUser - required
     * @return {@link CZResponse} - server response
     */
    public static CZResponse blockUser(BlockUser blockUser, long ownerUser) {
        CZResponse blockUserResponse = null;
        try {
            // ownerUser goes into the URL, and the BlockUser object is serialized as the body.
            blockUserResponse = HttpUrlConnectionUtil.post(UriUtil.blockUserURL(ownerUser), JsonUtil.toJson(blockUser), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while block User", e);
        }
        return blockUserResponse;
    }

    /**
     * Method to block user for chat
     *
     * @param userId   - required
     * @param friendId - required
     * @return {@link CZResponse} - server response
     */
    public static CZResponse blockChatUser(int userId, int friendId) {
        // The ids are int here, while the other methods take long user ids, so a long id must be
        // narrowed before calling this.
        CZResponse blockUserResponse = null;
        try {
            blockUserResponse = HttpUrlConnectionUtil.post(UriUtil.blockChatUserURL(userId, friendId), null, APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while block User", e);
        }
        return blockUserResponse;
    }

    /**
     * Total Kink
     *
     * @param userId - required
     * @return {@link CZResponse} - server response
     */
    public static CZResponse totalKink(long userId){
        CZResponse totalKinkResponse = null;
        try {
            // A POST with a null body. Only userId identifies the request.
            totalKinkResponse = HttpUrlConnectionUtil.post(UriUtil.totalKinkURL(userId), null, APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while block User", e);
        }
        return totalKinkResponse;
    }

    /**
     * The method which help in adding post to read later
     *
     * @param userId - required Id of the user
     * @param postId - required Id of the post which user wants to add the read list
     * @return Response {@link CZResponse}
     */
    public static CZResponse addToReadList(long userId, long postId) {
        CZResponse addToReadListResponse = null;
        try {
            // Adding to the read list is a PUT with a null body, while removing uses DELETE on
            // removeFromReadListURL.
            addToReadListResponse = HttpUrlConnectionUtil.put(UriUtil.readListURL(userId, postId), null, APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while add to read list", e);
        }
        return addToReadListResponse;
    }

    /**
     * The method which help in deleting post from read later list
     *
     * @param userPostType user id and post id of the post to remove {@link UserPostType}
     * @return Response {@link CZResponse}
     */
    public static CZResponse removeFromReadList(UserPostType userPostType) {
        CZResponse deleteFromReadList = null;
        try {
            // The getters run inside the try, so a null userPostType causes a NullPointerException
            // that is caught and logged, and the method returns null.
            deleteFromReadList = HttpUrlConnectionUtil.delete(UriUtil.removeFromReadListURL(userPostType.getUserId(), userPostType.getPostId()), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while add to read list", e);
        }
        return deleteFromReadList;
    }

    /**
     * Add it to Report Post
     *
     * @param reportPost {@link ReportPost}
     * @param userId       - required
     * @return {@link CZResponse} - server response
     */
    public static CZResponse reportPost(ReportPost reportPost, long userId) {
        CZResponse postAbuseResponse = null;
        try {
            postAbuseResponse = HttpUrlConnectionUtil.post(UriUtil.reportPostURL(userId), JsonUtil.toJson(reportPost), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while report post", e);
        }
        return postAbuseResponse;
    }

    /**
     * Method for adding comment on a post
     *
     * @param comment {@link Comment}
     * @param userId    - required
     * @return {@link CZResponse} - server response
     */
    public static CZResponse addCommentOnAPost(Comment comment, long userId) {
        CZResponse addCommentOnAPostResponse = null;
        try {
            // Adding a comment is a PUT. The Comment object carries the content and userId goes
            // into the URL.
            addCommentOnAPostResponse = HttpUrlConnectionUtil.put(UriUtil.addCommentOnAPostURL(userId), JsonUtil.toJson(comment), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while Comment On A Post", e);
        }
        return addCommentOnAPostResponse;
    }

    /**
     * Get comments on a post
     *
     * @param postId        - required
     * @param lastCommentId - required
     * @return {@link CZResponse} - server response
     */
    public static CZResponse getCommentsOnAPost(long postId, long lastCommentId) {
        CZResponse commentsOnAPostResponse = null;
        try {
            // Both ids are passed straight into the URL. No check is made that lastCommentId
            // belongs to postId.
            commentsOnAPostResponse = HttpUrlConnectionUtil.get(UriUtil.getCommentsOnAPostURL(postId, lastCommentId), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while getting Comments On A Post", e);
        }
        return commentsOnAPostResponse;
    }

    /**
     * This method will get the user detail
     *
     * @param userId   - required
     * @param friendId - required
     * @return {@link CZResponse} - server response
     */
    public static CZResponse getKinkMeUserDetail(long userId, long friendId) {
        CZResponse kinkderUserDetailResponse = null;
        try {
            kinkderUserDetailResponse = HttpUrlConnectionUtil.get(UriUtil.getKinkMeUserDetailURL(userId, friendId), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while getting Kink Me Detail", e);
        }
        return kinkderUserDetailResponse;
    }

    /**
     * Method for getting (#)Tags on a post
     *
     * @param like  - query parameter
     * @param count - Number of tags to get
     * @return {@link CZResponse} - server response
     */
    public static CZResponse getTags(String like, int count) {
        CZResponse tagsResponse = null;
        try {
            // like is handed to getTagsURL unchanged. This method does no encoding or emptiness
            // check.
            tagsResponse = HttpUrlConnectionUtil.get(UriUtil.getTagsURL(like, count), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while getting Tags On A Post", e);
        }
        return tagsResponse;
    }

    /**
     * Get Kinkder user a profile
     *
     * @param userId  - required
     * @param privacy - required
     * @return {@link CZResponse} - server response
     */
    public static CZResponse getProfile(long userId, String privacy) {
        CZResponse profileResponse = null;
        try {
            // The privacy string is handed to getProfileURL unchanged, so a null value goes
            // through as is.
            profileResponse = HttpUrlConnectionUtil.get(UriUtil.getProfileURL(userId, privacy), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while getting Tags On A Post", e);
        }
        return profileResponse;
    }

    /**
     * Method for User name verification
     *
     * @param verify via User Name {@link Verify}
     * @return {@link CZResponse}
     */
    public static CZResponse verifyUser(Verify verify) {
        CZResponse verifyUserResponse = null;
        if (verify != null) {
            try {
                // A null argument returns null without any request being made.
                verifyUserResponse = HttpUrlConnectionUtil.post(UriUtil.verifyUserURL(), JsonUtil.toJson(verify), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
            } catch (Exception e) {
                Log.e(TAG, "Error in Social SignUp", e);
            }
        }
        return verifyUserResponse;
    }

    /**
     * Resend Verification email
     *
     * @param resendConfirmation resendConfirmation {@link Verify}
     * @return {@link CZResponse}
     */
    public static CZResponse resendConfirmation(Verify resendConfirmation) {
        CZResponse verifyResendResponse = null;
        // A null argument returns null without any request being made.
        if (resendConfirmation != null) {
            try {
                verifyResendResponse = HttpUrlConnectionUtil.post(UriUtil.resendVerificationConfirmationURL(), JsonUtil.toJson(resendConfirmation), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
            } catch (Exception e) {
                Log.e(TAG, "Error in Social SignUp", e);
            }
        }
        return verifyResendResponse;
    }

    /**
     * Method to build the request header params
     *
     * @param isOAuthToken - whether the OAuth token header is added to the request
     * @return - list of header params
     */
    private static ArrayList<CustomHttpParams> getHeaderCustomParams(boolean isOAuthToken) {
        // A new list is built on every call, so headers from one request never carry over to
        // another.
        ArrayList<CustomHttpParams> headerParams = new ArrayList<CustomHttpParams>();
        // The user-agent header is always added and always comes first.
        headerParams.add(new CustomHttpParams(USER_AGENT, JalriZa.getUserAgent()));
        if (isOAuthToken) {
            // The token is read from the library instance at call time. A token set after an
            // earlier call is picked up by later calls without any other change.
            headerParams.add(new CustomHttpParams(OAUTH_TOKEN, JalriZa.getInstance().getAuthToken()));
        }
        return headerParams;
    }

    /**
     * method to get the details of the post
     * @param userID long i.e user id
     * @param postID long  i.e post id
     * @return CZResponse object {@link CZResponse}
     */
    public static  CZResponse getPostDetail(long userID , long postID){
        // No try/catch here, so any exception from building the URL or making the request reaches
        // the caller rather than becoming a null return. This get overload is also called without
        // an accept-type argument.
        return HttpUrlConnectionUtil.get(UriUtil.getPostDetailUrl(userID, postID), APPLICATION_JSON,getHeaderCustomParams(true));
    }

    /**
     * method to edit details of the post data
     * @param postDetails post details
     * @param userId user id belong to post
     * @return CZResponse object {@link CZResponse}
     */
    public static CZResponse editPost(EditPostReq postDetails, long userId){
        // Not wrapped in try/catch, so a failure in JSON conversion or in the request propagates
        // to the caller instead of yielding null.
        return HttpUrlConnectionUtil.post(UriUtil.getEditPostUrl(userId), JsonUtil.toJson(postDetails), APPLICATION_JSON,APPLICATION_JSON ,getHeaderCustomParams(true));
    }

    /**
     * method to delete a post based on user id and post id
     * @param userId user id of the post
     * @param postId post id of the post
     * @return CZResponse object {@link CZResponse}
     */
    public static CZResponse deletePost(long userId , long postId){
        CZResponse deletePost = null;
        try {
            // Deleting a post sends no body. Failures are logged and return null, unlike
            // getPostDetail and editPost next to it.
            deletePost = HttpUrlConnectionUtil.delete(UriUtil.getDeletePostUrl(userId, postId), APPLICATION_JSON, ACCEPT_TYPE, getHeaderCustomParams(true));
        } catch (Exception e) {
            Log.e(TAG, "Error while delete post", e);
        }
        return deletePost;
    }

    /**
     * method to get all the fetishes
     * @param userId user id
     * @param count count parameter of the request
     * @return CZResponse object {@link CZResponse}
     */
    public static CZResponse getAllFetish(long userId ,int count){
        // As in getPostDetail, there is no try/catch, and the get overload without an accept type
        // is used.
        return HttpUrlConnectionUtil.get(UriUtil.getAllFetishURL(userId,count), APPLICATION_JSON,getHeaderCustomParams(true));
    }

    /**
     * method to post the user fetish
     * @param myFetish info about fetish
     * @param userId user id of the user
     * @return CZResponse object {@link CZResponse}
     */
    public static CZResponse postUserFetish(UserFetish myFetish, long userId){
        // Exceptions propagate to the caller. Only the methods that have a try block turn failures
        // into a null return.
        return HttpUrlConnectionUtil.post(UriUtil.addUserfetishURL(userId), JsonUtil.toJson(myFetish), APPLICATION_JSON, APPLICATION_JSON,getHeaderCustomParams(true));
    }

    /**
     * Method to get block list of chat user
     *
     * @param userId - required Id of the user
     * @param count  - count parameter of the request
     * @return {@link CZResponse}
     */
    public static CZResponse getChatBlockList(long userId, int count) {
        // Exceptions propagate to the caller, because there is no try/catch here.
        return HttpUrlConnectionUtil.get(UriUtil.getChatBlockUserList(userId, count), APPLICATION_JSON, APPLICATION_JSON, getHeaderCustomParams(true));
    }
}
