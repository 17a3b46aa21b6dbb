package com.dranerel.framework.widget.ptr_handler;

/**
 * Reports one fixed offset from both a() and b(); it changes only through setCurrentOffset.
 */
public  class OffsetIndicator extends in.srain.cube.views.ptr.a.a {

	private float scaleFactor;
	private int currentOffset;

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public void setCurrentOffset(int currentOffset) {
		this.currentOffset = currentOffset;
	}

	@Override
	public int a() {
		return b();
	}

	@Override
	public int b() {
		return currentOffset;
	}
}
