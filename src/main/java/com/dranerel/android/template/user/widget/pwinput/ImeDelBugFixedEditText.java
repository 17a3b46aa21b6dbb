/*
 * Wraps the input method's connection so a backspace can be reported to a listener instead of
 * editing the text. When a DelKeyListener is set, each DEL key-down from the keyboard is handed to
 * it and consumed. A one-character deleteSurroundingText(1, 0) is turned into a DEL down/up pair
 * so that it reaches the same check. With no listener, all events reach the wrapped connection
 * unchanged.
 */
package com.dranerel.android.template.user.widget.pwinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class ImeDelBugFixedEditText extends EditText {
    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Read by DelKeyInputConnection on every key event; null means DEL events reach the wrapped
     * connection as usual.
     */
    private DelKeyListener delKeyListener;

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Passing true makes the wrapper mutable, so its target connection may later be replaced
        // through setTarget.
        return new DelKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class DelKeyInputConnection extends InputConnectionWrapper {

        public DelKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the key-down is consumed; the matching ACTION_UP still goes to the wrapped
            // connection.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (delKeyListener != null) {
                    delKeyListener.onDelKeyPressed();
                    return true;
                }

            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // a single backspace may arrive as deleteSurroundingText(1, 0); route it through sendKeyEvent
            if (beforeLength == 1 && afterLength == 0) {
                // With a listener set, the down event returns true and the up event is forwarded,
                // so the result is the target's answer to the up event. If the down send returns
                // false, && skips the up event entirely.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL));
            }

            // Any other lengths, such as (2, 0) or (0, 1), go straight to the target and are not
            // reported to the listener.
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    public void setDelKeyEventListener(DelKeyListener delKeyEventListener) {
        this.delKeyListener = delKeyEventListener;
    }

    public interface DelKeyListener {
        public abstract void onDelKeyPressed();
    }
}
