/*
 * Pull-to-refresh header for PtrFrameLayout that draws a growing arc while the user pulls and a
 * filled circle once refresh begins, with an inflated loading view shown only during refresh. The
 * PtrUIHandler callbacks set a status byte (1 reset, 2 prepare, 3 refresh begin, 4 complete), and
 * onDraw reads it to pick the arc or the circle. onSizeChanged derives the circle geometry, and
 * onUIPositionChange copies it into arcBounds and invalidates. setPtrFrameLayout installs an
 * OffsetIndicator whose refresh offset is the fixed header height, and it must run before the
 * first draw because onDraw reads that indicator.
 */
package com.dranerel.framework.widget.ptr_handler;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranerel.framework.AppResources;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class ApPtrUIHandler extends LinearLayout implements PtrHeaderView, PtrUIHandler {

	private static final int BACKGROUND_COLOR = AppResources.Color.dranerel_c10;
	private static final float CIRCLE_SIZE_DP = 35.0F;
	private static final float HEADER_HEIGHT_DP = 70.0F;
	private static final int ARC_COLOR = 0xffe3dfd4;
	private static final float STROKE_WIDTH_DP = 1.5f;
	private static final int FILL_COLOR = 0xffe3dfd4;
	private Paint paint = new Paint();
	/**
	 * Gap between the circle's top and the view's top; onDraw uses it as the pull span over which
	 * the arc grows from empty to full.
	 */
	private float arcRange;
	/**
	 * Starts at 1, the reset state, so the pull arc is drawn until a refresh begins.
	 */
	private byte status = 1;
	private float radius;
	private float strokeWidth;
	private float viewWidth;
	private float viewHeight;
	private float centerX;
	private float centerY;
	private float density;
	private PtrFrameLayout ptrFrameLayout;
	private OffsetIndicator indicator;
	private RectF arcBounds = new RectF();
	private View loadingView;
	private ImageView loadingImage;

	public ApPtrUIHandler(Context context) {
		super(context);
		init();
	}

	public ApPtrUIHandler(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ApPtrUIHandler(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ApPtrUIHandler(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public void setPtrFrameLayout(PtrFrameLayout ptrFrameLayout) {
		this.ptrFrameLayout = ptrFrameLayout;
		indicator = new OffsetIndicator();
		indicator.setScaleFactor(density);
		// Header height rounded to pixels: 70dp at density 2 gives 140, so a pull of 140 px
		// reaches the refresh offset and is also kept while loading.
		indicator.setCurrentOffset((int) (HEADER_HEIGHT_DP*density+0.5f));
		this.ptrFrameLayout.setPtrIndicator(indicator);
		this.ptrFrameLayout.setBackgroundColor(getResources().getColor(
				BACKGROUND_COLOR));
	}

	public void init() {
		setBackgroundColor(getResources().getColor(BACKGROUND_COLOR));
		paint.setAntiAlias(true);
		density = getResources().getDisplayMetrics().density;
		// ViewGroups skip onDraw by default; without this the arc and circle would never be
		// painted.
		setWillNotDraw(false);

		// This is inflated without a parent, so the layout's root params are dropped and replaced
		// by MATCH_PARENT on both axes below. It stays hidden until onUIRefreshBegin sets status 3.
		this.loadingView = LayoutInflater.from(this.getContext()).inflate(
				AppResources.Layout.layout_ap_handler, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.loadingImage = ((ImageView) this.loadingView
				.findViewById(AppResources.Id.lodingIV));
		this.addView(this.loadingView, lp);
		this.loadingView.setVisibility(View.GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is forced to exactly 70dp in pixels whatever the parent asks, matching the
		// indicator offset set in setPtrFrameLayout.
		int heightSpec = MeasureSpec.makeMeasureSpec(
				(int) (HEADER_HEIGHT_DP * density + 0.5f),
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// At density 2 this gives stroke 3.5 px and radius 35.5 px. These are floats, so the +0.5f
		// is kept and not rounded away. With h 140, centerY is 70 and arcRange is 34.5.
		strokeWidth = (STROKE_WIDTH_DP * density + 0.5f);
		radius = CIRCLE_SIZE_DP * density * .5f + 0.5f;
		viewWidth = w;
		viewHeight = h;
		centerX = viewWidth / 2f;
		centerY = viewHeight / 2f;
		arcRange = centerY - radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Statuses 3 and 4 (refreshing and complete) show the solid circle; 1 and 2 show the pull
		// arc.
		if (status != 3 && status != 4) {
			paint.setColor(ARC_COLOR);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setStrokeCap(Paint.Cap.ROUND);
			// The arc starts at the top (270°). Its sweep is clamped to 0–360: with h 140 and
			// arcRange 34.5 it stays 0 until indicator.getCurrentPosY() passes 105.5 and is full at 140.
			canvas.drawArc(arcBounds, 270f,
					Math.min(360f, Math.max(indicator.getCurrentPosY() - viewHeight + arcRange, 0f) / arcRange * 360f), false,
					paint);
		} else {
			paint.setColor(FILL_COLOR);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(centerX, centerY, radius, paint);
		}
	}

	@Override
	public void onUIReset(PtrFrameLayout ptrFrameLayout) {
		status = 1;
		loadingView.setVisibility(View.GONE);
		// Only drawables that implement Animatable are stopped; others are left as they are.
		Drawable animationDrawable = loadingImage.getDrawable();
		if (animationDrawable instanceof Animatable)
			((Animatable) animationDrawable).stop();

	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
		status = 2;
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
		status = 3;
		loadingView.setVisibility(View.VISIBLE);
		Drawable animationDrawable = loadingImage.getDrawable();
		if (animationDrawable instanceof Animatable)
			((Animatable) animationDrawable).start();
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
		// Only the drawing switches here: the circle stays, and the loading view stays visible
		// until onUIReset hides it.
		status = 4;
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch,
			byte status, PtrIndicator ptrIndicator) {

		// arcBounds is set only here, so the arc has its size only after the first position
		// change. The bounds are inset by half the stroke so the stroked arc stays within the
		// radius.
		arcBounds.left = centerX - radius + strokeWidth * .5f;
		arcBounds.right = centerX + radius - strokeWidth * .5f;
		arcBounds.top = centerY - radius + strokeWidth * .5f;
		arcBounds.bottom = centerY + radius - strokeWidth * .5f;
		this.invalidate();
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public PtrUIHandler getPtrUIHandler() {
		return this;
	}
}
