package com.jalriza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.jalriza.AppTest;
import com.jalriza.R;
import com.jalriza.model.User;
import com.jalriza.model.UserFetish;
import com.jalriza.utils.WebservicesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import backend.Account;

public class MyProfileTest extends AppTest {

	@Test
	public void firstProfileSetupChecksTheUsersFetishesAllowsFourAndSavesNameAndFetishes() throws Exception {
		User user = signUp();
		WebservicesUtil.postUserFetish(new UserFetish(user.getUserId(), new ArrayList<Integer>(Arrays.asList(2, 5))), user.getUserId());
		MyProfile screen = Robolectric.buildActivity(MyProfile.class).setup().get();
		final GridView grid = (GridView) screen.findViewById(R.id.gridview_alratro);
		waitFor("the fetishes", () -> grid.getAdapter() != null);

		assertEquals(12, grid.getAdapter().getCount());
		CheckBox[] boxes = new CheckBox[12];
		for (int i = 0; i < boxes.length; i++) {
			boxes[i] = (CheckBox) grid.getAdapter().getView(i, null, grid).findViewById(R.id.checkfetish);
			assertEquals(i == 1 || i == 4, boxes[i].isChecked());
		}
		boxes[0].setChecked(true);
		boxes[2].setChecked(true);
		boxes[3].setChecked(true);
		assertFalse(boxes[3].isChecked());
		boxes[6].setChecked(true);
		assertFalse(boxes[6].isChecked());

		screen.findViewById(R.id.edit_image).performClick();
		((EditText) screen.findViewById(R.id.edit_myname)).setText("Ria Moon");
		screen.findViewById(R.id.btn_proceed).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		final Account stored = backend.store().user(user.getUserId());
		waitFor("the saved profile", () -> "Ria Moon".equals(stored.getDisplayName())
				&& stored.getFetishIds().size() == 4);
		assertTrue(stored.getFetishIds().containsAll(Arrays.asList(1, 2, 3, 5)));
	}
}
