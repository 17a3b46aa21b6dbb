/*
 * Copies the cover's background into a bitmap on the first touch, then erases round strokes from
 * it with a clear-mode paint. When a stroke ends, a grid sample of the bitmap's transparent pixels
 * is compared with the threshold. The setters return this, so they can be chained before attach,
 * and pause, resume and release control touch handling afterwards.
 */
package com.dranerel.android.template.order.widget.scratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a cover view into a scratch card over the view behind it. Finger strokes erase the cover;
 * once the erased share reaches the threshold the callback runs once, and with auto-clear the
 * rest of the cover goes away too.
 */
public class ScratchCardHelper implements View.OnTouchListener {
    private final Context context;
    /**
     * Clear mode turns the pixels it paints fully transparent, and round caps and joins keep
     * strokes free of gaps at corners.
     */
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double threshold = 0.5d;
    private boolean autoClear;
    private boolean touchEnabled = true;
    private boolean paused;
    /**
     * Once true, every later touch is ignored and nothing resets it, so the callback and
     * auto-clear happen at most once.
     */
    private boolean scratched;
    private Runnable onScratched;

    private View cover;
    /**
     * Created lazily by ensureSurface, because the cover has no size until it is laid out.
     */
    private Bitmap surface;
    private Canvas surfaceCanvas;
    private float lastX;
    private float lastY;

    public ScratchCardHelper(Context context) {
        this.context = context;
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // The default stroke is 20dp; for example, at a density of 3 this is 60px.
        erasePaint.setStrokeWidth(20 * context.getResources().getDisplayMetrics().density);
    }

    /** Share of the cover (0..1) that must be erased before the card counts as scratched. */
    public ScratchCardHelper setThreshold(double threshold) {
        this.threshold = threshold;
        return this;
    }

    /** Width of a finger stroke in dp. */
    public ScratchCardHelper setStrokeWidth(Context context, int dp) {
        erasePaint.setStrokeWidth(dp * context.getResources().getDisplayMetrics().density);
        return this;
    }

    /** Whether the rest of the cover is cleared once the threshold is reached. */
    public ScratchCardHelper setAutoClear(boolean autoClear) {
        this.autoClear = autoClear;
        return this;
    }

    public ScratchCardHelper setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
        return this;
    }

    public ScratchCardHelper setOnScratchedCallback(Runnable onScratched) {
        this.onScratched = onScratched;
        return this;
    }

    /** Makes cover the scratch surface lying over behind. */
    public ScratchCardHelper attach(View cover, View behind) {
        this.cover = cover;
        cover.setVisibility(View.VISIBLE);
        behind.setVisibility(View.VISIBLE);
        cover.setOnTouchListener(this);
        return this;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void release() {
        if (cover != null) {
            cover.setOnTouchListener(null);
        }
        cover = null;
        surface = null;
        surfaceCanvas = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the cover's own handling; this also happens before
        // layout, when ensureSurface cannot build the bitmap yet.
        if (!touchEnabled || paused || scratched || !ensureSurface()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // A round-capped point erases a dot, so a tap without movement still scratches.
                surfaceCanvas.drawPoint(x, y, erasePaint);
                break;
            case MotionEvent.ACTION_MOVE:
                // Joining the previous point to the current one keeps the stroke continuous
                // between move events that arrive far apart.
                surfaceCanvas.drawLine(lastX, lastY, x, y, erasePaint);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The erased share is measured only when a stroke ends, so the pixel sampling runs
                // once per stroke rather than on every move.
                checkScratched();
                break;
            default:
                break;
        }
        v.invalidate();
        // Consuming ACTION_DOWN is what makes the move and up events of the same gesture arrive
        // here.
        return true;
    }

    /** Draws the cover's look into a bitmap that strokes can erase, once the cover has a size. */
    private boolean ensureSurface() {
        if (surface != null) {
            return true;
        }
        int w = cover.getWidth();
        int h = cover.getHeight();
        // A cover that has not been laid out yet has zero size, and no bitmap can be made for it.
        if (w <= 0 || h <= 0) {
            return false;
        }
        surface = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        surfaceCanvas = new Canvas(surface);
        Drawable background = cover.getBackground();
        if (background != null) {
            background.setBounds(0, 0, w, h);
            background.draw(surfaceCanvas);
        } else {
            surfaceCanvas.drawColor(Color.LTGRAY);
        }
        // The bitmap replaces the cover's background, so erased pixels show the view behind the
        // cover.
        cover.setBackground(new BitmapDrawable(context.getResources(), surface));
        return true;
    }

    private void checkScratched() {
        int w = surface.getWidth();
        int h = surface.getHeight();
        // Samples about 40 points along the shorter side; for 400×200 px the step is 5, giving
        // 80×40 = 3200 samples, and for a side under 40 px the step falls back to 1.
        int step = Math.max(1, Math.min(w, h) / 40);
        int total = 0;
        int erased = 0;
        for (int x = 0; x < w; x += step) {
            for (int y = 0; y < h; y += step) {
                total++;
                if (Color.alpha(surface.getPixel(x, y)) == 0) {
                    erased++;
                }
            }
        }
        // With a threshold of 0.5 and 3200 samples, at least 1600 samples must be transparent.
        if (total > 0 && erased >= threshold * total) {
            scratched = true;
            if (autoClear) {
                // INVISIBLE hides the rest of the cover but keeps its space in the layout.
                cover.setVisibility(View.INVISIBLE);
            }
            if (onScratched != null) {
                onScratched.run();
            }
        }
    }
}
