/*
 * Timer task that eases the wheel toward a target offset: each run moves totalScrollY by a tenth
 * of the distance still left, at least one unit, and posts MESSAGE_INVALIDATE so the handler
 * redraws. When the distance left is within one unit, or a non-looping wheel would reach its first
 * or last item, it cancels the scheduled future and posts MESSAGE_SCROLL_END so selection handling
 * runs on the handler's thread.
 */
package com.dranerel.framework.widget.pickerview.lib;

import java.util.TimerTask;

final class ScrollTask extends TimerTask
{
	final WheelView wheelView;
    int startOffset;
    int remainingDistance;
    int step;

    ScrollTask(WheelView wheelview, int startOffset)
    {
    	wheelView = wheelview;
    	this.startOffset = startOffset;
    	remainingDistance = Integer.MAX_VALUE;
        step = 0;
    }

    public final void run()
    {
    	// Integer.MAX_VALUE marks the first run
    	if (remainingDistance == Integer.MAX_VALUE)
    	   remainingDistance = startOffset;
        // The cast truncates toward zero: remaining 45 gives step 4 (4.5 cut), and any distance
        // under 10 in size gives 0, which is replaced below by -1 or 1 so the scroll always ends.
        step = (int)((float)remainingDistance * 0.1F);

        if (step == 0)
        	if (remainingDistance < 0)
        		step = -1;
        	else
        		step = 1;
        // A distance of -1, 0 or 1 ends the scroll without applying the step computed above. For
        // example, start -3 moves by -1 twice and then stops at -1.
        if (Math.abs(remainingDistance) <= 1)
        {
            wheelView.cancelFuture();
            wheelView.handler.sendEmptyMessage(WheelHandler.MESSAGE_SCROLL_END);
            return;
        } else
        {
            wheelView.totalScrollY = wheelView.totalScrollY + step;
            if (!wheelView.isLoop)
            {
                float topLimitation = (float)(-wheelView.initPosition) * wheelView.itemHeight;
                float bottomLimitation = (float)((wheelView.getItemsCount() - 1) - wheelView.initPosition) * wheelView.itemHeight;
                if (wheelView.totalScrollY <= topLimitation || wheelView.totalScrollY >= bottomLimitation)
                {
                	// Undo the step so totalScrollY stays inside the first/last item limits.
                	wheelView.totalScrollY = wheelView.totalScrollY - step;
                    wheelView.cancelFuture();
                    wheelView.handler.sendEmptyMessage(WheelHandler.MESSAGE_SCROLL_END);
                    return;
                }
            }
            wheelView.handler.sendEmptyMessage(WheelHandler.MESSAGE_INVALIDATE);
            remainingDistance = remainingDistance - step;
            return ;
        }
    }
}
