/*
 * Keeps one Smack connection per account, keyed by "user@server", and runs connect and sign-in
 * while moving the AccountItem from offline to connecting to connected. Received messages go to
 * MessageManager.onPacket, and each presence the account sends triggers
 * MessageManager.onConnected. A connection is stored only after sign-in succeeds, so getConnection
 * and sendPacket see nothing for the account until then.
 */
package com.dorrotro.android.data.connection;

import com.dorrotro.android.data.NetworkException;
import com.dorrotro.android.data.account.AccountItem;
import com.dorrotro.android.data.account.AccountType;
import com.dorrotro.android.data.account.ConnectionState;
import com.dorrotro.android.data.message.MessageManager;
import com.jalriza.R;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

import java.util.HashMap;
import java.util.Map;

/**
 * The connections of the chat accounts to their servers.
 */
public class ConnectionManager {

	/**
	 * Sent as the resource at sign-in, so the session's full address ends in "/android".
	 */
	private static final String RESOURCE = "android";

	private static final ConnectionManager instance = new ConnectionManager();

	private final Map<String, XMPPConnection> connections = new HashMap<String, XMPPConnection>();

	public static ConnectionManager getInstance() {
		return instance;
	}

	/**
	 * Connects the account and signs it in, in place of an earlier connection of the account. Its
	 * messages go to MessageManager, and what its chats queued is then sent, as it is each time
	 * the connection comes back by itself.
	 */
	public void connect(AccountItem accountItem) throws NetworkException {
		final String account = accountItem.getAccount();
		// Drops any earlier connection of the same account first, so at most one is kept for it.
		disconnect(account);
		accountItem.setState(ConnectionState.connecting);
		AccountType accountType = accountItem.getAccountType();
		ConnectionConfiguration configuration = new ConnectionConfiguration(accountType.getHost(),
				accountType.getPort(), accountType.getServerName());
		configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection connection = new XMPPConnection(configuration);
		try {
			// On failure the state goes back to offline and the caller gets CONNECTION_FAILED;
			// nothing is stored.
			connection.connect();
		} catch (XMPPException e) {
			accountItem.setState(ConnectionState.offline);
			throw new NetworkException(R.string.CONNECTION_FAILED);
		}
		// Registered before sign-in, so messages that arrive right after it are not missed.
		connection.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				MessageManager.getInstance().onPacket(account, packet);
			}
		}, new PacketTypeFilter(Message.class));
		// Smack says the account is available once it has signed in: here, and again after each of
		// its own reconnections. Its ConnectionListener.reconnectionSuccessful comes before that
		// sign-in, when the server would refuse a message.
		connection.addPacketWriterListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				MessageManager.getInstance().onConnected(account);
			}
		}, new PacketTypeFilter(Presence.class));
		try {
			connection.login(accountItem.getUserName(), accountItem.getPassword(), RESOURCE);
		} catch (XMPPException e) {
			// The connection that was opened is closed before the account is marked offline and
			// AUTHENTICATION_FAILED is thrown.
			connection.disconnect();
			accountItem.setState(ConnectionState.offline);
			throw new NetworkException(R.string.AUTHENTICATION_FAILED);
		}
		synchronized (connections) {
			connections.put(account, connection);
		}
		accountItem.setState(ConnectionState.connected);
		MessageManager.getInstance().onConnected(account);
	}

	public XMPPConnection getConnection(String account) {
		synchronized (connections) {
			return connections.get(account);
		}
	}

	/**
	 * Sends the message through the account's connection.
	 */
	public void sendPacket(String account, Message message) throws NetworkException {
		XMPPConnection connection = getConnection(account);
		// No stored connection, because the account has not signed in or connect is replacing it,
		// and a dropped connection both give CONNECTION_FAILED.
		if (connection == null || !connection.isConnected()) {
			throw new NetworkException(R.string.CONNECTION_FAILED);
		}
		connection.sendPacket(message);
	}

	private void disconnect(String account) {
		XMPPConnection connection;
		// Removed under the lock but closed outside it, so threads looking up connections don't
		// wait for the network shutdown.
		synchronized (connections) {
			connection = connections.remove(account);
		}
		if (connection != null) {
			connection.disconnect();
		}
	}
}
