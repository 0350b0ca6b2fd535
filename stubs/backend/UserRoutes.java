// Stand-in for the app's REST backend (not available here), in memory.
package backend;

import backend.Router.Request;
import backend.Router.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * User routes (alratro-userapi) and the device-token route. Handlers run under the store lock.
 */
final class UserRoutes {
    private static final String U1 = "/alratro-userapi/v1/user";
    private static final String U2 = "/alratro-userapi/v2/user";
    private static final String UID = "/(\\d+)";

    private final Store store;

    private UserRoutes(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        UserRoutes r = new UserRoutes(store);
        router.add("PUT", "/cz-airnotifier/v1/projects/1/clients/token", r::deviceToken);
        router.add("PUT", U2 + "/signup", r::signUp);
        router.add("POST", U1 + "/signin", r::signIn);
        router.add("PUT", U1 + "/socialsignup", r::socialSignUp);
        router.add("POST", U1 + "/recovery", r::recovery);
        router.add("POST", U1 + "/verify", r::verify);
        router.add("POST", U1 + "/resendconfirmationmail", r::resendCode);
        router.add("POST", U1 + UID + "/privacy", r::privacy);
        router.add("POST", U1 + UID + "/notificationsettings", r::notificationSettings);
        router.add("POST", U1 + UID + "/report", r::report);
        router.add("POST", U1 + UID + "/block", r::block);
        router.add("GET", U1 + UID + "/chatblocklist", r::chatBlockList);
        router.add("POST", U1 + UID + "/blockChatingUser" + UID, r::blockChatUser);
        router.add("GET", U1 + UID + "/detail" + UID, r::userDetail);
        router.add("POST", U1 + UID + "/kinks", r::kinkStatus);
        router.add("GET", U1 + UID + "/fetish", r::allFetishes);
        router.add("POST", U1 + UID + "/fetish", r::setFetishes);
        router.add("DELETE", U1 + UID + "/fetish" + UID, r::deleteFetish);
        router.add("GET", U1 + UID + "/postandcommentcount" + UID, r::commentAndPostCount);
        router.add("GET", U1 + UID + "/userfetish" + UID, r::userFetishes);
        router.add("POST", U1 + UID + "/editname", r::editName);
        router.add("GET", U1 + UID + "/profile/privacy/(\\w+)", r::profile);
        router.add("GET", "/alratro-userapi/v1/app/upgrade/ANDROID", r::checkUpgrade);
    }

    /** The account of the path's uid (group 1) if the oauth-token header is its token, else null. */
    private Account authorized(Request req) {
        Account a = store.user(req.longParam(1));
        return a != null && a.authToken.equals(req.header("oauth-token")) ? a : null;
    }

    /** The answer for a new account: its User, once its chat account is made. */
    private static Response created(Account a) {
        return Response.ok(a.toUser()).then(() -> ChatAccounts.register(String.valueOf(a.userId), a.openfirePWD));
    }

    private Response deviceToken(Request req) {
        Models.RegisterToken token = req.body(Models.RegisterToken.class);
        if (token.deviceId == null) {
            return Response.status(400);
        }
        return Response.ok(new Models.GetToken(store.pushId(token.deviceId)));
    }

    private Response signUp(Request req) {
        Models.SignIn in = req.body(Models.SignIn.class);
        if (isEmpty(in.emailId) || isEmpty(in.password)) {
            return Response.status(400);
        }
        Account a = store.createAccount(in.emailId, in.password);
        if (a == null) {
            return Response.status(409);
        }
        a.pushId = in.pushId;
        return created(a);
    }

    private Response signIn(Request req) {
        Models.SignIn in = req.body(Models.SignIn.class);
        Account a = store.findUserByEmail(in.emailId);
        if (a == null || a.password == null || !a.password.equals(in.password)) {
            return Response.status(401);
        }
        return Response.ok(a.toUser());
    }

    private Response socialSignUp(Request req) {
        Models.SocialSignIn in = req.body(Models.SocialSignIn.class);
        if (isEmpty(in.emailId)) {
            return Response.status(400);
        }
        Account a = store.findUserByEmail(in.emailId);
        boolean isNew = a == null;
        if (isNew) {
            a = store.createAccount(in.emailId, null);
            if (!isEmpty(in.displayName)) {
                a.publicName = in.displayName;
            }
            a.gender = in.gender;
            if (!isEmpty(in.lres) && !isEmpty(in.hres)) {
                a.pubAvtLRES = in.lres;
                a.pubAvtHRES = in.hres;
            }
        }
        a.pushId = in.pushId;
        return isNew ? created(a) : Response.ok(a.toUser());
    }

    private Response recovery(Request req) {
        Models.PasswordRecovery in = req.body(Models.PasswordRecovery.class);
        return Response.status(store.findUserByEmail(in.emailId) != null ? 200 : 404);
    }

    private Response verify(Request req) {
        Models.Verify in = req.body(Models.Verify.class);
        Store.Pending p = store.takeVerified(in.tempUserId, in.verificationCode);
        if (p == null) {
            return Response.status(401);
        }
        Account a = store.findUserByEmail(p.email);
        return a != null ? Response.ok(a.toUser()) : created(store.createAccount(p.email, p.password));
    }

    private Response resendCode(Request req) {
        Models.Verify in = req.body(Models.Verify.class);
        if (!store.renewCode(in.tempUserId)) {
            return Response.status(404);
        }
        return Response.ok(new Models.Verify(in.tempUserId, 0));
    }

    private Response privacy(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        String privacy = req.body(Models.ChangePrivacy.class).privacy;
        if (!Account.PUBLIC.equals(privacy) && !Account.ANONYMOUS.equals(privacy)) {
            return Response.status(400);
        }
        a.privacy = privacy;
        return Response.ok(a.privacyInfo());
    }

    private Response notificationSettings(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        a.notificationSettings = req.body(Models.NotificationSettings.class);
        return Response.status(200);
    }

    private Response report(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        Models.ReportPost in = req.body(Models.ReportPost.class);
        if (store.post(in.contentId) == null) {
            return Response.status(404);
        }
        in.reporterId = a.userId;
        store.addReport(in);
        return Response.status(200);
    }

    private Response block(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        long blockedUserId = req.body(Models.BlockUser.class).blockedUserId;
        if (store.user(blockedUserId) == null) {
            return Response.status(404);
        }
        a.blocked.add(blockedUserId);
        return Response.status(200);
    }

    private Response chatBlockList(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        List<Models.ChatBlockUser> blocks = new ArrayList<>();
        for (Long id : a.chatBlocks) {
            blocks.add(new Models.ChatBlockUser(id));
        }
        List<Models.ChatBlockUser> page = Store.page(blocks, req.intQuery("count", 0));
        return pageOrNoContent(page, page);
    }

    private Response blockChatUser(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        long blockedUserId = req.longParam(2);
        if (store.user(blockedUserId) == null) {
            return Response.status(404);
        }
        if (!a.chatBlocks.contains(blockedUserId)) {
            a.chatBlocks.add(blockedUserId);
        }
        return Response.status(200);
    }

    /** The other user as they show now: name, avatars, counts and fetishes. */
    private Response userDetail(Request req) {
        if (authorized(req) == null) {
            return Response.status(401);
        }
        Account other = store.user(req.longParam(2));
        if (other == null) {
            return Response.status(404);
        }
        Models.UserPrivacyInfo shown = other.privacyInfo();
        return Response.ok(new Models.KinkMe(shown.lres, shown.hres, shown.displayName,
                store.sharedPosts(other.userId).size(), store.commentCount(other.userId), store.fetishesOf(other)));
    }

    /** Whether the user has chosen any fetish. */
    private Response kinkStatus(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        return Response.ok(new Models.KinkStatus(!a.fetishIds.isEmpty()));
    }

    private Response allFetishes(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        List<Models.Fetish> page = Store.page(store.allFetishes(), req.intQuery("count", 0));
        return pageOrNoContent(page, new Models.FetishList(a.userId, page));
    }

    private Response setFetishes(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        Models.UserFetish in = req.body(Models.UserFetish.class);
        in.userId = a.userId;
        if (in.fetishIds == null) {
            in.fetishIds = new ArrayList<>();
        }
        a.fetishIds = Collections.unmodifiableList(new ArrayList<>(in.fetishIds));
        return Response.ok(in);
    }

    private Response deleteFetish(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        List<Integer> ids = new ArrayList<>(a.fetishIds);
        if (!ids.remove(Integer.valueOf((int) req.longParam(2)))) {
            return Response.status(404);
        }
        a.fetishIds = Collections.unmodifiableList(ids);
        return Response.status(200);
    }

    /** The comments and posts of the second uid (the app sends its own uid twice). */
    private Response commentAndPostCount(Request req) {
        if (authorized(req) == null) {
            return Response.status(401);
        }
        Account other = store.user(req.longParam(2));
        if (other == null) {
            return Response.status(404);
        }
        return Response.ok(new Models.UserCommentAndPost(store.commentCount(other.userId),
                store.sharedPosts(other.userId).size()));
    }

    private Response userFetishes(Request req) {
        if (authorized(req) == null) {
            return Response.status(401);
        }
        Account other = store.user(req.longParam(2));
        if (other == null) {
            return Response.status(404);
        }
        // Not paged: a user without fetishes has an empty list.
        return Response.ok(new Models.FetishList(other.userId, store.fetishesOf(other)));
    }

    private Response editName(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        Models.UserName in = req.body(Models.UserName.class);
        if (isEmpty(in.profileName)) {
            return Response.status(400);
        }
        String identity = in.privacy != null ? in.privacy : a.privacy;
        if (Account.ANONYMOUS.equals(identity)) {
            a.anonymousName = in.profileName;
        } else {
            a.publicName = in.profileName;
        }
        return Response.ok(in);
    }

    /** Any caller may read it: the app sends the viewer's token, not the path user's. */
    private Response profile(Request req) {
        Account a = store.user(req.longParam(1));
        if (a == null) {
            return Response.status(404);
        }
        String privacy = req.groups.group(2);
        if (!Account.PUBLIC.equals(privacy) && !Account.ANONYMOUS.equals(privacy)) {
            return Response.status(400);
        }
        return Response.ok(new Models.UserProfile(a.nameFor(privacy), a.lresFor(privacy)));
    }

    /** An app below the store's minimum major version must upgrade; latest is that version .0.0. */
    private Response checkUpgrade(Request req) {
        int min = store.minMajorVersion();
        return Response.ok(new Models.ForceToUpgrade(req.intQuery("majorVersion", 0) < min, min + ".0.0"));
    }

    /** 204 without a body when the page is empty, else 200 with the answer. */
    private static Response pageOrNoContent(List<?> page, Object answer) {
        return page.isEmpty() ? Response.status(204) : Response.ok(answer);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
