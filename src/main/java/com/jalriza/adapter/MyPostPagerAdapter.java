/*
 * Supplies the three tabs of a personal posts pager: shared stories, comments and likes.
 * FragmentStatePagerAdapter calls getItem for a page, which goes through getFragment. That method
 * creates each fragment on first request and hands back the same instance afterwards.
 */
package com.jalriza.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalriza.fragment.MyCommentsFragment;
import com.jalriza.fragment.MyLikePostFragment;
import com.jalriza.fragment.MySharedPostFragment;

public class MyPostPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The page count is taken from this array, so each added title adds a page that getFragment
     * also has to handle.
     */
    private final String[] TITLES = {" My story ", "   My comments   ", "    My likes   "};
    private final int FRAGMENT_COUNT = TITLES.length;
    private MySharedPostFragment storyFragment;
    private MyCommentsFragment commentFragment;
    private MyLikePostFragment likeFragment;
    private Context context;
    private FragmentManager mFragmentManager;

    public MyPostPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    @Override
    public int getCount() {
        return FRAGMENT_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /**
     * Positions outside 0 to 2 return null.
     */
    public Fragment getFragment(int position) {
        Fragment fragment = null;
        if (position == 0) {
            if (storyFragment == null)
                storyFragment = new MySharedPostFragment();
            fragment =   storyFragment ;
        } else if (position == 1) {
            if (commentFragment == null)
                commentFragment = new MyCommentsFragment();

            fragment =   commentFragment ;
        } else if (position == 2) {
            if (likeFragment == null)
                likeFragment = new MyLikePostFragment();

            fragment =  likeFragment;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }


}
