/*
 * Keeps one instance for the whole process, created eagerly; its public fetishArrayList is null
 * until a caller assigns it.
 */
package com.jalriza.activity;

import com.jalriza.model.Fetish;

import java.util.ArrayList;

/**
 * Holds the user's fetishes between the profile screens.
 */
public class Singleton {

	private static final Singleton instance = new Singleton();

	public ArrayList<Fetish> fetishArrayList;

	public static Singleton getInstance() {
		return instance;
	}
}
