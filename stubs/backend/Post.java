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
    long views, comments;
    final Set<Long> likedBy = new HashSet<>();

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
        p.comments = comments;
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
}
