/*
 * Stand-in for com.fireview.MyView, an outside fireworks view that no registry serves: each tap
 * bursts a firework of coloured sparks at the tap point; the sparks fly out, fall and fade, drawn
 * on the Canvas and moved once per frame by a Choreographer frame callback.
 */
package com.fireview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class MyView extends View implements Choreographer.FrameCallback {
    private static final int SPARKS = 80;
    /** Pixels per second squared, scaled by density. */
    private static final float GRAVITY = 180f;
    private static final float LIFE = 1.6f;

    private static class Spark {
        float x, y, vx, vy, age;
        int color;
    }

    private final List<Spark> sparks = new ArrayList<Spark>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private long lastFrame;
    private boolean running;

    public MyView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** A tap bursts one firework where the finger went down. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            burst(event.getX(), event.getY());
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Adds a burst of sparks around (x, y), all of one random hue, and starts the frames. */
    private void burst(float x, float y) {
        float hue = random.nextInt(360);
        for (int i = 0; i < SPARKS; i++) {
            Spark s = new Spark();
            double angle = random.nextDouble() * Math.PI * 2;
            float speed = (60 + random.nextFloat() * 160) * density;
            s.x = x;
            s.y = y;
            s.vx = (float) Math.cos(angle) * speed;
            s.vy = (float) Math.sin(angle) * speed;
            s.color = Color.HSVToColor(new float[]{(hue + random.nextInt(40)) % 360, 0.8f, 1f});
            sparks.add(s);
        }
        if (!running) {
            running = true;
            lastFrame = 0;
            Choreographer.getInstance().postFrameCallback(this);
        }
        invalidate();
    }

    /** The number of sparks still flying. */
    public int getSparkCount() {
        return sparks.size();
    }

    /** Moves every spark by the time since the last frame; stops when none is left. */
    @Override
    public void doFrame(long frameTimeNanos) {
        float dt = lastFrame == 0 ? 1 / 60f : Math.min((frameTimeNanos - lastFrame) / 1e9f, 0.1f);
        lastFrame = frameTimeNanos;
        Iterator<Spark> it = sparks.iterator();
        while (it.hasNext()) {
            Spark s = it.next();
            s.age += dt;
            if (s.age >= LIFE) {
                it.remove();
                continue;
            }
            s.vx *= 0.98f;
            s.vy = s.vy * 0.98f + GRAVITY * density * dt;
            s.x += s.vx * dt;
            s.y += s.vy * dt;
        }
        invalidate();
        if (sparks.isEmpty()) {
            running = false;
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Choreographer.getInstance().removeFrameCallback(this);
        running = false;
        sparks.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (sparks.isEmpty()) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(16 * density);
            canvas.drawText("点击屏幕放烟花", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float radius = 2.5f * density;
        for (Spark s : sparks) {
            paint.setColor(s.color);
            paint.setAlpha((int) (255 * (1 - s.age / LIFE)));
            canvas.drawCircle(s.x, s.y, radius, paint);
        }
    }
}
