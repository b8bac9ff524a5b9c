/*
 * Draws animated lightning bolts from a chosen point toward the view's edges. start and stop flip
 * an active flag. While it is set, each onDraw paints a faint random flash and four freshly
 * randomised bolts, then schedules the next frame 60 ms later, so the animation keeps redrawing
 * itself until stop. bolt builds each jagged line into one shared Path by recursive midpoint
 * displacement.
 */
package cn.talvetra.myweixin.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Draws flickering lightning bolts from a point to the screen's edges while it is active.
 */
public class LightningView extends View {
    private static final int BOLTS = 4;
    private static final long FRAME_MS = 60;
    private final Random random = new Random();
    /**
     * A wide translucent blue stroke drawn first as a halo; core is the thin white line drawn over
     * it.
     */
    private final Paint glow = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint core = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean active = false;
    private float startX, startY;

    public LightningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        glow.setStyle(Paint.Style.STROKE);
        glow.setStrokeJoin(Paint.Join.ROUND);
        glow.setColor(Color.argb(110, 120, 170, 255));
        // The stroke widths 8 and 2 are passed through UniCode.dip2px before use.
        glow.setStrokeWidth(UniCode.dip2px(context, 8));
        core.setStyle(Paint.Style.STROKE);
        core.setStrokeJoin(Paint.Join.ROUND);
        core.setColor(Color.WHITE);
        core.setStrokeWidth(UniCode.dip2px(context, 2));
    }

    /** Starts the bolts at (x, y), or moves them there when already active. */
    public void start(float x, float y) {
        startX = x;
        startY = y;
        active = true;
        invalidate();
    }

    public void stop() {
        active = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning here also skips postInvalidateDelayed, which is what ends the frame loop after
        // stop. The size check keeps nextInt from being given 0.
        if (!active || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The alpha changes from 0 to 59 each frame, which gives the flicker.
        canvas.drawColor(Color.argb(random.nextInt(60), 200, 220, 255));
        for (int i = 0; i < BOLTS; i++) {
            float endX, endY;
            // The first coin picks the left/right or the top/bottom pair of edges and the second
            // picks one edge of the pair, so each bolt ends at a random point on an edge.
            if (random.nextBoolean()) {
                endX = random.nextBoolean() ? 0 : getWidth();
                endY = random.nextInt(getHeight());
            } else {
                endX = random.nextInt(getWidth());
                endY = random.nextBoolean() ? 0 : getHeight();
            }
            path.reset();
            path.moveTo(startX, startY);
            // The starting offset is an eighth of the longer side, so 1920 px gives 240. It halves
            // at each level until it falls below 4: 240, 120, 60, 30, 15 and 7.5 each split, and
            // 3.75 draws, giving 64 segments per bolt.
            bolt(startX, startY, endX, endY, Math.max(getWidth(), getHeight()) / 8f);
            canvas.drawPath(path, glow);
            canvas.drawPath(path, core);
        }
        postInvalidateDelayed(FRAME_MS);
    }

    /** Adds a jagged line to (x2, y2): each half's midpoint is pushed aside by up to offset. */
    private void bolt(float x1, float y1, float x2, float y2, float offset) {
        // Each call continues from the path's current point, so the lineTo calls chain into one
        // unbroken line that starts at the moveTo.
        if (offset < 4) {
            path.lineTo(x2, y2);
            return;
        }
        // The midpoint moves by up to half the offset in either direction on each axis.
        float mx = (x1 + x2) / 2 + (random.nextFloat() - 0.5f) * offset;
        float my = (y1 + y2) / 2 + (random.nextFloat() - 0.5f) * offset;
        bolt(x1, y1, mx, my, offset / 2);
        bolt(mx, my, x2, y2, offset / 2);
    }
}
