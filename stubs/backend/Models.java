// Stand-in for the app's REST backend (not available here), in memory.
package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Request and answer bodies. Field names are the JSON keys of the app's Gson models
 * (com.jalriza.model).
 */
final class Models {
    private Models() {
    }

    static final class SignIn {
        String emailId, password;
        long pushId;
    }

    static final class SocialSignIn {
        String emailId, deviceType, displayName, gender, lres, hres, userType;
        long pushId;
        double lat, lng;
    }

    static final class PasswordRecovery {
        String emailId;
    }

    static final class Verify {
        String tempUserId;
        int verificationCode;

        Verify(String tempUserId, int verificationCode) {
            this.tempUserId = tempUserId;
            this.verificationCode = verificationCode;
        }
    }

    static final class RegisterToken {
        String deviceToken, deviceType, mode, deviceId;
    }

    static final class GetToken {
        int pushId;

        GetToken(int pushId) {
            this.pushId = pushId;
        }
    }

    static final class NotificationSettings {
        boolean didYouKnow = true, interestTaboo = true, nearBy = true, comment = true, post = true, like = true;
        String sound = "default";
        boolean pushNotification = true;
    }

    static final class User {
        long userId;
        String displayName, gender;
        NotificationSettings notificationSettings;
        String authToken, privacy, pubAvtLRES, pubAvtHRES, anoAvtLRES, anoAvtHRES, openfirePWD;
    }

    static final class ChangePrivacy {
        String privacy;
    }

    static final class UserPrivacyInfo {
        String displayName, privacy, lres, hres;

        UserPrivacyInfo(String displayName, String privacy, String lres, String hres) {
            this.displayName = displayName;
            this.privacy = privacy;
            this.lres = lres;
            this.hres = hres;
        }
    }

    static final class ChatBlockUser {
        long blockedUserId;

        ChatBlockUser(long blockedUserId) {
            this.blockedUserId = blockedUserId;
        }
    }

    static final class BlockUser {
        long blockedUserId;
    }

    /** The app's ReportPost, plus the reporter (the path's uid). */
    static final class ReportPost {
        long contentId, reportedUserId;
        String contentType, message, reportType;
        long reporterId;
    }

    static final class Fetish {
        int fetishId;
        String name;

        Fetish(int fetishId, String name) {
            this.fetishId = fetishId;
            this.name = name;
        }
    }

    /** AllFetish and MyFetishList share this shape. */
    static final class FetishList {
        long userId;
        List<Fetish> fetishs;

        FetishList(long userId, List<Fetish> fetishs) {
            this.userId = userId;
            this.fetishs = fetishs;
        }
    }

    static final class UserFetish {
        ArrayList<Integer> fetishIds;
        long userId;
    }

    static final class UserName {
        long userId;
        String profileName, privacy;
    }

    static final class Post {
        long postId, userId;
        String caption, content;
        List<String> tags;
        long views, likes, comments;
        boolean liked, readListed;
        long shareTime;
        String shareLink, userPrivacyType, userAvtLres;
        double lat, lng;
    }

    static final class PostList {
        int lastPostDate;
        long lastPostId;
        List<Post> posts;

        PostList(int lastPostDate, long lastPostId, List<Post> posts) {
            this.lastPostDate = lastPostDate;
            this.lastPostId = lastPostId;
            this.posts = posts;
        }
    }

    /** Keys of the app's PostBeforeShare. */
    static final class PostBeforeShare {
        long userId;
        String caption, content;
        List<String> tags;
        double lat, lng;
        String userPrivacyType;
    }

    static final class EditPostReq {
        long postId;
        String caption, content, userPrivacyType;
    }

    static final class PostViewInfo {
        long postId, userId;
        String deviceInfo;
    }

    /** Keys of the app's Comment. */
    static final class Comment {
        long commentId, postId, userId;
        String message, displayName, lres;
        long time;
        String userPrivacyType;
    }

    /** Keys of the app's CommentList. */
    static final class CommentList {
        List<Comment> comments;
        long lastCommentId;

        CommentList(List<Comment> comments, long lastCommentId) {
            this.comments = comments;
            this.lastCommentId = lastCommentId;
        }
    }

    static final class UserProfile {
        String displayName, lres;

        UserProfile(String displayName, String lres) {
            this.displayName = displayName;
            this.lres = lres;
        }
    }

    /** Keys of the app's KinkMe. */
    static final class KinkMe {
        String lres, hres, displayName;
        int noOfPost, noOfComment;
        List<Fetish> fetishs;

        KinkMe(String lres, String hres, String displayName, int noOfPost, int noOfComment, List<Fetish> fetishs) {
            this.lres = lres;
            this.hres = hres;
            this.displayName = displayName;
            this.noOfPost = noOfPost;
            this.noOfComment = noOfComment;
            this.fetishs = fetishs;
        }
    }

    static final class KinkStatus {
        boolean status;

        KinkStatus(boolean status) {
            this.status = status;
        }
    }

    static final class UserCommentAndPost {
        int comment, post;

        UserCommentAndPost(int comment, int post) {
            this.comment = comment;
            this.post = post;
        }
    }

    /** Keys of the app's ForceToUpgrade. */
    static final class ForceToUpgrade {
        boolean forceUpgrade;
        String latestVersion;

        ForceToUpgrade(boolean forceUpgrade, String latestVersion) {
            this.forceUpgrade = forceUpgrade;
            this.latestVersion = latestVersion;
        }
    }
}
