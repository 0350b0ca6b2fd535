/*
 * Tests of MyProfile's fetish grid and its save, run against the test backend.
 * withFetishesTwoAndFive posts ids 2 and 5 for the user before the screen is built, then waits
 * until the grid has an adapter. Grid positions start at 0 and ids at 1, so ids 2 and 5 are the
 * boxes at positions 1 and 4. Listeners added to JalriZa watch loads and saves. The last test
 * removes its listener and restarts the backend in finally, so neither carries over into later
 * tests.
 */
package com.jalriza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalriza.AppTest;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.listener.AllFetishListener;
import com.jalriza.listener.onUserFetishListner;
import com.jalriza.model.Fetish;
import com.jalriza.model.User;
import com.jalriza.model.UserFetish;
import com.jalriza.utils.WebservicesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import backend.Account;
import backend.BackendServer;

public class MyProfileTest extends AppTest {

	/** MyProfile for a user who has fetishes 2 and 5, once its grid is filled. */
	private static MyProfile withFetishesTwoAndFive(User user) throws Exception {
		// The ids are posted before the screen exists, so its first load already returns them.
		WebservicesUtil.postUserFetish(new UserFetish(user.getUserId(), new ArrayList<Integer>(Arrays.asList(2, 5))), user.getUserId());
		MyProfile screen = Robolectric.buildActivity(MyProfile.class).setup().get();
		final GridView grid = (GridView) screen.findViewById(R.id.gridview_alratro);
		waitFor("the fetishes", () -> grid.getAdapter() != null);
		return screen;
	}

	@Test
	public void firstProfileSetupChecksTheUsersFetishesAllowsFourSwapsOneAndSavesNameAndFetishes() throws Exception {
		User user = signUp();
		MyProfile screen = withFetishesTwoAndFive(user);
		final GridView grid = (GridView) screen.findViewById(R.id.gridview_alratro);

		// The grid holds all 12 fetishes the backend offers.
		assertEquals(12, grid.getAdapter().getCount());
		CheckBox[] boxes = new CheckBox[12];
		for (int i = 0; i < boxes.length; i++) {
			// Each cell is requested with no view to reuse, so every position gets its own box.
			boxes[i] = (CheckBox) grid.getAdapter().getView(i, null, grid).findViewById(R.id.checkfetish);
			assertEquals(i == 1 || i == 4, boxes[i].isChecked());
		}
		// Worked through: 1 and 4 start checked, and checking 0 and 2 makes four; 3 and 6 are then
		// refused; unchecking 0 frees a place for 7, which leaves 1, 2, 4, 7, i.e. ids 2, 3, 5, 8.
		boxes[0].setChecked(true);
		boxes[2].setChecked(true);
		boxes[3].setChecked(true);
		assertFalse(boxes[3].isChecked());
		boxes[6].setChecked(true);
		assertFalse(boxes[6].isChecked());
		boxes[0].setChecked(false);
		boxes[7].setChecked(true);
		assertTrue(boxes[7].isChecked());

		final TextView name = (TextView) screen.findViewById(R.id.myname);
		String shown = name.getText().toString();
		// A one-element array lets the anonymous listener set a flag that the lambda below reads,
		// since captured locals must be effectively final.
		final boolean[] saved = new boolean[1];
		// Told after the screen, which has then posted its update of the name.
		JalriZa.getInstance().addUIListener(onUserFetishListner.class, new onUserFetishListner() {
			public void onSuccessUserFetish(int status) {
				saved[0] = true;
			}

			public void onUnsuccessUserFetish(int status) {
			}
		});
		screen.findViewById(R.id.edit_image).performClick();
		((EditText) screen.findViewById(R.id.edit_myname)).setText("Ria Moon");
		screen.findViewById(R.id.btn_proceed).performClick();
		// HomeActivity is started as soon as proceed is clicked, while the save runs on, so the
		// store is polled afterwards.
		assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		final Account stored = backend.store().user(user.getUserId());
		waitFor("the saved profile", () -> "Ria Moon".equals(stored.getDisplayName())
				&& stored.getFetishIds().size() == 4 && saved[0]);
		// Ids 2, 3, 5 and 8 match the four positions left checked above.
		assertTrue(stored.getFetishIds().containsAll(Arrays.asList(2, 3, 5, 8)));
		idle();
		// Either text passes, because the label may not yet show the saved name; any other text
		// fails.
		assertTrue(Arrays.asList(shown, "Ria Moon").contains(name.getText().toString()));
	}

	@Test
	public void aRecycledFetishCellShowsItsNewFetishAndLeavesTheChoiceAlone() throws Exception {
		User user = signUp();
		MyProfile screen = withFetishesTwoAndFive(user);
		final GridView grid = (GridView) screen.findViewById(R.id.gridview_alratro);
		// Cells scrolled away, one ticked and one not, come back for other fetishes.
		View ticked = grid.getAdapter().getView(1, null, grid), unticked = grid.getAdapter().getView(0, null, grid);
		// The reused cell that was checked at position 1 must show position 2's unchecked state,
		// and the next line checks the opposite case, so a box follows its position and not the
		// recycled view.
		assertFalse(((CheckBox) grid.getAdapter().getView(2, ticked, grid).findViewById(R.id.checkfetish)).isChecked());
		assertTrue(((CheckBox) grid.getAdapter().getView(4, unticked, grid).findViewById(R.id.checkfetish)).isChecked());
		((CheckBox) grid.getAdapter().getView(7, null, grid).findViewById(R.id.checkfetish)).setChecked(true);
		screen.findViewById(R.id.btn_proceed).performClick();
		final Account stored = backend.store().user(user.getUserId());
		waitFor("the saved fetishes", () -> stored.getFetishIds().size() == 3);
		assertTrue(stored.getFetishIds().containsAll(Arrays.asList(2, 5, 8)));
	}

	@Test
	public void aFailedFetishRequestEndsTheWaitAndWithoutTheUsersOwnTheGridShowsNoneTicked() throws Exception {
		signUp();
		// In the first phase the backend is down from the start, and the screen must still hide
		// its progress bar once the request fails.
		backend.stop();
		try {
			ActivityController<MyProfile> down = Robolectric.buildActivity(MyProfile.class).setup();
			waitFor("the end of the wait", () -> down.get().findViewById(R.id.progress_bar).getVisibility() == View.GONE);
			down.pause();
		} finally {
			backend = BackendServer.start(BackendServer.DEFAULT_PORT);
		}
		// A second user signs up after the restart for the second phase.
		signUp();
		// Told before the screen: the user's own fetishes are asked for when the backend is down.
		AllFetishListener stop = new AllFetishListener() {
			public void onAllFetishSuccess(ArrayList<Fetish> fetishes) {
				// The backend stops as soon as the full list arrives, so only the request for the
				// user's own fetishes fails.
				backend.stop();
			}

			public void onAllFetishError(int status) {
			}
		};
		JalriZa.getInstance().addUIListener(AllFetishListener.class, stop);
		try {
			MyProfile screen = Robolectric.buildActivity(MyProfile.class).setup().get();
			final GridView grid = (GridView) screen.findViewById(R.id.gridview_alratro);
			waitFor("the fetishes", () -> grid.getAdapter() != null);
			assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
			// Without the user's own fetishes, no box starts checked.
			assertFalse(((CheckBox) grid.getAdapter().getView(0, null, grid).findViewById(R.id.checkfetish)).isChecked());
		} finally {
			JalriZa.getInstance().removeUIListener(AllFetishListener.class, stop);
			backend = BackendServer.start(BackendServer.DEFAULT_PORT);
		}
	}
}
