/*
 * Checks that PhoneBookManager turns the device's phone data into contacts. It registers a fake
 * provider under the ContactsContract authority. The provider answers two kinds of query. With no
 * selection it gives one row per phone number. With a selection it gives the numbers of the
 * contact id found in args[0]. The test reads all contacts and then looks two of them up by id.
 */
package com.quavavel.czcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.jalriza.AppTest;
import com.quavavel.czcommons.managers.PhoneBookManager;
import com.quavavel.czcommons.models.PhoneBookContact;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class PhoneBookManagerTest extends AppTest {

	/** The device's contacts: two people, the first starred with two numbers. */
	public static class DeviceContacts extends ContentProvider {

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Any URI other than the phone data gets null, so only that table is served.
			if (!uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
				return null;
			}
			if (selection == null) {
				// One row per number, as the real provider has.
				MatrixCursor numberRows = new MatrixCursor(projection);
				// Values are placed by position in whatever projection the manager asks for, so
				// they line up only while its column order stays id, name, starred, times
				// contacted; the test reads "1" back as a favourite and "5" as 5. Ada's two rows
				// must fold into one contact for the count of 2 to hold.
				numberRows.addRow(new Object[] { 1L, "Ada", "1", "5" });
				numberRows.addRow(new Object[] { 1L, "Ada", "1", "5" });
				numberRows.addRow(new Object[] { 2L, "Bo", "0", "0" });
				return numberRows;
			}
			MatrixCursor numbers = new MatrixCursor(projection);
			// args[0] is the contact id as a string; every id but 1 gets Bo's single number.
			if ("1".equals(args[0])) {
				numbers.addRow(new Object[] { "+100" });
				numbers.addRow(new Object[] { "+101" });
			} else {
				numbers.addRow(new Object[] { "+200" });
			}
			return numbers;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void thePhoneBookReadsTheDevicesContactsWithTheirNumbers() {
		Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
		List<PhoneBookContact> contacts = PhoneBookManager.readAllContacts(RuntimeEnvironment.getApplication());
		assertEquals(2, contacts.size());
		// The lookup takes no context and is only made after readAllContacts has run.
		PhoneBookContact ada = PhoneBookManager.getContactByContactId(1L);
		assertEquals("Ada", ada.name);
		assertTrue(ada.isFavouriteContact);
		assertEquals(5, ada.times_contacted);
		assertEquals(java.util.Arrays.asList("+100", "+101"), ada.getPhoneNumbers());
		assertEquals("Bo", PhoneBookManager.getContactByContactId(2L).name);
	}
}
