/*
 * Tests of ProfileActivity's choice between a public and an anonymous identity. open() builds the
 * screen through createIntent with the user's public and anonymous low-resolution avatars. The
 * identity test first logs in to chat through XMPPUtil, because the choice must also reach the
 * chat account's avatar cache and vCard. It checks the preferences, the backend account,
 * HttpAvatarManager and a freshly loaded vCard. assertOpensMyProfile waits for a started activity,
 * then checks that it is MyProfile and that the screen is finishing.
 */
package com.jalriza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.connection.ConnectionManager;
import com.dorrotro.android.data.extension.avatar.HttpAvatarManager;
import com.dorrotro.android.data.extension.vcard.VCardManager;
import com.jalriza.AppTest;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.controller.DataController;
import com.jalriza.dao.ChatBlockUserDao;
import com.jalriza.model.ChangePrivacy;
import com.jalriza.model.ChatBlockUser;
import com.jalriza.model.User;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.utils.WebservicesUtil;
import com.jalriza.xmpp.XMPPUtil;
import com.quavavel.czcommons.util.EncodingDecodingUtils;

import org.jivesoftware.smackx.packet.VCard;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Account;

public class ProfileActivityTest extends AppTest {

	private static ProfileActivity open(User user) {
		return Robolectric.buildActivity(ProfileActivity.class,
				ProfileActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(),
						user.getPubAvtLRES(), user.getAnoAvtLRES(), false)).setup().get();
	}

	private static void assertOpensMyProfile(final ProfileActivity screen) throws Exception {
		// peek leaves the intent in the queue, so the get on the next line reads that same intent.
		waitFor("MyProfile", () -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(MyProfile.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void choosingAnIdentityStoresItsPrivacyAvatarsAndNameAndUpdatesTheChatCard() throws Exception {
		final User user = signUp();
		ProfileActivity screen = open(user);
		new XMPPUtil().doXMPPLogin(screen, String.valueOf(user.getUserId()), user.getOpenfirePWD(),
				AccountManager.getInstance().getAccountTypes().get(0));
		// The chat account is the user id at localhost, e.g. "7@localhost" for user 7.
		final String account = user.getUserId() + "@localhost";
		waitFor("the chat login", () -> account.equals(JalriZa.getInstance().getAccount()));
		// This same Account is read after each choice, so the test relies on seeing the store's
		// changes through it without fetching again.
		Account stored = backend.store().user(user.getUserId());

		screen.findViewById(R.id.anonymous_button).performClick();
		assertOpensMyProfile(screen);
		AlratroSPUtils preferences = AlratroSPUtils.getInstance(screen);
		assertEquals("ANONYMOUS", preferences.getPrivacy(null));
		assertEquals("ANONYMOUS", stored.getPrivacy());
		// The display name is kept encoded in the preferences and decoded before the comparison.
		assertEquals(stored.getDisplayName(), EncodingDecodingUtils.decodeString(preferences.getDisplayName()));
		waitFor("the avatar cache", () -> user.getAnoAvtLRES().equals(HttpAvatarManager.getInstance().getAvatarLRES(account)));
		assertEquals(user.getAnoAvtHRES(), HttpAvatarManager.getInstance().getAvatarHRES(account));
		// A new VCard loaded over the connection reads the card from the chat server rather than a
		// local copy.
		VCard card = new VCard();
		card.load(ConnectionManager.getInstance().getConnection(account), account);
		assertEquals(stored.getDisplayName(), card.getNickName());
		assertEquals(user.getAnoAvtLRES(), card.getField(VCardManager.LRES));

		// A fresh screen is opened to switch back, and the same preferences object is read again.
		screen = open(user);
		screen.findViewById(R.id.public_button).performClick();
		assertOpensMyProfile(screen);
		assertEquals("PUBLIC", preferences.getPrivacy(null));
		assertEquals("PUBLIC", stored.getPrivacy());
		waitFor("the avatar cache", () -> user.getPubAvtLRES().equals(HttpAvatarManager.getInstance().getAvatarLRES(account)));
	}

	@Test
	public void backAsksAndOkKeepsTheAccountPublicAndGoesHome() throws Exception {
		final User user = signUp();
		ChangePrivacy anonymous = new ChangePrivacy();
		anonymous.setPrivacy("ANONYMOUS");
		// The account is made anonymous first, so choosing OK on back has something to change back
		// to public.
		WebservicesUtil.changePrivacy(anonymous, user.getUserId());
		final ProfileActivity screen = open(user);
		screen.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent home = shadowOf(screen).getNextStartedActivity();
		// Other activities may be started before HomeActivity, so the queue is read until
		// HomeActivity's intent comes out.
		while (!HomeActivity.class.getName().equals(home.getComponent().getClassName())) {
			home = shadowOf(screen).getNextStartedActivity();
		}
		// Exactly new task plus clear task, so home replaces the whole back stack.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
		assertTrue(screen.isFinishing());
		waitFor("the privacy", () -> "PUBLIC".equals(backend.store().user(user.getUserId()).getPrivacy()));
	}

	@Test
	public void openingTheScreenLoadsTheChatBlockList() throws Exception {
		User user = signUp();
		// The blocked id is derived from the user's, e.g. user 7 blocks 100007.
		final long blocked = 100000 + user.getUserId();
		backend.store().addChatBlock(user.getUserId(), blocked);
		open(user);
		waitFor("the block list", () -> DataController.getInstance().isUserBlock(blocked));
		boolean inTable = false;
		// The table is scanned in full, and any matching row sets the flag.
		for (ChatBlockUser blockUser : ChatBlockUserDao.getInstance().getAllBlockUserList()) {
			inTable |= blockUser.getBlockedUserId() == blocked;
		}
		assertTrue(inTable);
	}
}
