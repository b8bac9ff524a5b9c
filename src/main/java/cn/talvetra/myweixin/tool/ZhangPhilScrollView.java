/*
 * A ScrollView with its vertical scrollbar hidden and overscroll always on, whose vertical
 * overscroll distance is fixed at 200 dp converted to pixels. Both constructors run init, so views
 * created in code and views inflated from XML behave the same.
 */
package cn.talvetra.myweixin.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ZhangPhilScrollView extends ScrollView {
    private Context mContext;
    private int newMaxOverScrollY;
    private static final int MAX_OVERSCROLL_Y = 200;//单位是dp，跟设备无关

    public ZhangPhilScrollView(Context context) {
        super(context);
        init(context);
    }
    public ZhangPhilScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private void init(Context context) {
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates to whole pixels: density 3.0 gives 600 px and 1.5 gives 300.
        newMaxOverScrollY = (int) (MAX_OVERSCROLL_Y * density);

        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    // 用按密度换算后的值替换纵向最大越界滚动距离
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Passes every other argument through unchanged, so the maxOverScrollY the caller passed
        // in has no effect.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, newMaxOverScrollY, isTouchEvent);
    }
}
