/*
 * Plays a splash sequence of chained animations driven by a Handler and then swaps in
 * AnimationFragment. On each resume, fButtonLogoComponents is posted after 500 ms; it lifts the F
 * icon by 210 dp over 1200 ms, fades the taboo icon in over 1200 ms, shows the text view, and
 * posts animateLogoComponents 800 ms later. That step lifts the text by 90 dp, holds for a 300 ms
 * animator, and then replaces the fragment in R.id.fragment_container. isAdded() checks between
 * steps stop the chain once the fragment is detached, and onPause removes pending posts.
 * EasyTracker is started and stopped with the fragment.
 */
package com.jalriza.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavel.czcommons.util.DisplayUtil;
import com.quavavel.czcommons.util.FragmentFactory;
import com.jalriza.R;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * animates the F logo, the taboo logo and the text, then shows the AnimationFragment.
 */
public class WelcomeFragment extends Fragment {

    private View mRootView;
    /**
     * Bound to the looper of the thread that creates the fragment; every step is posted and
     * removed on it.
     */
    private Handler handler = new Handler();
    /**
     * Looked up in onCreateView; the runnables use them, so no step may run before the view
     * exists.
     */
    private ImageView fContainer, tabooContainer;
    private TextView textContainer;

    private Runnable fButtonLogoComponents = new Runnable() {
        @Override
        public void run() {
            // A negative translationY moves the icon up, and scale 1 restores its normal size if
            // it was scaled.
            fContainer.animate().
                    translationY(DisplayUtil.dp(-210, getActivity()))
                    .withLayer().setDuration(1200).scaleX(1).scaleY(1).
                    withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // The end action can fire after the fragment is removed, and
                            // getResources() on a detached fragment throws, so the chain stops
                            // here.
                            if (isAdded()) {
                                // The property name comes from a string resource, and
                                // ObjectAnimator finds the setter by that name.
                                ObjectAnimator anim = ObjectAnimator.ofFloat(tabooContainer, getResources().getString(R.string.Alpha), 0f, 1f);
                                anim.setDuration(1200);
                                // Made visible before the fade starts so the 0 to 1 change can be
                                // seen.
                                tabooContainer.setVisibility(View.VISIBLE);
                                anim.start();
                                // The listener is added after start(), but its end callback still
                                // arrives on a later frame.
                                anim.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Shows the text view, then schedules the text step 800 ms
                                        // after the fade ends.
                                        if (animateLogoComponents != null) {
                                            mRootView.findViewById(R.id.alratro_text).setVisibility(View.VISIBLE);
                                            handler.postDelayed(animateLogoComponents, 800);
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                            }
                        }
                    });
        }
    };
    /**
     * Slides the taboo icon 120 dp to the right over 800 ms, then shows the text and schedules the
     * text step after 500 ms.
     */
    private Runnable tabooLogoComponents = new Runnable() {
        @Override
        public void run() {
            tabooContainer.animate().
                    translationX(DisplayUtil.dp(120, getActivity()))
                    .withLayer().setDuration(800).scaleX(1).scaleY(1).
                    withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                mRootView.findViewById(R.id.alratro_text).setVisibility(View.VISIBLE);
                                handler.postDelayed(animateLogoComponents, 500);
                            }
                        }
                    });
        }
    };
    private Runnable animateLogoComponents = new Runnable() {
        @Override
        public void run() {
            // Any exception is swallowed, so a failure ends the chain without replacing the
            // fragment.
            try {
                textContainer.animate().translationY(DisplayUtil.dp(-90, getActivity())).
                        withLayer().setDuration(800).scaleX(1).scaleY(1).
                        withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (isAdded()) {
                                        // Animates alpha from 1 to 1, so the text stays fully
                                        // shown and the 300 ms run only delays the switch.
                                        ObjectAnimator anim = ObjectAnimator.ofFloat(textContainer, getResources().getString(R.string.Alpha), 1f,
                                                1.0f);
                                        anim.setDuration(300);
                                        tabooContainer.setVisibility(View.VISIBLE);
                                        anim.start();
                                        anim.addListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                // Checked again because the switch can come after
                                                // the fragment has been detached.
                                                if (isAdded()) {
                                                    FragmentFactory.replaceFragment(new AnimationFragment(), R.id.fragment_container, getActivity());
                                                }
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {

                                            }
                                        });

                                    }
                                } catch (Exception e) {
                                    // ignored
                                }
                            }
                        });
            } catch (Exception e) {
                // ignored
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates against the container without attaching, so the fragment manager adds the view
        // itself.
        mRootView = inflater.inflate(R.layout.activity_start, container, false);

        fContainer = (ImageView) mRootView.findViewById(R.id.f_icon);
        tabooContainer = (ImageView) mRootView.findViewById(R.id.taboo_icon);
        textContainer = (TextView) mRootView.findViewById(R.id.alratro_text);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the sequence starts again from the F logo after a pause.
        makeLoginComponentVisibleIfNotAlready();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending F logo or text step. Each onResume posts the chain again from the F logo.
        handler.removeCallbacks(fButtonLogoComponents);
        handler.removeCallbacks(animateLogoComponents);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop.
        EasyTracker.getInstance(getActivity()).activityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
    }

    private void makeLoginComponentVisibleIfNotAlready() {
        // The first step waits 500 ms after resume.
        handler.postDelayed(fButtonLogoComponents, 500);
    }
}
