/*
 * Draws a fixed column of 28 index labels ("↑", A to Z, "#") in equal vertical cells and turns
 * touches on it into selections. onTouchEvent maps the touch height to a cell, stores it in
 * selected, tells the registered callback once per change and asks for a redraw. onDraw then
 * paints the selected label green and the rest grey. Lifting or cancelling the touch clears the
 * selection.
 */
package cn.talvetra.myweixin.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index at the side of the contacts list: touching or sliding over a letter reports it.
 */
public class SideBar extends View {

    /**
     * Receives the cell index and its label each time a touch moves onto a different cell, not on
     * every move event.
     */
    public interface ISideBarSelectCallBack {
        void onSelectStr(int index, String selectStr);
    }

    private static final String[] LETTERS = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ISideBarSelectCallBack callBack;
    /**
     * Index of the highlighted label, or -1 while nothing is touched; onTouchEvent is its only
     * writer.
     */
    private int selected = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(UniCode.dip2px(context, 11));
    }

    public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets an equal share of the height, e.g. 560 px / 28 = 20 px per cell.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? Color.parseColor("#07C160") : Color.parseColor("#555555"));
            // ascent is negative, so subtracting half of (descent + ascent) moves the baseline
            // down to centre each glyph vertically in its cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch height as a fraction of the view, times 28, e.g. y = 290 on a 560 px view
        // gives 14.5, truncated to 14, which is "N".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // A finger sliding above or below the view reports a negative y or one past the height, so
        // the index is clamped to 0..27 before it indexes LETTERS.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != selected) {
                    selected = index;
                    if (callBack != null) {
                        callBack.onSelectStr(index, LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true for the down event keeps the following move and up events coming
                // to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
