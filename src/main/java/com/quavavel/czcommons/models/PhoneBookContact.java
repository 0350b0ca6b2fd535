/*
 * Holds one phone-book contact together with display fields that the sorting step sets: the
 * category header and the first-in-category flag. Identity is the contact id, because equals and
 * hashCode both use it, so contacts from separate reads compare equal when their ids match.
 * mergeContact appends another contact's numbers only when the ids match.
 */
package com.quavavel.czcommons.models;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class PhoneBookContact {
	public boolean isFavouriteContact = false;

	public int times_contacted = 0;
	public boolean isFirstItemOfCategory = false;
	public Long contactId;
	public String name;
	public String categoryHeader;

	public Bitmap bitmap;
	public String lastContacted;
	/**
	 * getPhoneNumbers returns this same list, so changes made by a caller change the contact.
	 */
	private final ArrayList<String> phoneNumbers = new ArrayList<String>();

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof PhoneBookContact) {
			PhoneBookContact pContact = ((PhoneBookContact) o);
			if (this.contactId.equals(pContact.contactId)) {
				return true;
			}
		}
		// Reached when the ids differ or the object is another type; reference equality then holds
		// only for the same object, which would already have matched by id.
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return this.contactId.hashCode();
	}

	@Override
	public String toString() {
		return name + " - Favourite - " + isFavouriteContact + " - "
				+ phoneNumbers;
	}

	public void addPhoneNumber(String number) {
		// Skips null and whitespace-only input but stores the original, untrimmed text.
		if (number != null && !(number.trim().equals(""))) {
			phoneNumbers.add(number);
		}
	}

	public ArrayList<String> getPhoneNumbers() {
		return phoneNumbers;
	}

	public boolean mergeContact(PhoneBookContact pContact) {
		if (pContact != null) {
			boolean mergeActionNeeded = equals(pContact);
			if (mergeActionNeeded) {
				// Numbers already present are added again; nothing removes duplicates.
				phoneNumbers.addAll(pContact.getPhoneNumbers());
				return true;
			}
		}
		return false;

	}

}
