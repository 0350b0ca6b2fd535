/*
 * Runs the chat-user requesters directly on the test thread and checks what they report to the UI
 * listeners and what they store. Each listener appends its callback's result to answers in arrival
 * order. A test registers its listener with JalriZa, runs its requesters one after another,
 * unregisters the listener and then compares the list. Users and their chosen fetishes are created
 * on the test backend through signUp and the fetish web service.
 */
package com.jalriza.bgrequester.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalriza.AppTest;
import com.jalriza.JalriZa;
import com.jalriza.controller.DataController;
import com.jalriza.dao.ChatBlockUserDao;
import com.jalriza.listener.nav.KinkMeListener;
import com.jalriza.listener.nav.OnBlockChatUserListener;
import com.jalriza.listener.nav.OnTotalKinkStatusListener;
import com.jalriza.model.ChatBlockUser;
import com.jalriza.model.KinkMe;
import com.jalriza.model.User;
import com.jalriza.model.UserFetish;
import com.jalriza.utils.WebservicesUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatUsersTest extends AppTest {

	/**
	 * Holds success values and error codes alike. JUnit makes a new instance per test, so each
	 * test starts with it empty.
	 */
	private final List<Object> answers = new ArrayList<>();

	private final KinkMeListener kinkMeListener = new KinkMeListener() {
		public void onKinkMeUserDetailSuccess(KinkMe kinkMe, long userId) {
			answers.add(kinkMe);
		}

		public void onKinkMeUserDetailError(int responseCode) {
			answers.add(responseCode);
		}
	};

	private final OnTotalKinkStatusListener statusListener = new OnTotalKinkStatusListener() {
		public void onTotalKinkStatusSuccess(boolean isSuccess, long userId, String firstName, String lastName, String avtName) {
			answers.add(isSuccess);
		}

		public void onTotalKinkStatusError(int responseCode) {
			answers.add(responseCode);
		}
	};

	private final OnBlockChatUserListener blockListener = new OnBlockChatUserListener() {
		public void onBlockChatUserSuccess() {
			answers.add("blocked");
		}

		public void onBlockChatUserError(int responseCode) {
			answers.add(responseCode);
		}
	};

	/**
	 * Signs up a new user and saves the given fetish ids for that user on the backend.
	 */
	private static User withFetishes(Integer... fetishIds) {
		User user = signUp();
		WebservicesUtil.postUserFetish(new UserFetish(user.getUserId(), new ArrayList<>(Arrays.asList(fetishIds))), user.getUserId());
		return user;
	}

	@Test
	public void kinkMeGivesTheOtherUsersDetail() {
		User other = withFetishes(2, 3);
		User me = signUp();
		JalriZa.getInstance().addUIListener(KinkMeListener.class, kinkMeListener);
		new KinkMeRequester(me.getUserId(), other.getUserId()).run();
		// The second request uses an id expected to match no user, so after the first request's
		// detail the listener must receive error code 404.
		new KinkMeRequester(me.getUserId(), 999999).run();
		JalriZa.getInstance().removeUIListener(KinkMeListener.class, kinkMeListener);

		KinkMe detail = (KinkMe) answers.get(0);
		assertEquals(other.getDisplayName(), detail.getDisplayName());
		assertEquals(other.getPubAvtLRES(), detail.getLres());
		// Two fetish ids were saved, so the detail lists two, and a newly signed-up user has no
		// posts.
		assertEquals(2, detail.getFetishs().size());
		assertEquals(0, detail.getNoOfPost());
		assertEquals(404, answers.get(1));
	}

	@Test
	public void kinkStatusSaysWhetherTheUserChoseAnyFetish() {
		User none = signUp();
		JalriZa.getInstance().addUIListener(OnTotalKinkStatusListener.class, statusListener);
		// The name and picture arguments are passed through unchanged; only the success flag is
		// recorded.
		new TotalKinkStatusRequester(none.getUserId(), 1, "name", "h", "l").run();
		User some = withFetishes(1);
		new TotalKinkStatusRequester(some.getUserId(), 1, "name", "h", "l").run();
		JalriZa.getInstance().removeUIListener(OnTotalKinkStatusListener.class, statusListener);
		// A user with no fetish answers false and a user with a single fetish answers true, in
		// that order.
		assertEquals(Arrays.asList(false, true), answers);
	}

	@Test
	public void blockingAChatUserBlocksOnTheBackendAndLocally() {
		User other = signUp();
		User me = signUp();
		assertFalse(DataController.getInstance().isUserBlock(other.getUserId()));
		JalriZa.getInstance().addUIListener(OnBlockChatUserListener.class, blockListener);
		// The requester takes int ids, so these casts hold only while the user ids fit in an int.
		new BlockChatUserRequester((int) me.getUserId(), (int) other.getUserId()).run();
		JalriZa.getInstance().removeUIListener(OnBlockChatUserListener.class, blockListener);

		assertEquals(Arrays.asList("blocked"), answers);
		assertTrue(backend.store().isChatBlocked(me.getUserId(), other.getUserId()));
		// Blocking must reach the local block check and the local block table, not only the
		// backend.
		assertTrue(DataController.getInstance().isUserBlock(other.getUserId()));
		boolean inTable = false;
		for (ChatBlockUser blockUser : ChatBlockUserDao.getInstance().getAllBlockUserList()) {
			inTable |= blockUser.getBlockedUserId() == other.getUserId();
		}
		assertTrue(inTable);
	}
}
