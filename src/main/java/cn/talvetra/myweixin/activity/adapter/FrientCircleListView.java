/*
 * A ListView that lets the list be dragged past its top or bottom and then springs back. At either
 * end a drag scrolls the whole view by half the finger distance with scrollTo. On release the view
 * posts itself as a Runnable that steps the offset back to zero with growing steps. The end checks
 * read the children of the static FrientCircleActivity.mListView, and a downward pull at the top
 * also calls FrientCircleActivity.endAnit().
 */
package cn.talvetra.myweixin.activity.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.talvetra.myweixin.activity.FrientCircleActivity;

public class FrientCircleListView extends ListView implements Runnable {
	/**
	 * Y of the drag anchor; 0 means no anchor yet, so the next move event sets one.
	 */
	private float mLastDownY = 0;
	/**
	 * Anchor minus current Y: negative when pulling down at the top, positive when pulling up at
	 * the bottom.
	 */
	private int mDistance = 0;
	private int mStep = 10;
	private boolean mPositive = false;
	private Context mContext;

	public FrientCircleListView(Context context) {
		super(context);
		mContext = context;

	}

	public FrientCircleListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public FrientCircleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (mLastDownY == 0) {
					mLastDownY = ev.getY();
				}
				mDistance = (int) (mLastDownY - ev.getY());
				if (FrientCircleActivity.mListView != null) {
					// At the top means the first item is visible and its top has not moved above
					// the list's top padding.
					if ((mDistance < 0 && getFirstVisiblePosition() == 0 && FrientCircleActivity.mListView.getChildAt(0).getTop() >= FrientCircleActivity.mListView.getPaddingTop())) {
						FrientCircleActivity.endAnit();
					}
					if ((mDistance < 0 && getFirstVisiblePosition() == 0 && FrientCircleActivity.mListView.getChildAt(0).getTop() >= FrientCircleActivity.mListView.getPaddingTop()) || (mDistance > 0 && getLastVisiblePosition() == getCount() - 1
							&& FrientCircleActivity.mListView.getChildAt(FrientCircleActivity.mListView.getChildCount() - 1).getBottom() == FrientCircleActivity.mListView.getHeight())) {
						// The offset is halved and kept: pulling 80 px down gives -80, stored and
						// scrolled as -40, and release starts from -40.
						scrollTo(0, mDistance /= 2);// 手机屏幕滑动的阻力
						return true;
					}
				}
				// Not pulled past an end: the anchor follows the finger, so a pull that starts
				// later in this gesture counts only from where it starts.
				mLastDownY = ev.getY();
				mDistance = 0;
				break;
			case MotionEvent.ACTION_UP:
				if ((mDistance < 0 && getFirstVisiblePosition() == 0)
						|| (mDistance > 0 && getLastVisiblePosition() == getCount() - 1)) {
					mStep = 1;
					// Records which side of zero the offset started on, so run stops once it
					// reaches or crosses zero.
					mPositive = mDistance >= 0;
					post(this);
					return true;
				}
				mDistance = 0;

				break;
			case MotionEvent.ACTION_DOWN:
				// At either end the down event is consumed here and not passed to ListView, and
				// the anchor is set.
				if (getFirstVisiblePosition() == 0 || getLastVisiblePosition() == getCount() - 1) {
					mLastDownY = ev.getY();
					return true;
				}
				mDistance = 0;
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void run() {
		// Trace from -40: step 1 gives -39, then step 6 gives -33, 11 gives -22, 16 gives -6 and
		// 21 gives 15; that crosses zero, so the view snaps to 0 and the anchor is cleared after
		// five steps.
		mDistance += mDistance > 0 ? -mStep : mStep;
		scrollTo(0, mDistance);
		if ((mPositive && mDistance <= 0) || (!mPositive && mDistance >= 0)) {
			scrollTo(0, 0);
			mDistance = 0;
			mLastDownY = 0;
		} else {// ListView回弹效果
			mStep += 5;
			postDelayed(this, 10);
		}
	}
}
