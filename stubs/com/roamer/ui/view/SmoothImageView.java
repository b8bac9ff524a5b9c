/*
 * Stand-in for com.roamer.ui.view.SmoothImageView, an outside image-viewer widget that no registry
 * serves: an ImageView that zooms its picture from a thumbnail's on-screen rectangle to fill
 * itself (transformIn) and back (transformOut), holding only the members this app calls.
 */
package com.roamer.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SmoothImageView extends ImageView {
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    public interface TransformListener {
        /** mode is STATE_TRANSFORM_IN (1) after transformIn, STATE_TRANSFORM_OUT (2) after transformOut. */
        void onTransformComplete(int mode);
    }

    private Activity mActivity;
    private TransformListener mListener;
    private int mOriginalWidth;
    private int mOriginalHeight;
    private int mOriginalLocationX;
    private int mOriginalLocationY;
    /** 0 = picture at the thumbnail's rectangle, 1 = picture fills the view. */
    private float mProgress = 1f;
    private ValueAnimator mAnimator;
    private final ColorDrawable mBackdrop = new ColorDrawable(Color.BLACK);

    public SmoothImageView(Context context, Activity activity) {
        super(context);
        mActivity = activity;
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The activity whose window background fades to black as the picture zooms in, and back. */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setOnTransformListener(TransformListener listener) {
        mListener = listener;
    }

    /** The thumbnail's size and its top-left corner on the screen (getLocationOnScreen). */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        mOriginalWidth = width;
        mOriginalHeight = height;
        mOriginalLocationX = locationX;
        mOriginalLocationY = locationY;
    }

    /** Zooms from the thumbnail to full size once the view is on screen, then reports 1. */
    public void transformIn() {
        mProgress = 0f;
        animateTo(1f, STATE_TRANSFORM_IN);
    }

    /** Zooms back to the thumbnail, then reports 2. */
    public void transformOut() {
        animateTo(0f, STATE_TRANSFORM_OUT);
    }

    private void animateTo(final float end, final int mode) {
        if (mActivity != null) {
            mBackdrop.setAlpha((int) (255 * mProgress));
            mActivity.getWindow().setBackgroundDrawable(mBackdrop);
        }
        // post runs at once when attached, otherwise when the view is attached and laid out.
        post(new Runnable() {
            @Override
            public void run() {
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                mAnimator = ValueAnimator.ofFloat(mProgress, end);
                mAnimator.setDuration(300);
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mProgress = (Float) animation.getAnimatedValue();
                        mBackdrop.setAlpha((int) (255 * mProgress));
                        invalidate();
                    }
                });
                mAnimator.addListener(new AnimatorListenerAdapter() {
                    private boolean canceled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        canceled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!canceled && mListener != null) {
                            mListener.onTransformComplete(mode);
                        }
                    }
                });
                mAnimator.start();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (mProgress >= 1f || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            if (mProgress > 0f) {
                super.onDraw(canvas);
            }
            return;
        }
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        float p = mProgress;
        float left = (mOriginalLocationX - loc[0]) * (1 - p);
        float top = (mOriginalLocationY - loc[1]) * (1 - p);
        float right = left + mOriginalWidth + (getWidth() - mOriginalWidth) * p;
        float bottom = top + mOriginalHeight + (getHeight() - mOriginalHeight) * p;
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The thumbnail shows the picture cropped to fill it; the full view fits it whole.
        float cropScale = Math.max(mOriginalWidth / (float) dw, mOriginalHeight / (float) dh);
        float fitScale = Math.min(getWidth() / (float) dw, getHeight() / (float) dh);
        float scale = cropScale + (fitScale - cropScale) * p;
        Rect bounds = new Rect(d.getBounds());
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        canvas.translate((left + right - dw * scale) / 2, (top + bottom - dh * scale) / 2);
        canvas.scale(scale, scale);
        d.setBounds(0, 0, dw, dh);
        d.draw(canvas);
        d.setBounds(bounds);
        canvas.restore();
    }
}
