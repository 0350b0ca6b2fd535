// Stand-in for the app's REST backend (not available here), in memory.
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One shared post of the backend stand-in. Caption, content and tags are kept as the app sent
 * them (URL-encoded). {@link #privacy} is the identity the author shared it with.
 */
final class Post {
    final long postId, userId, shareTime;
    final boolean didYouKnow;
    String caption, content, privacy;
    List<String> tags;
    double lat, lng;
    long views;
    final Set<Long> likedBy = new HashSet<>();
    /** Oldest first (ids grow). */
    final List<Comment> comments = new ArrayList<>();

    Post(long postId, long userId, long shareTime, boolean didYouKnow) {
        this.postId = postId;
        this.userId = userId;
        this.shareTime = shareTime;
        this.didYouKnow = didYouKnow;
    }

    /** Share time in seconds: the lastPostDate of the feed cursor. */
    int shareDate() {
        return (int) (shareTime / 1000);
    }

    long likes() {
        return likedBy.size();
    }

    /** The app's Post as user {@code viewer} (0 for a guest) sees it. */
    Models.Post toModel(Account author, Account viewer, String shareLink) {
        Models.Post p = new Models.Post();
        p.postId = postId;
        p.userId = userId;
        p.caption = caption;
        p.content = content;
        p.tags = new ArrayList<>(tags);
        p.views = views;
        p.likes = likes();
        p.comments = comments.size();
        p.liked = viewer != null && likedBy.contains(viewer.userId);
        p.readListed = viewer != null && viewer.readList.contains(postId);
        p.shareTime = shareTime;
        p.shareLink = shareLink;
        p.userPrivacyType = privacy;
        p.userAvtLres = Account.ANONYMOUS.equals(privacy) ? author.anoAvtLRES : author.pubAvtLRES;
        p.lat = lat;
        p.lng = lng;
        return p;
    }

    /** The comment of this post with that id, or null. */
    Comment comment(long commentId) {
        for (Comment c : comments) {
            if (c.commentId == commentId) {
                return c;
            }
        }
        return null;
    }

    /** One comment; the message is kept as the app sent it (URL-encoded). */
    static final class Comment {
        final long commentId, postId, userId, time;
        final String message, privacy;

        Comment(long commentId, long postId, long userId, long time, String message, String privacy) {
            this.commentId = commentId;
            this.postId = postId;
            this.userId = userId;
            this.time = time;
            this.message = message;
            this.privacy = privacy;
        }

        /** The app's Comment, with the author's name and avatar of the comment's identity. */
        Models.Comment toModel(Account author) {
            Models.Comment c = new Models.Comment();
            c.commentId = commentId;
            c.postId = postId;
            c.userId = userId;
            c.message = message;
            c.displayName = author.nameFor(privacy);
            c.lres = author.lresFor(privacy);
            c.time = time;
            c.userPrivacyType = privacy;
            return c;
        }
    }
}
