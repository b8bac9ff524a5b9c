/*
 * Clips an ImageView's drawing to a rounded rectangle covering the whole view, recomputing the
 * radius from the current size on every draw. The Path and RectF are reused fields rather than new
 * objects on each frame.
 */
package cn.talvetra.myweixin.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture with rounded corners (a tenth of its shorter side).
 */
public class RoundRectImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 300×200 view gets corners of radius 20; a zero-size view gets 0.
        float radius = Math.min(getWidth(), getHeight()) / 10f;
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip applies only between save and restore, so the ImageView's content is cut while
        // drawing after onDraw is not. The background, drawn before onDraw, keeps square corners.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
