/*
 * Shows a welcome screen that first sends this device's push token for registration in the
 * background, then plays a timed intro, and finally offers two buttons: one opens sign-up or
 * login, the other goes to the home screen. The intro is a Runnable posted to a Handler with a
 * 1500 ms delay from both onActivityCreated and onResume, and onPause removes it again. The logo's
 * horizontal offset records whether the intro has begun, so a later resume does not replay it.
 */
package com.jalriza.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavavel.czcommons.util.DisplayUtil;
import com.quavavel.czcommons.util.PlatformUtil;
import com.jalriza.JalriZa;
import com.jalriza.R;
import com.jalriza.activity.HomeActivity;
import com.jalriza.activity.SignUpLoginActivity;
import com.jalriza.bgrequester.extra.GetTokenRequester;
import com.jalriza.model.RegisterToken;
import com.jalriza.utils.AlratroSPUtils;
import com.dorrotro.android.file.BackgroundExecuter;

public class AnimationFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView; onResume and the animation find views through it and so depend on
     * onCreateView having run.
     */
    private View mRootView;
    /**
     * Created in the constructor, so it posts to the Looper of the thread that built the fragment.
     */
    private Handler handler;
    private LinearLayout logoLayout, fetbooLayout, tellFriendLayout, shareLayout;
    private RelativeLayout buttonsLayout;

    public AnimationFragment() {
        handler = new Handler();
    }

    /**
     * Queues the intro on first creation. onResume then calls the same method again, which is why
     * that method clears any pending post first.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        makeLoginComponentVisibleIfNotAlready();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_animation, container, false);
        logoLayout = (LinearLayout) mRootView.findViewById(R.id.logo_layout);
        fetbooLayout = (LinearLayout) mRootView.findViewById(R.id.fetboo);
        tellFriendLayout = (LinearLayout) mRootView.findViewById(R.id.tell_friend);
        shareLayout = (LinearLayout) mRootView.findViewById(R.id.share);
        buttonsLayout = (RelativeLayout) mRootView.findViewById(R.id.buttons_layout);
        mRootView.findViewById(R.id.just_looking).setSelected(false);
        mRootView.findViewById(R.id.start_sharing).setSelected(false);
        // Runs on every view creation, so recreating the view sends the registration again.
        registerDeviceToken();
        return mRootView;
    }

    /**
     * Fills a RegisterToken with the token from the JalriZa singleton, fixed ANDROID and PROD
     * values, and the device id. It then passes a GetTokenRequester built from it to
     * BackgroundExecuter.
     */
    private void registerDeviceToken() {

        RegisterToken registerToken = new RegisterToken();
        registerToken.setDeviceToken(JalriZa.getInstance().getDeviceToken());
        registerToken.setDeviceType("ANDROID");
        registerToken.setMode("PROD");
        registerToken.setDeviceId(PlatformUtil.getUDID(getActivity()));
        BackgroundExecuter.getInstance().execute(new GetTokenRequester(getActivity(), registerToken));

    }

    @Override
    public void onResume() {
        super.onResume();
        mRootView.findViewById(R.id.start_sharing).setOnClickListener(this);
        mRootView.findViewById(R.id.just_looking).setOnClickListener(this);
        makeLoginComponentVisibleIfNotAlready();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cleared before the id check, so any click through this listener turns the welcome screen
        // off.
        AlratroSPUtils.getInstance(getActivity()).setShowWelcomeScreen(false);
        if (id == R.id.start_sharing) {
            // The hosting activity stays open here. The just_looking branch, by contrast, finishes
            // it after calling HomeActivity.createIntent.
            SignUpLoginActivity.startActivity(getActivity());
        } else if (id == R.id.just_looking) {
            HomeActivity.createIntent(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Removes only a still-pending post; an animation already running on the views is not
        // cancelled.
        handler.removeCallbacks(animateLogoComponents);
    }

    // Moves the logo, then fades in the text rows one after another and finally shows the buttons
    private Runnable animateLogoComponents = new Runnable() {
        @Override
        public void run() {
            // Moves the logo 160 dp right and scales it to 110% over 1200 ms, using a hardware
            // layer while it runs. Counting the 1500 ms delay and the three 1000 ms fades, the
            // buttons appear about 5700 ms after posting.
            logoLayout.animate()
                    .translationX(DisplayUtil.dp(160, getActivity()))
                    .withLayer()
                    .setDuration(1200)
                    .scaleX(1.1f).scaleY(1.1f)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception here, such as getResources() failing once the fragment
                            // is detached, is swallowed and the remaining steps are skipped.
                            try {
                                mRootView.findViewById(R.id.step).setVisibility(View.VISIBLE);
                                fetbooLayout.setVisibility(View.VISIBLE);
                                // Each fade's property name comes from a string resource, and all
                                // three fades take alpha from 0 to 1.
                                final ObjectAnimator fetbooFadeIn = ObjectAnimator.ofFloat(fetbooLayout, getResources().getString(R.string.Alpha), 0, 1);
                                final ObjectAnimator tellFriendFadeIn = ObjectAnimator.ofFloat(tellFriendLayout, getResources().getString(R.string.Alpha), 0, 1);
                                final ObjectAnimator shareFadeIn = ObjectAnimator.ofFloat(shareLayout, getResources().getString(R.string.Alpha), 0, 1);
                                fetbooFadeIn.setDuration(1000);
                                tellFriendFadeIn.setDuration(1000);
                                shareFadeIn.setDuration(1000);
                                fetbooFadeIn.start();
                                fetbooFadeIn.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        // Each fade's end starts the next, so the rows appear
                                        // strictly one after another.
                                        tellFriendFadeIn.start();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {
                                    }
                                });

                                tellFriendFadeIn.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {
                                        // The row becomes visible only when its fade begins, so it
                                        // never flashes at full opacity first.
                                        tellFriendLayout.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        shareFadeIn.start();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {
                                    }
                                });

                                shareFadeIn.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {
                                        shareLayout.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        // Buttons appear only after the last fade ends. Because
                                        // every onAnimationCancel is empty, a cancelled fade
                                        // leaves them hidden.
                                        buttonsLayout.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {
                                    }
                                });
                            } catch (Exception e){

                            }
                        }
                    });
        }
    };

    // Posts the animation once; again after a pause removed it before the logo moved
    private void makeLoginComponentVisibleIfNotAlready() {
        // Removing first keeps the calls from onActivityCreated and onResume from queueing two
        // copies of the runnable.
        handler.removeCallbacks(animateLogoComponents);
        // An offset of 0 means the logo has not started moving; once it has, later resumes skip
        // the post.
        if (logoLayout.getTranslationX() == 0) {
            handler.postDelayed(animateLogoComponents, 1500);
        }
    }

}
