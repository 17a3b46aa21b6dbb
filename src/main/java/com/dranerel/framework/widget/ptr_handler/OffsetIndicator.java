package com.dranerel.framework.widget.ptr_handler;

/**
 * Reports one fixed offset from both getOffsetToKeepHeaderWhileLoading() and getOffsetToRefresh(); it changes only through setCurrentOffset.
 */
public  class OffsetIndicator extends in.srain.cube.views.ptr.indicator.PtrIndicator {

	private float scaleFactor;
	private int currentOffset;

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public void setCurrentOffset(int currentOffset) {
		this.currentOffset = currentOffset;
	}

	@Override
	public int getOffsetToKeepHeaderWhileLoading() {
		return getOffsetToRefresh();
	}

	@Override
	public int getOffsetToRefresh() {
		return currentOffset;
	}
}
