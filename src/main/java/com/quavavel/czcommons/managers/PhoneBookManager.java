/*
 * Reads the device's contacts that have phone numbers into a static in-memory cache and prepares
 * them for a sectioned list. readAllContacts rebuilds both the list and the id-keyed map on each
 * call. It walks the phone rows once and, per new contact, runs a second query for its numbers and
 * decodes its photo. getPhoneBookContacts reads only while the cache is empty, and
 * getContactByContactId looks in the map, returning null before the first read.
 * prepareSectionHeaderAndSort sorts favourites first and marks the first contact of each header
 * group.
 */
package com.quavavel.czcommons.managers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.quavavel.czcommons.R;
import com.quavavel.czcommons.models.PhoneBookContact;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class PhoneBookManager {
	/**
	 * Null until the first read; each readAllContacts replaces it with a new list, so a list
	 * returned earlier is left as it was.
	 */
	private static ArrayList<PhoneBookContact> allContactList = null;
	/**
	 * Holds the same contacts keyed by contact id, used both to skip repeated rows during the read
	 * and for lookups by id.
	 */
	private static HashMap<Long, PhoneBookContact> allContactsMap = null;

	public static ArrayList<PhoneBookContact> readAllContacts(Context context) {
		allContactList = new ArrayList<PhoneBookContact>();
		allContactsMap = new HashMap<Long, PhoneBookContact>();

		ContentResolver cr = context.getContentResolver();
		// The query runs over phone-number rows, so the cursor holds one row per stored number; a
		// contact already read from an earlier row is skipped.
		Cursor contactIdCur = cr.query(Phone.CONTENT_URI, new String[] {
				Phone.CONTACT_ID, Phone.DISPLAY_NAME, Contacts.STARRED,
				Contacts.TIMES_CONTACTED }, null, null, null);

		while (contactIdCur.moveToNext()) {
			/**
			 * Found Every entries
			 */
			Long contactId = contactIdCur.getLong(contactIdCur
					.getColumnIndex(Phone.CONTACT_ID));
			// A contact with two numbers yields two rows; the second is skipped here, and its
			// number is still collected by the per-contact query below.
			if (allContactsMap.containsKey(contactId)) {
				continue;
			}
			String name = contactIdCur.getString(contactIdCur
					.getColumnIndex(Phone.DISPLAY_NAME));
			String starred = contactIdCur.getString(contactIdCur
					.getColumnIndex(Contacts.STARRED));
			String times_contacted = contactIdCur.getString(contactIdCur
					.getColumnIndex(Contacts.TIMES_CONTACTED));

			PhoneBookContact contact = new PhoneBookContact();
			contact.contactId = contactId;
			contact.name = name;
			// The starred column is read as text and parsed, so "1" gives true and any other
			// number gives false.
			contact.isFavouriteContact = (Integer.valueOf(starred) == 1);
			contact.times_contacted = Integer.valueOf(times_contacted);
			// Photo decoding happens for every contact, so the whole read is slow and should stay off
			// the UI thread.
			contact.bitmap = loadContactPhoto(context.getContentResolver(),
					contact.contactId);

			// Collects every number of this contact, including those whose rows the outer loop
			// skipped.
			Cursor phoneCur = cr.query(Phone.CONTENT_URI,
					new String[] { Phone.NUMBER },
					Phone.CONTACT_ID + " = ?",
					new String[] { contact.contactId.toString() }, null);

			while (phoneCur.moveToNext()) {
				String phoneNumber = phoneCur.getString(phoneCur
						.getColumnIndex(Phone.NUMBER));
				// addPhoneNumber drops null and blank numbers, so a contact can end up with fewer
				// numbers than rows.
				contact.addPhoneNumber(phoneNumber);
			}
			phoneCur.close();
			allContactList.add(contact);
			allContactsMap.put(contact.contactId, contact);
		}
		contactIdCur.close();

		return allContactList;
	}

	/**
	 * Sorts the list in place so that favourite contacts come first, and sets
	 * the category header only on the first element of each category
	 *
	 * @param context
	 * @param contacts
	 */
	public static void prepareSectionHeaderAndSort(Context context,
			ArrayList<PhoneBookContact> contacts) {
		// Sorting first matters: the loop below treats the first contact that reaches each header
		// key as that group's first item.
		Collections.sort(contacts, new PhoneNumberCompartor());
		HashSet<String> categoryHeader = new HashSet<String>();
		String favourite = context.getString(R.string.favourite);
		// Example: sorted [Zoe (favourite), Adam, Amy, Bob] gives Zoe the favourite header, Adam
		// "A", Amy no header, and Bob "B".
		for (int i = 0; i < contacts.size(); i++) {
			PhoneBookContact contact = contacts.get(i);
			if (contact.isFavouriteContact) {
				if (!categoryHeader.contains(favourite)) {
					contact.isFirstItemOfCategory = true;
					contact.categoryHeader = favourite;
					categoryHeader.add(favourite);
				} else {
					// Headers are cleared explicitly because the cached objects may still carry
					// values from an earlier pass.
					contact.isFirstItemOfCategory = false;
					contact.categoryHeader = null;
				}

			} else {
				// Upper-casing in the default locale puts "adam" and "Amy" under the same "A"
				// header, matching the case-insensitive sort.
				String firstLetter = contact.name.substring(0, 1).toUpperCase(
						Locale.getDefault());
				if (!categoryHeader.contains(firstLetter)) {
					contact.isFirstItemOfCategory = true;
					contact.categoryHeader = firstLetter;
					categoryHeader.add(firstLetter);
				} else {
					contact.isFirstItemOfCategory = false;
					contact.categoryHeader = null;
				}
			}
		}
	}

	public static ArrayList<PhoneBookContact> getPhoneBookContacts(
			Context context) {
		// Once filled, the cache is returned as is, so later changes in the contacts provider
		// appear only after readAllContacts is called again.
		if (allContactList == null) {
			readAllContacts(context);
		}
		return allContactList;
	}

	public static Bitmap loadContactPhoto(ContentResolver cr, long id) {
		Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
		// A null stream means the contact has no photo; BitmapFactory.decodeStream can also return
		// null when the data can't be decoded.
		InputStream input = Contacts.openContactPhotoInputStream(cr, uri);
		if (input == null) {
			return null;
		}
		return BitmapFactory.decodeStream(input);
	}

	public static PhoneBookContact getContactByContactId(Long id) {
		// The map stays null until the first read, so lookups made before then return null.
		if (allContactsMap != null) {
			return allContactsMap.get(id);
		}
		return null;
	}

	/**
	 * Orders favourites before non-favourites and sorts each group by name, ignoring case.
	 */
	public static class PhoneNumberCompartor implements
			Comparator<PhoneBookContact> {

		@Override
		public int compare(PhoneBookContact lhs, PhoneBookContact rhs) {
			if (lhs.isFavouriteContact && rhs.isFavouriteContact) {
				return lhs.name.compareToIgnoreCase(rhs.name);
			} else if (lhs.isFavouriteContact && !rhs.isFavouriteContact) {
				return -1;
			} else if (!lhs.isFavouriteContact && rhs.isFavouriteContact) {
				return 1;
			} else {
				return lhs.name.compareToIgnoreCase(rhs.name);
			}
		}

	}
}
