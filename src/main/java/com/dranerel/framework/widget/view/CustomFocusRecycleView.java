/*
 * RecyclerView that tells a press from a drag by timing. A press schedules a message for 200 ms
 * later that calls the move listener. A move arriving more than 100 ms after the press cancels
 * that message and asks the parent not to intercept the gesture. So the listener runs unless such
 * a move comes before the message fires; earlier moves and a release do not cancel it. Every event
 * still goes on to the normal RecyclerView dispatch.
 */
package com.dranerel.framework.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dranerel.framework.util.Logger;

import de.greenrobot.event.EventBus;

public class CustomFocusRecycleView extends RecyclerView {

    private Context context;

    public CustomFocusRecycleView(Context context) {
        super(context);
        this.context = context;
        EventBus.getDefault().register(context);
    }

    public CustomFocusRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 最后一次手指touch屏幕的时间
     */
    long downTime;
    long moveTime;
    long upTime = 0;

    /**
     * Handler bound to the looper of the constructing thread; message 1 is the delayed press
     * signal.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Logger.d("dade", "点击事件被父窗口处理");
                    if (moveListener != null) {
                        moveListener.onMove();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * DispatchTouch是控制touch事件的分发，利用getParent().requestDisallowInterceptTouchEvent(true);让父类不拦截
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case (MotionEvent.ACTION_DOWN):
                downTime = System.currentTimeMillis();
                Logger.d("dade", "点事件");
                Message message = Message.obtain();
                message.what = 1;
                // Each press queues its own message, and a qualifying move drops every pending
                // one, since removeMessages matches all messages with what equal to 1.
                handler.sendMessageDelayed(message, 200);
                break;
            case (MotionEvent.ACTION_MOVE):
                moveTime = System.currentTimeMillis();
                if (moveTime - downTime > 100) {// 忽略按下后100毫秒内的移动
                    Logger.d("dade", "滑事件");
                    // The parent stops intercepting until the current gesture ends.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    handler.removeMessages(1);
                }
                break;
            case MotionEvent.ACTION_UP:
                upTime = System.currentTimeMillis();
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    public boolean shouldIntercept() {
        return false;
    }

    private OnMoveListener moveListener;

    /**
     * May be null; the handler checks for null before calling it.
     */
    public void setOnMoveListener(OnMoveListener listener) {
        this.moveListener = listener;
    }

    /********************************* 申明回调接口 ************************************/
    public interface OnMoveListener {
        void onMove();
    }

}
