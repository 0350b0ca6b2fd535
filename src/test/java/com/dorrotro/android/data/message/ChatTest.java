/*
 * Exercises MessageManager over a live chat connection. Each test creates a Conversation between
 * two new users, sends through the app and reads what the other device receives from its inbox,
 * while stored() reads the message table to see what was saved. Saving and delivery happen off the
 * test thread, so results are awaited with waitFor. The last test checks that chat records are
 * kept separately for each account.
 */
package com.dorrotro.android.data.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import com.dorrotro.android.data.connection.ConnectionManager;
import com.dorrotro.android.data.message.chat.RegularChatTable;
import com.dorrotro.android.data.message.type.AbstractMessageItem;
import com.jalriza.AppTest;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.net.Socket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatTest extends AppTest {

	/** One "text|incoming|sent" line per stored message of the chat, oldest first. */
	static List<String> stored(String account, String user) {
		List<String> rows = new ArrayList<>();
		Cursor cursor = MessageTable.getInstance().list(account, user);
		while (cursor.moveToNext()) {
			// The incoming and sent columns are ints, so a delivered outgoing message reads
			// "hello|0|1" and a received one reads "yes|1|1".
			rows.add(cursor.getString(cursor.getColumnIndex(MessageTable.Fields.TEXT)) + "|"
					+ cursor.getInt(cursor.getColumnIndex(MessageTable.Fields.INCOMING)) + "|"
					+ cursor.getInt(cursor.getColumnIndex(MessageTable.Fields.SENT)));
		}
		cursor.close();
		return rows;
	}

	private static String body(PacketCollector inbox) {
		// Waits up to 10 000 ms for the next chat message and returns null when none arrives.
		Message message = (Message) inbox.nextResult(10000);
		return message == null ? null : message.getBody();
	}

	@Test
	public void textsAreStoredSentAndReceivedAndAReplyArrives() throws Exception {
		final Conversation chat = new Conversation();
		final String account = chat.account, friend = chat.friend;

		// Two sends in a row must reach the other device in the order they were sent.
		MessageManager.getInstance().sendMessage(account, friend, "hello");
		MessageManager.getInstance().sendMessage(account, friend, "are you there?");
		assertEquals("hello", body(chat.inbox));
		assertEquals("are you there?", body(chat.inbox));
		waitFor("both stored as sent", () -> stored(account, friend).toString().equals("[hello|0|1, are you there?|0|1]"));

		// Addressed to the app's account, so it arrives from the friend and is stored as incoming.
		Message reply = new Message(account, Message.Type.chat);
		reply.setBody("yes");
		chat.otherDevice.sendPacket(reply);
		waitFor("the reply", () -> stored(account, friend).contains("yes|1|1"));
		List<String> shown = new ArrayList<>();
		for (AbstractMessageItem item : MessageManager.getInstance().getMessages(account, friend)) {
			shown.add(item.getText() + "|" + item.isIncoming());
		}
		// getMessages must list the two sent messages before the reply.
		assertEquals("[hello|false, are you there?|false, yes|true]", shown.toString());
		chat.otherDevice.disconnect();
	}

	@Test
	public void aMessageSentWhileTheNetworkIsDownStaysQueuedAndGoesOutWhenTheConnectionComesBackByItself() throws Exception {
		final Conversation chat = new Conversation();
		final String account = chat.account, friend = chat.friend;
		final XMPPConnection connection = ConnectionManager.getInstance().getConnection(account);
		// Closing the connection's socket through reflection drops it without a logout, so the
		// library sees a lost connection.
		ReflectionHelpers.<Socket>getField(connection, "socket").close();
		waitFor("the dropped connection", () -> !connection.isConnected());

		MessageManager.getInstance().sendMessage(account, friend, "later");
		// "0|0" means outgoing and not yet sent.
		waitFor("the stored message", () -> stored(account, friend).contains("later|0|0"));
		assertFalse(MessageManager.getInstance().getMessages(account, friend).iterator().next().isSent());

		// The connection must come back by itself; nothing in this test reconnects it.
		waitFor("Smack's reconnection", connection::isAuthenticated);
		// Once the connection is authenticated again, the queued message must go out and be marked
		// as sent.
		waitFor("the message stored as sent", () -> stored(account, friend).contains("later|0|1"));
		assertEquals("later", body(chat.inbox));
		chat.otherDevice.disconnect();
	}

	/** The accounts that have a recorded chat with the user, sorted. */
	private static List<String> chatAccounts(String user) {
		List<String> accounts = new ArrayList<>();
		Cursor cursor = RegularChatTable.getInstance().list();
		while (cursor.moveToNext()) {
			// The column names are given here as literal strings.
			if (user.equals(cursor.getString(cursor.getColumnIndex("user")))) {
				accounts.add(cursor.getString(cursor.getColumnIndex("account")));
			}
		}
		cursor.close();
		Collections.sort(accounts);
		return accounts;
	}

	@Test
	public void twoAccountsEachKeepTheirChatWithTheSameContact() throws Exception {
		final String friend = "friend" + System.nanoTime() + "@localhost";
		MessageManager.getInstance().getOrCreateChat("one@localhost", friend);
		MessageManager.getInstance().getOrCreateChat("two@localhost", friend);
		// The wait covers only the second account's record, but the assertion also needs the
		// first. Sorting makes the result independent of the order in which the records are
		// stored.
		waitFor("the second chat's record", () -> chatAccounts(friend).contains("two@localhost"));
		assertEquals("[one@localhost, two@localhost]", chatAccounts(friend).toString());
	}
}
