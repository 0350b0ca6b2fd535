package com.quavavel.czcommons.custom.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

/**
 * DefaultItemAnimator whose added items slide up from one item height below while fading in.
 * Removals, moves and changes keep the default animations.
 */
public class SlideInUpAnimator extends DefaultItemAnimator {

	private final ArrayList<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<>();

	@Override
	public boolean animateAdd(final RecyclerView.ViewHolder holder) {
		final View view = holder.itemView;
		// endAnimation cancels whatever runs on the view; for an add, the listener below puts the
		// view back and reports the end.
		endAnimation(holder);
		view.setTranslationY(view.getHeight());
		view.setAlpha(0);
		mAddAnimations.add(holder);
		view.animate().translationY(0).alpha(1).setDuration(getAddDuration())
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animator) {
						dispatchAddStarting(holder);
					}

					@Override
					public void onAnimationCancel(Animator animator) {
						view.setTranslationY(0);
						view.setAlpha(1);
					}

					@Override
					public void onAnimationEnd(Animator animator) {
						view.animate().setListener(null);
						mAddAnimations.remove(holder);
						dispatchAddFinished(holder);
						if (!isRunning()) {
							dispatchAnimationsFinished();
						}
					}
				}).start();
		// Already started, so no runPendingAnimations call is needed for it.
		return false;
	}

	@Override
	public void endAnimations() {
		for (RecyclerView.ViewHolder holder : new ArrayList<>(mAddAnimations)) {
			holder.itemView.animate().cancel();
		}
		super.endAnimations();
	}

	@Override
	public boolean isRunning() {
		return !mAddAnimations.isEmpty() || super.isRunning();
	}
}
