/*
 * Handler that maps the three message codes posted by scroll tasks to WheelView actions on the
 * handler's looper: redraw, continue a fling, or finish selection. Any other code is ignored.
 */
package com.dranerel.framework.widget.pickerview.lib;

import android.os.Handler;
import android.os.Message;

final class WheelHandler extends Handler
{
	/**
	 * Codes are 1000, 2000 and 3000. The switch only needs them to be distinct.
	 */
	public final static int MESSAGE_INVALIDATE = 1000;
	public final static int MESSAGE_FLING = MESSAGE_INVALIDATE + 1000;
	public final static int MESSAGE_SCROLL_END = MESSAGE_FLING + 1000;
	final WheelView wheelView;

	WheelHandler(WheelView wheelview)
	{
		this.wheelView = wheelview;
	}

	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		case MESSAGE_INVALIDATE:
			wheelView.invalidate();
			return;

		case MESSAGE_FLING:
			wheelView.smoothScroll(WheelView.ACTION.FLING);
			return;

		case MESSAGE_SCROLL_END:
			wheelView.onItemSelected();
			return;

		default:
			return;
		}
	}
}
