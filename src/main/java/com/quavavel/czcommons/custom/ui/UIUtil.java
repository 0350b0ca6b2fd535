/*
 * Hands out colours from a fixed palette, cycling through it by position and filling the shared
 * list on first use.
 */
package com.quavavel.czcommons.custom.ui;

import java.util.ArrayList;

public class UIUtil {

	private static final ArrayList<Integer> COLORS_POST = new ArrayList<Integer>();

	/*
	 * Return int of COLOR by post
	 */
	public static int getColorByPost(int position) {
		int maxColor = COLORS_POST.size();
		if (maxColor == 0) {
			addColor();
			maxColor = COLORS_POST.size();

		}

		// Wraps positions around the entries: with eight, position 10 gives index 2.
		int index = position % maxColor;
		return COLORS_POST.get(index);

	}

	/**
	 * Each call appends all eight values again; getColorByPost calls it only while the list is
	 * empty.
	 */
	public static void addColor() {
		COLORS_POST.add(0xff499833);
		COLORS_POST.add(0xff71dbf3);
		COLORS_POST.add(0xffe1abb4);
		COLORS_POST.add(0xff787878);
		COLORS_POST.add(0xffcb9c58);
		COLORS_POST.add(0xffeb5d4c);
		COLORS_POST.add(0xff91a142);
		COLORS_POST.add(0xff850000);
	}

}
