// Stand-in for the app's REST backend (not available here), in memory.
package backend;

import backend.Router.Request;
import backend.Router.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/**
 * Post routes (alratro-postapi). Handlers run under the store lock. The feeds also serve
 * guests (userId 0, no token).
 */
final class PostRoutes {
    private static final String P = "/alratro-postapi/v1";
    private static final String UID_PID = "/user/(\\d+)/post/(\\d+)";

    private final Store store;

    private PostRoutes(Store store) {
        this.store = store;
    }

    static void register(Router router, Store store) {
        PostRoutes r = new PostRoutes(store);
        router.add("GET", P + "/post/latest", req -> r.feed(req, false));
        router.add("GET", P + "/post/trivia", req -> r.feed(req, true));
        router.add("GET", P + "/post/hot", r::hot);
        router.add("GET", P + "/user/(\\d+)/post/readlist", r::readList);
        router.add("GET", P + "/user/(\\d+)/post/shared", req -> r.userPosts(req, store::sharedPosts));
        router.add("GET", P + "/user/(\\d+)/post/commented", req -> r.userPosts(req, store::commentedPosts));
        router.add("GET", P + "/user/(\\d+)/post/liked", req -> r.userPosts(req, store::likedPosts));
        router.add("PUT", P + UID_PID + "/readlist", r::addToReadList);
        router.add("DELETE", P + UID_PID + "/readlist", r::removeFromReadList);
        router.add("DELETE", P + UID_PID + "/delete", r::deletePost);
        router.add("PUT", P + "/user/(\\d+)/post", r::share);
        router.add("POST", P + "/user/(\\d+)/post/edit", r::edit);
        router.add("GET", P + "/post/tags", r::tags);
        router.add("GET", P + "/post/(\\d+)", r::detail);
        router.add("POST", P + "/user/(\\d+)/post/view", r::view);
        router.add("POST", P + UID_PID + "/like", r::like);
        router.add("GET", P + "/post/comments/(\\d+)", r::comments);
        router.add("PUT", P + "/user/(\\d+)/post/comment", r::addComment);
        router.add("DELETE", P + UID_PID + "/comment/(\\d+)", r::deleteComment);
    }

    /** The account of the path's uid (group 1) if the oauth-token header is its token, else null. */
    private Account authorized(Request req) {
        Account a = store.user(req.longParam(1));
        return a != null && a.authToken.equals(req.header("oauth-token")) ? a : null;
    }

    private Response feed(Request req, boolean didYouKnowOnly) {
        long viewerId = req.longQuery("userId", 0);
        List<Post> page = store.feed(didYouKnowOnly, req.intQuery("lastPostDate", 0), req.longQuery("lastPostId", 0), viewerId);
        return postsOrNoContent(page, viewerId);
    }

    private Response hot(Request req) {
        long viewerId = req.longQuery("userId", 0);
        List<Post> page = Store.page(store.hotPosts(viewerId), req.intQuery("count", 0));
        return postsOrNoContent(page, viewerId);
    }

    private Response readList(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        return postsOrNoContent(Store.page(store.readListPosts(a), req.intQuery("count", 0)), a.userId);
    }

    /** A page of the path user's posts of that kind; a missing count is page 0. */
    private Response userPosts(Request req, Function<Long, List<Post>> kind) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        return postsOrNoContent(Store.page(kind.apply(a.userId), req.intQuery("count", 0)), a.userId);
    }

    private Response addToReadList(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        Post p = store.post(req.longParam(2));
        if (p == null) {
            return Response.status(404);
        }
        if (!a.readList.contains(p.postId)) {
            a.readList.add(0, p.postId);
        }
        return Response.status(200);
    }

    private Response removeFromReadList(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        return Response.status(a.readList.remove(Long.valueOf(req.longParam(2))) ? 200 : 404);
    }

    private Response deletePost(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        Post p = store.post(req.longParam(2));
        if (p == null) {
            return Response.status(404);
        }
        if (p.userId != a.userId) {
            return Response.status(403);
        }
        store.removePost(p);
        return Response.status(200);
    }

    /** Shares a post of the path's user (the body's userId is not used); 400 for a bad privacy. */
    private Response share(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        Models.PostBeforeShare in = req.body(Models.PostBeforeShare.class);
        if (isEmpty(in.caption) || isEmpty(in.content)) {
            return Response.status(400);
        }
        Post p = store.post(store.addPost(a.userId, in.caption, in.content, in.tags, in.userPrivacyType, false));
        p.lat = in.lat;
        p.lng = in.lng;
        return Response.ok(store.postModel(p, a));
    }

    private Response edit(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        Models.EditPostReq in = req.body(Models.EditPostReq.class);
        Post p = store.post(in.postId);
        if (p == null) {
            return Response.status(404);
        }
        if (p.userId != a.userId) {
            return Response.status(403);
        }
        if (isEmpty(in.caption) || isEmpty(in.content)
                || !Account.PUBLIC.equals(in.userPrivacyType) && !Account.ANONYMOUS.equals(in.userPrivacyType)) {
            return Response.status(400);
        }
        p.caption = in.caption;
        p.content = in.content;
        p.privacy = in.userPrivacyType;
        return Response.ok(store.postModel(p, a));
    }

    /** Serves anyone; like is compared with the stored (encoded) tags, ignoring case. */
    private Response tags(Request req) {
        String like = req.query.getOrDefault("like", "").toLowerCase(Locale.ROOT);
        List<String> matches = new ArrayList<>();
        for (String tag : store.tagsByUse()) {
            if (tag.toLowerCase(Locale.ROOT).startsWith(like)) {
                matches.add(tag);
            }
        }
        List<String> page = Store.page(matches, req.intQuery("count", 0));
        return page.isEmpty() ? Response.status(204) : Response.ok(page);
    }

    /** Serves guests too (userId 0). */
    private Response detail(Request req) {
        Post p = store.post(req.longParam(1));
        if (p == null) {
            return Response.status(404);
        }
        return Response.ok(store.postModel(p, store.user(req.longQuery("userId", 0))));
    }

    private Response view(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        Post p = store.post(req.body(Models.PostViewInfo.class).postId);
        if (p == null) {
            return Response.status(404);
        }
        p.views++;
        return Response.status(200);
    }

    private Response like(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        Post p = store.post(req.longParam(2));
        if (p == null) {
            return Response.status(404);
        }
        p.likedBy.add(a.userId);
        return Response.status(200);
    }

    /** Serves guests too. The next page's cursor is the id of this page's last comment. */
    private Response comments(Request req) {
        Post p = store.post(req.longParam(1));
        if (p == null) {
            return Response.status(404);
        }
        List<Models.Comment> page = store.comments(p, req.longQuery("lastCommentId", 0));
        if (page.isEmpty()) {
            return Response.status(204);
        }
        return Response.ok(new Models.CommentList(page, page.get(page.size() - 1).commentId));
    }

    /** The comment takes the identity of its userPrivacyType, or the one the user shows now. */
    private Response addComment(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        Models.Comment in = req.body(Models.Comment.class);
        if (in.message == null || in.message.isEmpty()) {
            return Response.status(400);
        }
        Post p = store.post(in.postId);
        if (p == null) {
            return Response.status(404);
        }
        String privacy = Account.PUBLIC.equals(in.userPrivacyType) || Account.ANONYMOUS.equals(in.userPrivacyType)
                ? in.userPrivacyType : a.privacy;
        return Response.ok(store.addComment(a, p, in.message, privacy).toModel(a));
    }

    private Response deleteComment(Request req) {
        Account a = authorized(req);
        if (a == null) {
            return Response.status(401);
        }
        Post p = store.post(req.longParam(2));
        Post.Comment c = p == null ? null : p.comment(req.longParam(3));
        if (c == null) {
            return Response.status(404);
        }
        if (c.userId != a.userId) {
            return Response.status(403);
        }
        p.comments.remove(c);
        return Response.status(200);
    }

    /** 204 without a body when the page is empty, else 200 with its PostList. */
    private Response postsOrNoContent(List<Post> page, long viewerId) {
        return page.isEmpty() ? Response.status(204) : Response.ok(store.postList(page, viewerId));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
