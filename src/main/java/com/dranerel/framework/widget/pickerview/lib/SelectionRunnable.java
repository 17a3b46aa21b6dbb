/*
 * Runnable that passes the wheel's current item to its onItemSelectedListener, which must be
 * non-null when this runs.
 */
package com.dranerel.framework.widget.pickerview.lib;

final class SelectionRunnable implements Runnable
{
	final WheelView wheelView;

    SelectionRunnable(WheelView wheelview)
    {
    	wheelView = wheelview;
    }

    public final void run()
    {
        wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());
    }
}
