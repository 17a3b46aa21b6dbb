/*
 * Pairs a header's view with the handler that receives its pull-to-refresh callbacks.
 */
package com.dranerel.framework.widget.ptr_handler;

import android.view.View;

import in.srain.cube.views.ptr.PtrUIHandler;

public interface PtrHeaderView {
	public View getView();

	public PtrUIHandler getPtrUIHandler();
}
