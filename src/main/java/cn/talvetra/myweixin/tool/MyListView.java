package cn.talvetra.myweixin.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.talvetra.myweixin.QunfaActivity;

/**
 * Pulls the list past its first or last item and springs it back; the view posts itself to run the
 * spring-back animation.
 */
public class MyListView extends ListView implements Runnable {
        private float mLastDownY = 0;// last down touch position
        private int mDistance = 0;// distance the list view has been scrolled
        private int mStep = 10;// scroll steps
        private boolean mPositive = false;// scroll direction
        public MyListView(Context context) {
            super(context);
        }
        public MyListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        public MyListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        /**
         * One spring-back frame moves mDistance toward 0 by mStep, then adds 5 to mStep. From 100
         * with step 1 it goes 99, 93, 82, 66, 45, 19, then overshoots 0 and snaps to 0.
         */
        @Override
        public void run() {
            // scroll down or up
            scrollTo(0, mDistance += mDistance > 0 ? -mStep : mStep);

            // scroll finished
            if ((mPositive && mDistance <= 0) || (!mPositive && mDistance >= 0)) {
                // Crossing zero ends the animation; clearing mLastDownY lets the next drag record
                // a fresh start.
                scrollTo(0, mDistance = 0);
                mLastDownY = 0;
                return;
            }

            // speed up
            mStep += 5;

            // keep scrolling
            postDelayed(this, 10);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // just record the touch position
                    if(getFirstVisiblePosition() == 0||getLastVisiblePosition() == getCount() - 1 ){
                        // At either end the down position is kept for a pull, and the down
                        // event still reaches ListView so taps and scrolling work.
                        mLastDownY = ev.getY();
                        break;
                    }else{
                        mDistance = 0;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    // no down position recorded yet, init value
                    if (mLastDownY == 0) {
                        // 0 means no start was recorded, for example when the drag began away from
                        // both ends.
                        mLastDownY = ev.getY();
                    }

                    // distance to move
                    mDistance = (int) (mLastDownY - ev.getY());
                    // Negative means the finger moved down, positive means up. Pulling needs items
                    // in UserDate.mylistbean and the edge row fully in place in
                    // QunfaActivity.mylistiew. The view moves half the finger distance, so 80px
                    // down scrolls to -40, and mDistance keeps the halved value.
                    if(null!=UserDate.mylistbean&&UserDate.mylistbean.size()>0&&((mDistance < 0 && getFirstVisiblePosition() == 0
                     && QunfaActivity.mylistiew.getChildAt(0).getTop() >= QunfaActivity.mylistiew.getPaddingTop())
                      ||  (mDistance > 0 && getLastVisiblePosition() == getCount() - 1 && QunfaActivity.mylistiew.getChildAt(QunfaActivity.mylistiew.getChildCount() - 1).getBottom() == QunfaActivity.mylistiew.getHeight()))) {
                        // scroll
                        scrollTo(0, mDistance /= 2);
                        return true;
                    }else{
                        mDistance = 0;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // check if it's first or last item and should scroll back
                    if ((mDistance < 0 && getFirstVisiblePosition() == 0)
                            || (mDistance > 0 && getLastVisiblePosition() == getCount() - 1)) {
                        // init value
                        mStep = 1;
                        // The direction is fixed here so run() can tell when it has crossed zero;
                        // the animation starts with a step of 1.
                        mPositive = mDistance >= 0;
                        // start scroll
                        post(this);
                        return true;
                    }else{
                        mDistance = 0;
                    }
                    break;
            }
            return super.onTouchEvent(ev);
        }
    }
