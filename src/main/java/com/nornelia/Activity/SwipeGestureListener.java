/*
 * Drives a two-page horizontal swipe on MianzeActivity. onScroll only plays a short slide
 * animation over the dragged distance. onFling commits the page change: it sets a layout's left
 * margin, swaps which of firstLayout and secondLayout is current, and updates the backgrounds of
 * the two indicator dots. The fields otherLayout and nextLayout hold the state: otherLayout is the
 * page to the left and is null on the first page, and nextLayout is the page to the right and is
 * null on the second.
 */
package com.nornelia.Activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

import com.nornelia.R;

class SwipeGestureListener implements GestureDetector.OnGestureListener {
	final MianzeActivity activity;

	SwipeGestureListener(MianzeActivity activity) {
		this.activity=activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A positive distance means the finger moved right, which brings back the page on the
		// left; zero or negative goes to the next page. Example: down at x=300 and up at x=100
		// gives -200.
		int distance = (int) (e2.getX() - e1.getX());
		if (distance > 0) {
			if (activity.otherLayout == null) {
				// There is no page to the left, so the fling is not consumed.
				return false;
			}
			android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) activity.otherLayout.getLayoutParams();
			// The slide starts at the current left margin plus the dragged distance plus 1 and
			// ends at 0. Example: a margin of -480 and a distance of 200 start the slide at -279.
			TranslateAnimation translateAnimation = new TranslateAnimation(layoutParams.leftMargin+distance+1, 0, 0, 0);
			translateAnimation.setDuration(280);
			activity.currentLayout.startAnimation(translateAnimation);
			activity.otherLayout.startAnimation(translateAnimation);
			// Resetting otherLayout's margin to 0 puts it back in view; the animation only moves
			// the drawing, not the layout.
			layoutParams.setMargins(0, 0, 0, 0);
			activity.otherLayout.setLayoutParams(layoutParams);
			// 修改layout对象的引用
			if (activity.otherLayout == activity.firstLayout) {
				// Back on the first page: there is no page to the left, and secondLayout is again
				// the next page.
				activity.otherLayout = null;
				activity.currentLayout = activity.firstLayout;
				activity.nextLayout = activity.secondLayout;

				// 修改指示器
				Resources resources = activity.getBaseContext().getResources();
				Drawable page_indicator_focused = resources
						.getDrawable(R.drawable.page_indicator_focused);
				// 设置背景图片
				activity.dotTwo
						.setBackgroundDrawable(page_indicator_focused);
				Drawable page_indicator_unfocused = resources
						.getDrawable(R.drawable.page_indicator_unfocused);
				// 设置背景图片
				activity.dotOne
						.setBackgroundDrawable(page_indicator_unfocused);
			}
		} else {
			// Already on the last page, so the fling is not consumed.
			if (activity.nextLayout == null) {
				return false;
			}
			android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) activity.currentLayout.getLayoutParams();
			int layoutWidth = activity.currentLayout.getWidth();
			// Example: a 480 px wide page dragged by -200 starts the slide at 281 and ends at 0.
			TranslateAnimation translateAnimation = new TranslateAnimation(layoutWidth+distance+1, 0, 0, 0);
			translateAnimation.setDuration(280);
			activity.currentLayout.startAnimation(translateAnimation);
			activity.nextLayout.startAnimation(translateAnimation);
			// A negative left margin equal to the page width pushes currentLayout off the left
			// edge, so the following page in the LinearLayout takes its place.
			layoutParams.setMargins(-layoutWidth, 0, 0, 0);
			activity.currentLayout.setLayoutParams(layoutParams);
			// 修改layout对象的引用
			if (activity.currentLayout == activity.firstLayout) {
				// firstLayout becomes the page to the left so a later rightward fling can bring it
				// back; there is no next page after secondLayout.
				activity.otherLayout = activity.firstLayout;
				activity.currentLayout = activity.secondLayout;
				activity.nextLayout = null;
				// 修改指示器
				Resources resources = activity.getBaseContext().getResources();
				Drawable page_indicator_focused = resources
						.getDrawable(R.drawable.page_indicator_focused);
				// 设置背景图片
				activity.dotOne
						.setBackgroundDrawable(page_indicator_focused);
				Drawable page_indicator_unfocused = resources
						.getDrawable(R.drawable.page_indicator_unfocused);
				// 设置背景图片
				activity.dotTwo
						.setBackgroundDrawable(page_indicator_unfocused);
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Only animates here; no margins or layout references change, so nothing is committed
		// until onFling.
		int distance = (int) (e2.getX() - e1.getX());
		if (distance > 0) {
			if (activity.otherLayout != null) {
				TranslateAnimation translateAnimation = new TranslateAnimation(distance, 0, 0, 0);
				translateAnimation.setDuration(280);
				activity.currentLayout.startAnimation(translateAnimation);
				activity.otherLayout.startAnimation(translateAnimation);
			}

		} else {
			if (activity.nextLayout != null) {
				TranslateAnimation translateAnimation = new TranslateAnimation(distance, 0, 0, 0);
				translateAnimation.setDuration(280);
				activity.currentLayout.startAnimation(translateAnimation);
				activity.nextLayout.startAnimation(translateAnimation);
			}
		}
		// Returns false even when it animated, so the scroll is reported as not consumed.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
