// Stand-in for the app's REST backend (not available here), in memory.
package backend;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates the chat (XMPP) account of each new backend account by in-band registration.
 * Host, port and domain come from the system properties backend.chat.host, backend.chat.port and
 * backend.chat.domain. Smack's reply timeout (5 s by default) bounds each step.
 */
public final class ChatAccounts {
    public static final String HOST = System.getProperty("backend.chat.host", "127.0.0.1");
    public static final int PORT = Integer.getInteger("backend.chat.port", 5222);
    public static final String DOMAIN = System.getProperty("backend.chat.domain", "localhost");

    private static final Logger LOG = Logger.getLogger(ChatAccounts.class.getName());

    private ChatAccounts() {
    }

    /** Registers user/password on the chat server; logs and returns false if that fails. */
    static boolean register(String user, String password) {
        ConnectionConfiguration config = new ConnectionConfiguration(HOST, PORT, DOMAIN);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setReconnectionAllowed(false);
        XMPPConnection connection = new XMPPConnection(config);
        try {
            connection.connect();
            new AccountManager(connection).createAccount(user, password);
            return true;
        } catch (Exception e) {
            LOG.log(Level.WARNING, "chat account " + user + " not created on " + HOST + ":" + PORT + ": " + e);
            return false;
        } finally {
            if (connection.isConnected()) {
                connection.disconnect();
            }
        }
    }
}
