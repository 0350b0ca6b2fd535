/*
 * Tests image messages end to end in both directions. An outgoing file goes through
 * MessageManager.sendFile, is uploaded and reaches the other device with its URLs. An incoming
 * one, built by sendImage, is fetched by running FileDownloader on the test thread. stored() reads
 * the message's row by message_id as status, low- and high-resolution URLs and file path, and the
 * tests compare it against FileDownloadStatus values. The failure test checks that both directions
 * leave ERROR in memory and in the table.
 */
package com.dorrotro.android.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dorrotro.android.data.message.MessageManager;
import com.dorrotro.android.data.message.MessageProperties;
import com.dorrotro.android.data.message.MessageTable;
import com.dorrotro.android.data.message.type.AbstractMessageItem;
import com.dorrotro.android.data.message.type.FileDownloadStatus;
import com.dorrotro.android.data.message.type.FileMessageItem;
import com.dorrotro.android.data.message.type.MessageType;
import com.dorrotro.android.utils.Webservice;
import com.jalriza.AppTest;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class ChatFilesTest extends AppTest {

	/** A 200x150 PNG in the app's cache folder. */
	public static File picture() throws Exception {
		// The nanoTime suffix gives each call its own file. A new BufferedImage has every pixel
		// zero, so the picture is black.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture" + System.nanoTime() + ".png");
		ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// Reads the whole response body into memory.
			return in.readAllBytes();
		}
	}

	/** The chat's file message that went the given way, once it is there. */
	public static FileMessageItem fileMessage(String account, String user, boolean incoming) {
		// Returns the first file message in the given direction, so each test expects at most one
		// per direction. Returns null until the message exists.
		for (AbstractMessageItem item : MessageManager.getInstance().getMessages(account, user)) {
			if (item instanceof FileMessageItem && item.isIncoming() == incoming) {
				return (FileMessageItem) item;
			}
		}
		return null;
	}

	/** "status|lres|hres|file" of the stored message. */
	static String stored(FileMessageItem item) {
		Cursor cursor = MessageTable.getInstance().list(item.getChat().getAccount(), item.getChat().getUser());
		String row = null;
		while (cursor.moveToNext()) {
			if (item.getMessageId().equals(cursor.getString(cursor.getColumnIndex("message_id")))) {
				// A null column is appended as "null", and the failure test relies on that.
				row = cursor.getInt(cursor.getColumnIndex("download_status")) + "|"
						+ cursor.getString(cursor.getColumnIndex("lres_url")) + "|"
						+ cursor.getString(cursor.getColumnIndex("hres_url")) + "|"
						+ cursor.getString(cursor.getColumnIndex("file_uri"));
			}
		}
		cursor.close();
		return row;
	}

	/** The other user sends an image message with the given URLs, as the app sends one. */
	public static void sendImage(XMPPConnection otherDevice, String account, String lres, String hres) {
		Message message = new Message(account, Message.Type.chat);
		// Both the body and the MESSAGE_TYPE property carry the image type value, and EXTENSION is
		// fixed to png.
		message.setBody(MessageType.IMAGE.getValue());
		message.setProperty(MessageProperties.MESSAGE_TYPE.getKey(), MessageType.IMAGE.getValue());
		message.setProperty(MessageProperties.LRES_URL.getKey(), lres);
		message.setProperty(MessageProperties.HRES_URL.getKey(), hres);
		message.setProperty(MessageProperties.EXTENSION.getKey(), "png");
		otherDevice.sendPacket(message);
	}

	private static FileMessageItem download(String account, String friend) throws Exception {
		// Waits until the item exists both in memory and in the table, because the download
		// updates that row.
		waitFor("the image message", () -> fileMessage(account, friend, true) != null && stored(fileMessage(account, friend, true)) != null);
		FileMessageItem item = fileMessage(account, friend, true);
		ProgressBar progressBar = new ProgressBar(RuntimeEnvironment.getApplication());
		// run() is called directly, so the download finishes on the test thread before this method
		// returns. The image view and progress bar exist only for this call.
		new FileDownloader(RuntimeEnvironment.getApplication(), item,
				new ImageView(RuntimeEnvironment.getApplication()), progressBar, account, friend).run();
		return item;
	}

	@Test
	public void aSentImageIsUploadedAndGoesOutWithItsUrls() throws Exception {
		final Conversation chat = new Conversation();
		final String account = chat.account, friend = chat.friend;
		File picture = picture();

		MessageManager.getInstance().sendFile(account, friend, picture.getPath());
		// isSent becomes true only after both the upload and the send, so waiting on it covers
		// both.
		waitFor("the upload", () -> fileMessage(account, friend, false) != null && fileMessage(account, friend, false).isSent());
		FileMessageItem item = fileMessage(account, friend, false);
		// The expected row holds COMPLETE, the item's own URLs and the original file's path,
		// because the sender keeps its local copy.
		assertEquals(FileDownloadStatus.COMPLETE.getValue() + "|" + item.getLresURL() + "|" + item.getHresURL() + "|"
				+ picture.getPath(), stored(item));
		// The high-resolution URL must serve the uploaded bytes unchanged.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch(item.getHresURL()));

		Message message = (Message) chat.inbox.nextResult(10000);
		assertEquals(MessageType.IMAGE.getValue(), message.getProperty(MessageProperties.MESSAGE_TYPE.getKey()));
		assertEquals(item.getLresURL(), message.getProperty(MessageProperties.LRES_URL.getKey()));
		assertEquals(item.getHresURL(), message.getProperty(MessageProperties.HRES_URL.getKey()));
		chat.otherDevice.disconnect();
	}

	@Test
	public void aReceivedImageIsDownloadedIntoTheAppsStorage() throws Exception {
		final Conversation chat = new Conversation();
		final String account = chat.account, friend = chat.friend;
		File picture = picture();
		// The file is uploaded directly through Webservice, so valid URLs exist before any message
		// is sent.
		FileUploadResponse upload = Webservice.uploadFile(picture.getPath(), "png", MessageType.IMAGE);

		sendImage(chat.otherDevice, account, upload.getLresURL(), upload.getHresURL());
		FileMessageItem item = download(account, friend);
		File file = new File(item.getFileUri());
		// The downloaded copy must land in FileStorageController's image folder and match the
		// original byte for byte.
		assertEquals(FileStorageController.getImageFolder(), file.getParentFile());
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(file.toPath()));
		assertEquals(FileDownloadStatus.COMPLETE.getValue() + "|" + upload.getLresURL() + "|" + upload.getHresURL()
				+ "|" + file.getPath(), stored(item));
		chat.otherDevice.disconnect();
	}

	@Test
	public void aFailedUploadOrDownloadMarksTheMessage() throws Exception {
		final Conversation chat = new Conversation();
		final String account = chat.account, friend = chat.friend;

		// "gone.png" is never written to the cache folder, so the upload has no file to read.
		MessageManager.getInstance().sendFile(account, friend, new File(picture().getParent(), "gone.png").getPath());
		waitFor("the failed upload", () -> fileMessage(account, friend, false) != null
				&& fileMessage(account, friend, false).getDownloadStatus() == FileDownloadStatus.ERROR.getValue());
		FileMessageItem sent = fileMessage(account, friend, false);
		// A failed upload keeps no URLs. Only the start of the row is checked, so the file column
		// may hold anything.
		assertTrue(stored(sent).startsWith(FileDownloadStatus.ERROR.getValue() + "|null|null|"));
		assertFalse(sent.isSent());

		// The two URLs differ only in the thumb value: true for the low-resolution URL and false
		// for the high-resolution one. The test expects no file at either, so the download fails.
		String missing = "http://127.0.0.1:8089/content/missing.png?thumb=";
		sendImage(chat.otherDevice, account, missing + "true", missing + "false");
		FileMessageItem received = download(account, friend);
		assertEquals(FileDownloadStatus.ERROR.getValue(), received.getDownloadStatus());
		// A failed download keeps the received URLs and leaves the file column null.
		assertEquals(FileDownloadStatus.ERROR.getValue() + "|" + missing + "true|" + missing + "false|null", stored(received));
		chat.otherDevice.disconnect();
	}
}
