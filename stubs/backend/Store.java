// Stand-in for the app's REST backend (not available here), in memory.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * In-memory state of the backend stand-in. The server runs each request while holding this
 * object's lock; the public methods (for tests) take the same lock.
 */
public final class Store {
    static final int PAGE_SIZE = 20;
    private static final String[] FETISH_NAMES = {"Bondage", "Role play", "Feet", "Leather", "Latex",
            "Voyeurism", "Exhibitionism", "Spanking", "Uniforms", "Tickling", "Massage", "Lingerie"};

    /** Newest first, by the feed cursor (share time in seconds, then post id). */
    private static final Comparator<Post> NEWEST_FIRST = Comparator.comparingInt(Post::shareDate)
            .thenComparingLong(p -> p.postId).reversed();

    private final String avatarRoot, postRoot;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> users = new HashMap<>();
    private final Map<String, Account> usersByEmail = new HashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();
    private final Map<String, Integer> pushIds = new HashMap<>();
    private final Map<Integer, String> fetishes = new LinkedHashMap<>();
    private final Map<Long, Post> posts = new LinkedHashMap<>();
    private final List<Models.ReportPost> reports = new ArrayList<>();
    private long nextPostId = 1, nextCommentId = 1, lastShareTime;
    private int minMajorVersion = 1;
    /** Shared by every store of the JVM, so a restarted stand-in never hands out an id again:
     * the chat server keeps the accounts named after the ids. */
    private static long nextUserId = 1;

    static final class Pending {
        final String email, password;
        int code;

        Pending(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    Store(String serverRoot) {
        this.avatarRoot = serverRoot + "avatar/";
        this.postRoot = serverRoot + "post/";
        for (int i = 0; i < FETISH_NAMES.length; i++) {
            fetishes.put(i + 1, FETISH_NAMES[i]);
        }
    }

    // ---- test accessors

    public synchronized Account findUserByEmail(String email) {
        return email == null ? null : usersByEmail.get(email.toLowerCase(Locale.ROOT));
    }

    /** Starts an e-mail sign-up that waits for its 4-digit code; returns the tempUserId. */
    public synchronized String createPendingVerification(String email, String password) {
        String tempUserId = UUID.randomUUID().toString();
        Pending p = new Pending(email, password);
        p.code = newCode();
        pending.put(tempUserId, p);
        return tempUserId;
    }

    /** The code that verifies tempUserId now, or -1 if none is pending. */
    public synchronized int verificationCode(String tempUserId) {
        Pending p = pending.get(tempUserId);
        return p == null ? -1 : p.code;
    }

    public synchronized void addChatBlock(long userId, long blockedUserId) {
        users.get(userId).chatBlocks.add(blockedUserId);
    }

    public synchronized boolean isChatBlocked(long userId, long blockedUserId) {
        return users.get(userId).chatBlocks.contains(blockedUserId);
    }

    /**
     * Shares a post of userId (privacy PUBLIC or ANONYMOUS) now, later than any post before it;
     * returns its id.
     */
    public synchronized long addPost(long userId, String caption, String content, List<String> tags,
            String privacy, boolean didYouKnow) {
        if (!users.containsKey(userId) || !Account.PUBLIC.equals(privacy) && !Account.ANONYMOUS.equals(privacy)) {
            throw new IllegalArgumentException("unknown user " + userId + " or privacy " + privacy);
        }
        lastShareTime = Math.max(System.currentTimeMillis(), lastShareTime + 1);
        Post p = new Post(nextPostId++, userId, lastShareTime, didYouKnow);
        p.caption = caption == null ? "" : caption;
        p.content = content == null ? "" : content;
        p.tags = tags == null ? new ArrayList<>() : new ArrayList<>(tags);
        p.privacy = privacy;
        posts.put(p.postId, p);
        return p.postId;
    }

    public synchronized boolean hasPost(long postId) {
        return posts.containsKey(postId);
    }

    public synchronized long views(long postId) {
        return posts.get(postId).views;
    }

    public synchronized long likes(long postId) {
        return posts.get(postId).likes();
    }

    public synchronized long comments(long postId) {
        return posts.get(postId).comments.size();
    }

    /** Adds a comment of userId, with the identity the user shows now; returns its id. */
    public synchronized long addComment(long userId, long postId, String message) {
        Account a = users.get(userId);
        return addComment(a, posts.get(postId), message, a.privacy).commentId;
    }

    /** Post ids on the user's read list, the last one added first. */
    public synchronized List<Long> readList(long userId) {
        return new ArrayList<>(users.get(userId).readList);
    }

    /** Whether reporterId reported post postId with this report type. */
    public synchronized boolean hasReport(long reporterId, long postId, String reportType) {
        for (Models.ReportPost r : reports) {
            if (r.reporterId == reporterId && r.contentId == postId && Objects.equals(r.reportType, reportType)) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isBlocked(long ownerId, long blockedUserId) {
        return users.get(ownerId).blocked.contains(blockedUserId);
    }

    /** The user's notification settings, as the JSON that sign-in returns them. */
    public synchronized String notificationSettingsOf(long userId) {
        return Router.GSON.toJson(users.get(userId).notificationSettings);
    }

    /** The check-upgrade route asks an app below this major version to upgrade. */
    public synchronized void setMinMajorVersion(int minMajorVersion) {
        this.minMajorVersion = minMajorVersion;
    }

    // ---- used by the routes, under the lock

    int minMajorVersion() {
        return minMajorVersion;
    }

    public Account user(long userId) {
        return users.get(userId);
    }

    /** A new account, or null if the e-mail is taken. */
    Account createAccount(String email, String password) {
        String key = email.toLowerCase(Locale.ROOT);
        if (usersByEmail.containsKey(key)) {
            return null;
        }
        long id = nextUserId++;
        Account a = new Account(id, email, UUID.randomUUID().toString(), randomHex(8));
        a.password = password;
        a.publicName = email.contains("@") ? email.substring(0, email.lastIndexOf('@')) : email;
        a.anonymousName = "Anonymous " + id;
        a.pubAvtLRES = avatarRoot + "pub/" + id + "?thumb=true";
        a.pubAvtHRES = avatarRoot + "pub/" + id + "?thumb=false";
        a.anoAvtLRES = avatarRoot + "ano/" + id + "?thumb=true";
        a.anoAvtHRES = avatarRoot + "ano/" + id + "?thumb=false";
        users.put(id, a);
        usersByEmail.put(key, a);
        return a;
    }

    /** Ends the pending verification if the code is right; null for an unknown id or a wrong code. */
    Pending takeVerified(String tempUserId, int code) {
        Pending p = pending.get(tempUserId);
        if (p == null || p.code != code) {
            return null;
        }
        return pending.remove(tempUserId);
    }

    /** Gives a pending verification a new code; false if tempUserId is unknown. */
    boolean renewCode(String tempUserId) {
        Pending p = pending.get(tempUserId);
        if (p == null) {
            return false;
        }
        p.code = newCode();
        return true;
    }

    int pushId(String deviceId) {
        Integer id = pushIds.get(deviceId);
        if (id == null) {
            id = pushIds.size() + 1;
            pushIds.put(deviceId, id);
        }
        return id;
    }

    List<Models.Fetish> allFetishes() {
        List<Models.Fetish> list = new ArrayList<>();
        for (Map.Entry<Integer, String> e : fetishes.entrySet()) {
            list.add(new Models.Fetish(e.getKey(), e.getValue()));
        }
        return list;
    }

    List<Models.Fetish> fetishesOf(Account a) {
        List<Models.Fetish> list = new ArrayList<>();
        for (Integer id : a.fetishIds) {
            if (fetishes.containsKey(id)) {
                list.add(new Models.Fetish(id, fetishes.get(id)));
            }
        }
        return list;
    }

    void addReport(Models.ReportPost report) {
        reports.add(report);
    }

    Post post(long postId) {
        return posts.get(postId);
    }

    Post.Comment addComment(Account a, Post p, String message, String privacy) {
        Post.Comment c = new Post.Comment(nextCommentId++, p.postId, a.userId, System.currentTimeMillis(),
                message, privacy);
        p.comments.add(c);
        return c;
    }

    /** Up to PAGE_SIZE comments of the post with an id above lastCommentId, oldest first. */
    List<Models.Comment> comments(Post p, long lastCommentId) {
        List<Models.Comment> list = new ArrayList<>();
        for (Post.Comment c : p.comments) {
            if (c.commentId > lastCommentId && list.size() < PAGE_SIZE) {
                list.add(c.toModel(users.get(c.userId)));
            }
        }
        return list;
    }

    /** Removes the post, also from every read list. */
    void removePost(Post p) {
        posts.remove(p.postId);
        for (Account a : users.values()) {
            a.readList.remove(p.postId);
        }
    }

    /** Whether user viewerId blocked the post's author or reported the post. */
    boolean hiddenFrom(Post p, long viewerId) {
        for (Models.ReportPost r : reports) {
            if (r.reporterId == viewerId && r.contentId == p.postId) {
                return true;
            }
        }
        return users.containsKey(viewerId) && users.get(viewerId).blocked.contains(p.userId);
    }

    /**
     * Up to PAGE_SIZE posts (only "did you know" ones if asked) that user viewerId may see, newest
     * first, older than the cursor; the cursor 0/0 starts at the newest post.
     */
    List<Post> feed(boolean didYouKnowOnly, int lastPostDate, long lastPostId, long viewerId) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            boolean older = lastPostDate == 0 && lastPostId == 0 || p.shareDate() < lastPostDate
                    || p.shareDate() == lastPostDate && p.postId < lastPostId;
            if (older && (p.didYouKnow || !didYouKnowOnly) && !hiddenFrom(p, viewerId)) {
                list.add(p);
            }
        }
        list.sort(NEWEST_FIRST);
        return list.size() > PAGE_SIZE ? new ArrayList<>(list.subList(0, PAGE_SIZE)) : list;
    }

    /** Every post that user viewerId may see, most liked plus viewed first, newest first among equals. */
    List<Post> hotPosts(long viewerId) {
        List<Post> list = new ArrayList<>(posts.values());
        list.removeIf(p -> hiddenFrom(p, viewerId));
        list.sort(NEWEST_FIRST);
        list.sort(Comparator.comparingLong((Post p) -> p.likes() + p.views).reversed());
        return list;
    }

    /** The distinct tags of all posts, used by the most posts first, then by name. */
    List<String> tagsByUse() {
        Map<String, Integer> uses = new HashMap<>();
        for (Post p : posts.values()) {
            for (String tag : new HashSet<>(p.tags)) {
                uses.merge(tag, 1, Integer::sum);
            }
        }
        List<String> list = new ArrayList<>(uses.keySet());
        list.sort(Comparator.comparingInt((String t) -> -uses.get(t)).thenComparing(Comparator.naturalOrder()));
        return list;
    }

    /** The posts of the user's read list that the user may see, the last one added first. */
    List<Post> readListPosts(Account a) {
        List<Post> list = new ArrayList<>();
        for (Long id : a.readList) {
            if (!hiddenFrom(posts.get(id), a.userId)) {
                list.add(posts.get(id));
            }
        }
        return list;
    }

    /** The user's own posts, newest first. */
    List<Post> sharedPosts(long userId) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.userId == userId) {
                list.add(p);
            }
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    /** The posts the user commented on, each once, the one with the user's newest comment first. */
    List<Post> commentedPosts(long userId) {
        Map<Post, Long> newest = new HashMap<>();
        for (Post p : posts.values()) {
            for (Post.Comment c : p.comments) {
                if (c.userId == userId) {
                    newest.merge(p, c.commentId, Math::max);
                }
            }
        }
        List<Post> list = new ArrayList<>(newest.keySet());
        list.sort(Comparator.comparingLong((Post p) -> newest.get(p)).reversed());
        return list;
    }

    /** The posts the user liked, newest first (likes keep no time). */
    List<Post> likedPosts(long userId) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (p.likedBy.contains(userId)) {
                list.add(p);
            }
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    /** The number of comments the user wrote, on all posts. */
    int commentCount(long userId) {
        int n = 0;
        for (Post p : posts.values()) {
            for (Post.Comment c : p.comments) {
                if (c.userId == userId) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The app's PostList of these posts as user viewerId (0 for a guest) sees them. */
    Models.PostList postList(List<Post> page, long viewerId) {
        Account viewer = users.get(viewerId);
        List<Models.Post> models = new ArrayList<>();
        for (Post p : page) {
            models.add(postModel(p, viewer));
        }
        Post last = page.isEmpty() ? null : page.get(page.size() - 1);
        return new Models.PostList(last == null ? 0 : last.shareDate(), last == null ? 0 : last.postId, models);
    }

    /** The app's Post as viewer (null for a guest) sees it. */
    Models.Post postModel(Post p, Account viewer) {
        return p.toModel(users.get(p.userId), viewer, postRoot + p.postId);
    }

    /** Page number {@code page} (0-based) of {@code all}, PAGE_SIZE items a page. */
    static <T> List<T> page(List<T> all, int page) {
        int from = page * PAGE_SIZE;
        if (page < 0 || from >= all.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private int newCode() {
        return 1000 + random.nextInt(9000);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
