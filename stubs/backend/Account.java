// Stand-in for the app's REST backend (not available here), in memory.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One user account of the backend stand-in. Each account has a public and an anonymous identity
 * (name and avatars); {@link #getPrivacy()} says which one the user shows.
 */
public final class Account {
    public static final String PUBLIC = "PUBLIC";
    public static final String ANONYMOUS = "ANONYMOUS";

    final long userId;
    final String email, authToken, openfirePWD;
    volatile String password, gender;
    volatile String privacy = PUBLIC;
    volatile String publicName, anonymousName;
    volatile String pubAvtLRES, pubAvtHRES, anoAvtLRES, anoAvtHRES;
    volatile long pushId;
    volatile List<Integer> fetishIds = Collections.emptyList();
    final List<Long> chatBlocks = new ArrayList<>();
    /** Post ids on the read list, the last one added first. */
    final List<Long> readList = new ArrayList<>();
    volatile Models.NotificationSettings notificationSettings = new Models.NotificationSettings();
    /** Ids of the users this user blocked. */
    final Set<Long> blocked = new HashSet<>();

    Account(long userId, String email, String authToken, String openfirePWD) {
        this.userId = userId;
        this.email = email;
        this.authToken = authToken;
        this.openfirePWD = openfirePWD;
    }

    public long getUserId() {
        return userId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getOpenfirePWD() {
        return openfirePWD;
    }

    public String getPrivacy() {
        return privacy;
    }

    /** Name of the identity the user currently shows. */
    public String getDisplayName() {
        return nameFor(privacy);
    }

    public List<Integer> getFetishIds() {
        return fetishIds;
    }

    String nameFor(String identity) {
        return ANONYMOUS.equals(identity) ? anonymousName : publicName;
    }

    String lresFor(String identity) {
        return ANONYMOUS.equals(identity) ? anoAvtLRES : pubAvtLRES;
    }

    Models.UserPrivacyInfo privacyInfo() {
        boolean anonymous = ANONYMOUS.equals(privacy);
        return new Models.UserPrivacyInfo(getDisplayName(), privacy,
                anonymous ? anoAvtLRES : pubAvtLRES, anonymous ? anoAvtHRES : pubAvtHRES);
    }

    Models.User toUser() {
        Models.User u = new Models.User();
        u.userId = userId;
        u.displayName = getDisplayName();
        u.gender = gender;
        u.notificationSettings = notificationSettings;
        u.authToken = authToken;
        u.privacy = privacy;
        u.pubAvtLRES = pubAvtLRES;
        u.pubAvtHRES = pubAvtHRES;
        u.anoAvtLRES = anoAvtLRES;
        u.anoAvtHRES = anoAvtHRES;
        u.openfirePWD = openfirePWD;
        return u;
    }
}
