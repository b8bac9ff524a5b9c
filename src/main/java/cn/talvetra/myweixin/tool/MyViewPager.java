/*
 * A ViewPager subclass that adds no behaviour. Its two constructors only pass through, so it can
 * be created in code or inflated from layout XML.
 */
package cn.talvetra.myweixin.tool;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's page container.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
