/*
 * Shows the recommended-posts screen: it records the screen name with the tracker, inflates its
 * layout without a parent, and invalidates the activity's options menu so that the menu is rebuilt
 * for this screen.
 */
package com.jalriza.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalriza.JalriZa;
import com.jalriza.R;

public class RecommendedFragment extends Fragment {
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JalriZa.tracker.setScreenName("Android Recommended Post Screen");
        mRootView = inflater.inflate(R.layout.activity_recommended, null);
        getActivity().invalidateOptionsMenu();
        return mRootView;
    }
}
