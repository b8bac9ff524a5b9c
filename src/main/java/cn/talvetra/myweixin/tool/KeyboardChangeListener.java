/*
 * Watches every layout pass of an activity's decor view and infers the soft keyboard's state from
 * how much of the window is still visible. The listener registers itself in its constructor and
 * remembers the last state. It calls the KeyBoardListener only when that state flips.
 */
package cn.talvetra.myweixin.tool;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard opening and closing, seen as the window's visible area shrinking by
 * more than a quarter of the screen's height.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View contentView;
    private KeyBoardListener keyBoardListener;
    /**
     * Starts false, so a keyboard that is already open at the first layout is reported as a
     * change.
     */
    private boolean showing = false;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.getWindow().getDecorView();
        // Registering here means layout passes are observed from construction on, even before a
        // KeyBoardListener is set.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = contentView.getRootView().getHeight();
        // This is the height hidden below the visible frame. For example, a 2000 px root with a
        // visible bottom of 1200 gives 800, which is above 2000/4 = 500, so the keyboard counts as
        // shown. A 100 px navigation bar stays below the threshold.
        int keyboardHeight = screenHeight - visible.bottom;
        boolean show = keyboardHeight > screenHeight / 4;
        // Repeated layouts in the same state are ignored, so the callback fires once per open and
        // once per close.
        if (show != showing) {
            showing = show;
            if (keyBoardListener != null) {
                // On close the height is reported as 0 rather than as the small leftover gap.
                keyBoardListener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }
}
