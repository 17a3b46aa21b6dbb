/*
 * Shows and hides a panel laid over the activity's content view. The constructor inflates the
 * panel but does not attach it. show() adds it to android.R.id.content and slides the content up.
 * dismiss() slides it down and removes it once the animation ends. isShowing is simply whether the
 * panel currently has a parent, and the dismissing flag blocks a second dismiss while the first
 * animation runs.
 */
package com.dranerel.framework.widget.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.dranerel.framework.R;

/**
 * A picker panel that slides up from the bottom of the activity over a dimmed screen. Subclasses
 * inflate their content into contentContainer. When cancelable, a tap on the dimmed part closes it.
 */
public class BasePickerView {

    private static final long ANIMATION_DURATION = 300L;

    protected Context context;
    protected ViewGroup contentContainer;
    private final ViewGroup decorView;
    private final ViewGroup rootView;
    private boolean dismissing;

    public BasePickerView(Context context) {
        this.context = context;
        // The context must be an Activity, because the panel is added to that activity's content
        // view.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated with the content view's layout params but not attached. It is attached only in
        // show().
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.widget_picker_base, decorView, false);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        // Taps on the panel itself stay with the panel.
        contentContainer.setClickable(true);
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void show() {
        // A second show while the panel is visible does nothing and does not replay the animation.
        if (isShowing()) {
            return;
        }
        decorView.addView(rootView);
        // Slides the content from one full height below its place up to its place.
        TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIMATION_DURATION);
        contentContainer.startAnimation(in);
    }

    public void dismiss() {
        // A repeated tap during the slide-out would otherwise start the animation again.
        if (dismissing || !isShowing()) {
            return;
        }
        dismissing = true;
        TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        out.setDuration(ANIMATION_DURATION);
        // Keeps the panel at its end position, off-screen, until it is removed, so it does not
        // flash back in place for a frame.
        out.setFillAfter(true);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted rather than done inside the animation callback, so the
                // view tree is not changed while the animation is still being finished.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(rootView);
                        // Clears the fill-after state so the next show() starts from a clean
                        // animation.
                        contentContainer.clearAnimation();
                        dismissing = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(out);
    }

    public void setCancelable(boolean cancelable) {
        // Only touches that reach the root, meaning the dimmed area outside the clickable content,
        // call dismiss. Returning false lets the event go on. Passing false removes the listener.
        rootView.setOnTouchListener(cancelable ? new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return false;
            }
        } : null);
    }
}
