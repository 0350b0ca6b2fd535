/*
 * Runs fragment transactions on the framework FragmentManager of the given context, which must be
 * a FragmentActivity or the cast throws. Each method begins and commits one transaction; commit is
 * asynchronous, so the change is applied on a later pass of the main thread. Only the replace
 * methods that take a tag record the change on the back stack, so Back can undo it.
 */
package com.quavavel.czcommons.util;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

public class FragmentFactory {

    public static void addFragmentWithTag(Fragment fragment, int container,
                                          Context context, String tag) {
        FragmentManager fragManager = ((FragmentActivity) context)
                .getFragmentManager();
        // add places the fragment over any fragments already in the container, and the tag lets
        // findFragmentByTag find it later.
        fragManager.beginTransaction().add(container, fragment, tag).commit();
    }

    public static void replaceFragment(Fragment fragment, int container,
                                       Context context) {
        FragmentTransaction transaction = ((FragmentActivity) context)
                .getFragmentManager().beginTransaction();
        // replace removes every fragment in the container, and with no back-stack entry Back
        // cannot bring them back.
        transaction.replace(container, fragment).commit();
    }

    public static void replaceFragment(Fragment fragment, int container,
                                       String tag, Context context) {
        FragmentTransaction transaction = ((FragmentActivity) context)
                .getFragmentManager().beginTransaction();
        // Here the tag names the back-stack entry, not the fragment, so findFragmentByTag cannot
        // find the fragment by it.
        transaction.replace(container, fragment).addToBackStack(tag).commit();

    }

    public static void replaceFragmentClearBackStack(Fragment fragment,
                                                     int container, String tag, String currTag, Context context) {

        ((FragmentActivity) context).getFragmentManager().popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The pop of every back-stack entry is queued like a commit, so it runs before this
        // transaction and leaves only the new entry.
        FragmentTransaction transaction = ((FragmentActivity) context)
                .getFragmentManager().beginTransaction();
        // tag names the fragment and currTag its back-stack entry, so Back undoes just this
        // replace.
        transaction.replace(container, fragment, tag).addToBackStack(currTag)
                .commit();
    }
}
