/*
 * A GridView sized to show all its rows at once.
 */
package cn.talvetra.myweixin.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按全部内容高度测量，使所有行都能显示
 */
public class NoScrollGridView extends GridView
{

    public NoScrollGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NoScrollGridView(Context context)
    {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold. With AT_MOST, the
        // grid measures up to its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
