/*
 * Fills a chat with messages sent and received through MessageManager and a second device, then
 * checks how ChatMessageAdapter draws each row and which image viewer a tapped picture opens.
 * Sending, receiving and uploading run in the background, so each message is awaited with waitFor.
 * Only then is the adapter pointed at the chat with setChat and asked for rows by position. The
 * viewers are launched from the intents the taps started, and each must show a picture of the
 * expected size.
 */
package com.jalriza.xmpp.ui.adapter;

import static com.dorrotro.android.file.ChatFilesTest.fileMessage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.message.ChatAction;
import com.dorrotro.android.data.message.MessageManager;
import com.dorrotro.android.data.message.MessageTable;
import com.dorrotro.android.file.ChatFilesTest;
import com.dorrotro.android.file.FileUploadResponse;
import com.dorrotro.android.data.message.type.FileDownloadStatus;
import com.dorrotro.android.data.message.type.MessageType;
import com.dorrotro.android.utils.Webservice;
import com.jalriza.AppTest;
import com.jalriza.R;
import com.jalriza.activity.ChatRecViewImageActivity;
import com.jalriza.activity.ChatSenderViewImageActivity;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

public class ChatMessageAdapterTest extends AppTest {

	/**
	 * Clicks the row's image and returns the activity start it caused, as recorded by the
	 * activity's shadow.
	 */
	private static Intent tap(Activity activity, View row, int image) {
		row.findViewById(image).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The view shows a picture of the given width: the file's 200 pixels, or the thumb's 100. */
	private static void assertShows(final Activity viewer, final int image, int width) throws Exception {
		final ImageView view = (ImageView) viewer.findViewById(image);
		// Pictures load in the background, so the width is read only after a drawable has been
		// set.
		waitFor("the picture", () -> view.getDrawable() != null);
		assertEquals(width, view.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void showsTextsAndImagesBothWaysAndTheirViewersOpen() throws Exception {
		final Conversation chat = new Conversation();
		final String account = chat.account, friend = chat.friend;
		File picture = ChatFilesTest.picture();
		// Uploading the picture first provides the high- and low-resolution URLs that the other
		// device's image message refers to.
		FileUploadResponse upload = Webservice.uploadFile(picture.getPath(), "png", MessageType.IMAGE);

		MessageManager.getInstance().sendMessage(account, friend, "hi");
		Message reply = new Message(account, Message.Type.chat);
		reply.setBody("hello");
		// The reply is addressed to the account, as if it came from the friend's side of the
		// conversation.
		chat.otherDevice.sendPacket(reply);
		waitFor("the reply", () -> MessageManager.getInstance().getMessages(account, friend).size() == 2);
		MessageManager.getInstance().sendFile(account, friend, picture.getPath());
		// The sent image counts only once its upload is marked sent.
		waitFor("the upload", () -> fileMessage(account, friend, false).isSent());
		ChatFilesTest.sendImage(chat.otherDevice, account, upload.getLresURL(), upload.getHresURL());
		waitFor("the image", () -> fileMessage(account, friend, true) != null);

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ChatMessageAdapter adapter = new ChatMessageAdapter(activity);
		adapter.setChat(account, friend);
		// Positions 0 to 3 hold, in order, the sent text, the reply, the sent image and the
		// received image.
		assertEquals(5, adapter.getCount());
		ListView list = new ListView(activity);
		// Each row is built with no view to reuse, so it is inflated new, and its own message
		// alone decides which layouts it shows or hides.
		View sent = adapter.getView(0, null, list);
		assertEquals(View.VISIBLE, sent.findViewById(R.id.sendermessagelayout).getVisibility());
		assertEquals(View.GONE, sent.findViewById(R.id.rec_mzs_layout).getVisibility());
		assertEquals("hi", ((TextView) sent.findViewById(R.id.message_sender_text)).getText().toString());
		View received = adapter.getView(1, null, list);
		assertEquals(View.VISIBLE, received.findViewById(R.id.rec_mzs_layout).getVisibility());
		assertEquals("hello", ((TextView) received.findViewById(R.id.reciever_message_sender_text)).getText().toString());

		View sentImage = adapter.getView(2, null, list);
		assertEquals(View.VISIBLE, sentImage.findViewById(R.id.sen_image_mzs_layout).getVisibility());
		Intent own = tap(activity, sentImage, R.id.sen_image_thumb);
		// The own image opens the sender viewer with the local file path and is shown at the
		// file's full width.
		assertEquals(picture.getPath(), own.getStringExtra(ChatSenderViewImageActivity.FILE_PATH));
		assertShows(Robolectric.buildActivity(ChatSenderViewImageActivity.class, own).setup().get(), R.id.image_view, 200);

		View receivedImage = adapter.getView(3, null, list);
		assertEquals(View.VISIBLE, receivedImage.findViewById(R.id.rec_image_msg_layout).getVisibility());
		Intent theirs = tap(activity, receivedImage, R.id.rec_image_thumb);
		// The received image opens the receiver viewer with both URLs, which shows the thumb in
		// one view and the full picture in the other.
		assertEquals(upload.getLresURL(), theirs.getStringExtra(ChatRecViewImageActivity.FILE_LRES));
		assertEquals(upload.getHresURL(), theirs.getStringExtra(ChatRecViewImageActivity.FILE_HRES));
		Activity viewer = Robolectric.buildActivity(ChatRecViewImageActivity.class, theirs).setup().get();
		assertShows(viewer, R.id.lres_image_view, 100);
		assertShows(viewer, R.id.hres_image_view, 200);
		chat.otherDevice.disconnect();
	}

	@Test
	public void showsAStoredActionAndAnImageThatIsStillUploading() throws Exception {
		// A new account name keeps messages stored by other tests out of this chat.
		final String account = "me" + System.nanoTime() + "@localhost", friend = "friend@localhost";
		// Stores one action message with the text "joined" straight in the message table before
		// the chat is opened.
		MessageTable.getInstance().add(account, friend, null, "", "joined", ChatAction.chat, new Date(), null,
				true, true, true, false, MessageType.AUDIO.getValue(), null, null, 0, null, FileDownloadStatus.COMPLETE.getValue(), null, "a1", true, null);
		// Opening the chat loads the stored row, which the wait then sees as the chat's single
		// message.
		MessageManager.getInstance().getOrCreateChat(account, friend);
		waitFor("the stored action", () -> MessageManager.getInstance().getMessages(account, friend).size() == 1);
		final CountDownLatch uploading = new CountDownLatch(1);
		// A background task held on the latch is expected to keep the upload that sendFile starts
		// from finishing while the row is built.
		Application.getInstance().runInBackground(() -> {
			try {
				uploading.await();
			} catch (InterruptedException e) {
			}
		});
		MessageManager.getInstance().sendFile(account, friend, ChatFilesTest.picture().getPath());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ChatMessageAdapter adapter = new ChatMessageAdapter(activity);
		adapter.setChat(account, friend);
		ListView list = new ListView(activity);
		View action = adapter.getView(0, null, list);
		assertEquals(View.VISIBLE, action.findViewById(R.id.rec_action_layout).getVisibility());
		assertEquals("joined", ((TextView) action.findViewById(R.id.reciever_message_sender_text)).getText().toString());
		View image = adapter.getView(1, null, list);
		// The latch is released only after the row is built, so the row reflects an upload still
		// running and the background task does not stay blocked.
		uploading.countDown();
		assertEquals(View.VISIBLE, image.findViewById(R.id.sen_image_mzs_layout).getVisibility());
		// A sent image that is still uploading shows the sender progress bar.
		assertEquals(View.VISIBLE, image.findViewById(R.id.sender_progress_bar).getVisibility());
	}
}
