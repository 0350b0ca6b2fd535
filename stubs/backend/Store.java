// Stand-in for the app's REST backend (not available here), in memory.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * In-memory state of the backend stand-in. The server runs each request while holding this
 * object's lock; the public methods (for tests) take the same lock.
 */
public final class Store {
    static final int PAGE_SIZE = 20;
    private static final String[] FETISH_NAMES = {"Bondage", "Role play", "Feet", "Leather", "Latex",
            "Voyeurism", "Exhibitionism", "Spanking", "Uniforms", "Tickling", "Massage", "Lingerie"};

    private final String avatarRoot;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> users = new HashMap<>();
    private final Map<String, Account> usersByEmail = new HashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();
    private final Map<String, Integer> pushIds = new HashMap<>();
    private final Map<Integer, String> fetishes = new LinkedHashMap<>();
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

    // ---- used by the routes, under the lock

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
