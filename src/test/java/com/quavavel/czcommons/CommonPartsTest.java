/*
 * Runs the app's shared helpers under Robolectric and checks what each one leaves behind. Each
 * test builds its own views or activity, calls the helper, and then reads the result through
 * Robolectric shadows, pixels of state or preferences. The helpers covered are font views, the
 * message dialog, tray notifications, the soft keyboard, device id and country, time formatting,
 * rounded and two-stage image loading, and the reminder broadcast. Tests share only the
 * application object and its preferences. The image tests wait on a condition because the loader
 * finishes after the call returns.
 */
package com.quavavel.czcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrotro.android.file.ChatFilesTest;
import com.jalriza.AppTest;
import com.jalriza.R;
import com.jalriza.activity.HomeActivity;
import com.jalriza.brodcast.Reminder;
import com.jalriza.utils.AlratroSPUtils;
import com.jalriza.utils.TypeFaceEditText;
import com.quavavel.czcommons.custom.ui.ReMachineScriptFontTextView;
import com.quavavel.czcommons.dialogs.GeneralMessageDialog;
import com.quavavel.czcommons.managers.TrayNotificationManager;
import com.quavavel.czcommons.util.DateUtil;
import com.quavavel.czcommons.util.DurationDetail;
import com.quavavel.czcommons.util.KeyboardUtil;
import com.quavavel.czcommons.util.PlatformUtil;
import com.quavavel.czimageloader.universalImageLoader.UniversalImageLoaderUtil;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CommonPartsTest extends AppTest {

	@Test
	public void theFontViewsLoadTheirFontsFromTheAssets() {
		Context context = RuntimeEnvironment.getApplication();
		assertNotNull(new ReMachineScriptFontTextView(context).getTypeface());
		// A bold text style and a null attribute set must each still end with a typeface, so both
		// ways of building the field are checked.
		TypeFaceEditText bold = new TypeFaceEditText(context, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.textStyle, "bold").build());
		assertNotNull(bold.getTypeface());
		assertNotNull(new TypeFaceEditText(context, null).getTypeface());
	}

	@Test
	public void theMessageDialogShowsItsTitleAndMessageAndOkClosesIt() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GeneralMessageDialog dialog = GeneralMessageDialog.showGeneralMessageDialog(
				home.getSupportFragmentManager(), "Heads up", "Something happened");
		idle();
		// The ids are looked up on the dialog's own window, not on the activity, since the
		// dialog's views live there.
		assertEquals("Heads up", ((TextView) dialog.getDialog().findViewById(R.id.title)).getText().toString());
		assertEquals("Something happened", ((TextView) dialog.getDialog().findViewById(R.id.message)).getText().toString());
		dialog.getDialog().findViewById(R.id.ok).performClick();
		idle();
		// Passes whether OK removed the fragment, dropped its dialog or only hid it; any of the
		// three counts as closed.
		assertFalse(dialog.isAdded() && dialog.getDialog() != null && dialog.getDialog().isShowing());
	}

	@Test
	public void deviceUtilities() {
		Application app = RuntimeEnvironment.getApplication();
		TrayNotificationManager.showNotification(app, "New comment", "Someone wrote", R.drawable.default_pic, null);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Takes the first notification, so this relies on nothing having been posted before this
		// call in the test.
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("New comment", shown.extras.getString(Notification.EXTRA_TITLE));

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		EditText field = new EditText(home);
		home.setContentView(field);
		field.requestFocus();
		// Robolectric keeps the activity's focused view apart from the views' own focus.
		shadowOf(home).setCurrentFocus(field);
		InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		KeyboardUtil.showKeyboard(home);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		KeyboardUtil.hideKeyboard(home);
		assertFalse(shadowOf(keyboard).isSoftInputVisible());

		// A known ANDROID_ID is written first so that getUDID's answer can be compared exactly.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4f2a9c07");
		assertEquals("4f2a9c07", PlatformUtil.getUDID(app));
		// The SIM country code "de" is expected back as the English country name.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
		assertEquals("Germany", PlatformUtil.getUserCountryName(app));

		// One instant is read once and every offset is taken from it, so the differences are
		// exact: 3 * 3600 * 1000 ms is three hours, 2 * 86400 * 1000 ms two days, and 15 days,
		// past two whole weeks, reads as "2w".
		long now = System.currentTimeMillis();
		String later = DateUtil.getDetailTime(now);
		assertEquals("3h ago", DateUtil.getTimeDifference(DateUtil.getDetailTime(now - 3 * 3600 * 1000L), later));
		assertEquals("2d ago", DateUtil.getTimeDifference(DateUtil.getDetailTime(now - 2 * 86400 * 1000L), later));
		assertEquals("2w ago", DateUtil.getTimeDifference(DateUtil.getDetailTime(now - 15 * 86400 * 1000L), later));
		// Equal times give this exact text, two leading spaces and trailing dots included.
		assertEquals("  just now...", DateUtil.getTimeDifference(later, later));
		// Both arrays are year, month, day, hour, minute and second as strings; 10:05:00 to
		// 10:35:00 is 30 minutes, reported in this singular, capitalised form.
		assertEquals("30 Minute ago", DurationDetail.duration(new String[] { "2026", "12", "16", "10", "05", "00" },
				new String[] { "2026", "12", "16", "10", "35", "00" }));
		// The calendar month is zero-based, hence Calendar.DECEMBER; 15:04 prints as 03:04 PM. The
		// time is built in the default time zone.
		assertEquals("Wed, Dec 16 2026, 03:04 PM",
				DateUtil.getDateTimeFormat(new GregorianCalendar(2026, Calendar.DECEMBER, 16, 15, 4).getTimeInMillis()));
	}

	@Test
	public void aPictureWithRoundedCornersStaysAsTheRoundedDisplayerShowsIt() throws Exception {
		ImageView picture = new ImageView(RuntimeEnvironment.getApplication());
		final View progress = new View(RuntimeEnvironment.getApplication());
		UniversalImageLoaderUtil.loadImageWithRoundedCorner("file://" + ChatFilesTest.picture().getPath(), picture, progress,
				R.drawable.default_pic, 10);
		// The progress view going GONE is taken as the sign that the load has ended, so the
		// drawable is only checked after it.
		waitFor("the picture", () -> progress.getVisibility() == View.GONE);
		assertTrue(picture.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	@Test
	public void theLowThenHighResolutionLoadShowsItsProgressUntilTheHighResolutionPicture() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String picture = "file://" + ChatFilesTest.picture().getPath();
		final ImageView high = new ImageView(context);
		final View progress = new View(context);
		// Starting from GONE means the VISIBLE check below can only pass if loadImage itself shows
		// the progress.
		progress.setVisibility(View.GONE);
		// The same URI serves as both the low and the high resolution source; the low-resolution
		// target is a throwaway view.
		UniversalImageLoaderUtil.loadImage(picture, picture, new ImageView(context), high, progress);
		assertEquals(View.VISIBLE, progress.getVisibility());
		waitFor("the high-resolution picture", () -> high.getDrawable() != null);
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void theReminderClearsTheFlagsThatAreSet() {
		Application app = RuntimeEnvironment.getApplication();
		AlratroSPUtils preferences = AlratroSPUtils.getInstance(app);
		// Like and share are set, and submit is left as it is; after the broadcast all three must
		// read false.
		preferences.setLike(true);
		preferences.setShare(true);
		app.sendBroadcast(new Intent(app, Reminder.class));
		idle();
		assertFalse(preferences.getLike());
		assertFalse(preferences.getShare());
		assertFalse(preferences.getSubmit());
	}
}
