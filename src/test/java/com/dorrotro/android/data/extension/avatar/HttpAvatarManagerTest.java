/*
 * Checks that HttpAvatarManager returns the avatar URLs it was given and writes them to
 * HttpAvatarTable. It also checks that a newly constructed manager, once added to the Application,
 * reads them back.
 */
package com.dorrotro.android.data.extension.avatar;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.roster.HttpAvatarTable;
import com.jalriza.AppTest;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class HttpAvatarManagerTest extends AppTest {

	/** "lres|hres" of the user's row in the avatar table, or null. */
	private static String stored(String user) {
		Cursor cursor = HttpAvatarTable.getInstance().list();
		String row = null;
		while (cursor.moveToNext()) {
			if (user.equals(HttpAvatarTable.getUser(cursor))) {
				// Every row is scanned, so if the user had several rows, the last one wins.
				row = HttpAvatarTable.getLres(cursor) + "|" + HttpAvatarTable.getHres(cursor);
			}
		}
		cursor.close();
		return row;
	}

	@Test
	public void keepsTheUrlsItIsToldInItsTableAndReloadsThemOnStart() throws Exception {
		// A user name based on nanoTime keeps rows from earlier runs out of this check.
		final String user = "friend" + System.nanoTime() + "@localhost";
		// As the asserts below show, the third argument ends up as the HRES URL and the fourth as
		// the LRES URL.
		HttpAvatarManager.getInstance().onVCardReceived("me@localhost", user, "http://h/1", "http://l/1");
		assertEquals("http://l/1", HttpAvatarManager.getInstance().getAvatarLRES(user));
		assertEquals("http://h/1", HttpAvatarManager.getInstance().getAvatarHRES(user));
		// The row is written off the test thread, so the test waits for it.
		waitFor("the table row", () -> "http://l/1|http://h/1".equals(stored(user)));

		// A second instance is built through reflection. The asserts after it hold only if adding
		// it to the Application loads the table.
		HttpAvatarManager started = ReflectionHelpers.callConstructor(HttpAvatarManager.class);
		Application.getInstance().addManager(started);
		assertEquals("http://l/1", started.getAvatarLRES(user));
		assertEquals("http://h/1", started.getAvatarHRES(user));
	}
}
