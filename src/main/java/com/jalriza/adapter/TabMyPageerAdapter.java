/*
 * Supplies a fragment pager with MyLikePostFragment for page 0, MyCommentsFragment for 1,
 * MySharedPostFragment for 2 and ReadListFragment for every later page, each made new on request.
 */
package com.jalriza.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalriza.fragment.MyCommentsFragment;
import com.jalriza.fragment.MyLikePostFragment;
import com.jalriza.fragment.MySharedPostFragment;
import com.jalriza.fragment.ReadListFragment;

public class TabMyPageerAdapter extends FragmentStatePagerAdapter {

    //Declare the array number of tabs
    int NumbOfTabs;
    CharSequence Titles[];

    /**
     * The tab count must not exceed the length of the titles array, because getPageTitle indexes
     * it directly.
     */
    public TabMyPageerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;


    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when it needs a new page; it saves and
        // restores fragment state itself.
        if (position == 0) {
                return new MyLikePostFragment();
        } else if (position == 1) {
                return new MyCommentsFragment();
        } else if (position == 2) {
                return new MySharedPostFragment();
        }
        else {
                return new ReadListFragment();
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

     @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
