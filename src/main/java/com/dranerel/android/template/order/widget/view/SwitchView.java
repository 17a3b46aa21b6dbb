/*
 * Draws a pill-shaped on/off switch and turns taps into state changes or state requests.
 * onTouchEvent turns a finger lift into performClick, which flips the state itself or passes the
 * request to the listener. toggleSwitch is the only place opened changes, and it repaints through
 * onDraw, which reads opened for the track colour and the knob side.
 */
package com.dranerel.android.template.order.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch. A tap asks the listener to turn it on or off (toggleToOn / toggleToOff); the
 * state changes only through toggleSwitch, so the listener may refuse. Without a listener a tap
 * flips it at once.
 */
public class SwitchView extends View {
    private static final int COLOR_ON = Color.parseColor("#4CD864");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private SwitchStateListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that performClick reports the click to accessibility and to any
        // OnClickListener.
        setClickable(true);
    }

    public interface SwitchStateListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    public void setOnStateChangedListener(SwitchStateListener listener) {
        this.listener = listener;
    }

    /** Sets the state without asking the listener. */
    public void toggleSwitch(boolean open) {
        // Repaints only on a real change, so a listener that answers with the current state causes
        // no redraw.
        if (opened != open) {
            opened = open;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Every event is consumed while enabled, including the down, so the matching up reaches
        // this view and triggers the click.
        return true;
    }

    @Override
    public boolean performClick() {
        // Runs any OnClickListener and sends the accessibility click event before the switch logic
        // runs.
        super.performClick();
        if (listener == null) {
            toggleSwitch(!opened);
        } else if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 50x30 dp wish unless the spec is exact or smaller: at density 2
        // the view asks for 100x60 px, and an AT_MOST width of 80 px yields 80.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob's radius is 0.42 of the height: with h = 60 the track radius is 30 and the knob
        // radius 25.2, centred at x = 30 when off or at w - 30 when on.
        float inset = h * 0.08f;
        float cx = opened ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
