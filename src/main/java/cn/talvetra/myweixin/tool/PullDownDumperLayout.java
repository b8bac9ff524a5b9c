/*
 * Lets the user drag a vertical layout's content downward from the top and animates it back on
 * release. onInterceptTouchEvent takes over a gesture only when it moves down past the touch slop
 * while the first child is already at its top. onTouchEvent then shifts the content by half the
 * finger's motion using negative scroll values. A Scroller driven from computeScroll returns it to
 * 0. downY and lastY are shared between the two handlers.
 */
package cn.talvetra.myweixin.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical LinearLayout whose content can be pulled down from the top, following the finger at
 * half its travel, and springs back when released.
 */
public class PullDownDumperLayout extends LinearLayout {
    private final Scroller scroller;
    private final int touchSlop;
    private float downY;
    private float lastY;

    public PullDownDumperLayout(Context context) {
        this(context, null);
    }

    public PullDownDumperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** True when the first child can still scroll its own content up. */
    private boolean childCanScrollUp() {
        View child = getChildAt(0);
        // With no child, a pull is always allowed.
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward motion past the slop starts a pull. Taps, upward swipes and
                // scrolling inside the child still go to the child.
                if (ev.getY() - downY > touchSlop && !childCanScrollUp()) {
                    // Resetting lastY here makes the first pulled move measure from this point, so
                    // the content does not jump by the slop.
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Uses half the finger's motion: a 40 px drag down gives dy = 20, which takes
                // scrollY from 0 to -20 and shows the content 20 px lower.
                int dy = (int) ((ev.getY() - lastY) / 2);
                lastY = ev.getY();
                // Clamping to 0 stops the content from being pushed above its resting place when
                // the finger moves back up.
                scrollTo(0, Math.min(0, getScrollY() - dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Animates from the current scrollY back to 0 over 300 ms; computeScroll applies
                // each step.
                scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 300);
                invalidate();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            // Asks for another frame until the Scroller reports that it has finished.
            postInvalidate();
        }
    }
}
