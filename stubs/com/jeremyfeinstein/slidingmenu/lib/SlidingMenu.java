// Stand-in for jfeinstein's SlidingMenu: a menu view behind the content; the content slides aside to show it (drag from the margin, or toggle).
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

	/** The menu is on the left of the content. */
	public static final int LEFT = 0;
	/** The menu is on the right of the content. */
	public static final int RIGHT = 1;
	/** A menu on each side; the secondary menu is the right one. */
	public static final int LEFT_RIGHT = 2;

	/** A drag that starts within the margin at the content's edge opens the menu. */
	public static final int TOUCHMODE_MARGIN = 0;
	/** A drag anywhere on the content opens the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/** The content cannot be dragged. */
	public static final int TOUCHMODE_NONE = 2;

	private static final int MARGIN_THRESHOLD_DIP = 48;

	private final FrameLayout behindView;
	private final FrameLayout secondaryView;
	private final FrameLayout aboveView;
	private final Paint fadePaint = new Paint();
	private final int touchSlop;
	private final int marginThreshold;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private Drawable secondaryShadow;
	private float fadeDegree;

	/** The content's resting offset: 0 closed, positive with the left menu shown, negative with the right one. */
	private int openOffset;
	private boolean dragging;
	private boolean touchCandidate;
	private float downX;
	private float downY;
	private int dragStartOffset;
	private int dragOffset;

	public SlidingMenu(Context context) {
		super(context);
		behindView = new FrameLayout(context);
		secondaryView = new FrameLayout(context);
		aboveView = new FrameLayout(context);
		behindView.setVisibility(View.INVISIBLE);
		secondaryView.setVisibility(View.INVISIBLE);
		addView(behindView);
		addView(secondaryView);
		addView(aboveView);
		fadePaint.setColor(Color.BLACK);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginThreshold = (int) (MARGIN_THRESHOLD_DIP * context.getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
	}

	/** Puts view above the menus (the activity's content). */
	public void setContent(View view) {
		aboveView.removeAllViews();
		aboveView.addView(view);
	}

	public ViewGroup getContentContainer() {
		return aboveView;
	}

	/** Puts view behind the content, as the (left) menu. */
	public void setMenu(View view) {
		behindView.removeAllViews();
		behindView.addView(view);
	}

	public ViewGroup getMenuContainer() {
		return behindView;
	}

	public void setSecondaryMenu(int res) {
		secondaryView.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, secondaryView, true);
	}

	public void setMode(int mode) {
		if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
			throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
		}
		this.mode = mode;
		openOffset = 0;
		requestLayout();
	}

	public void setTouchModeAbove(int touchMode) {
		if (touchMode != TOUCHMODE_MARGIN && touchMode != TOUCHMODE_FULLSCREEN && touchMode != TOUCHMODE_NONE) {
			throw new IllegalStateException("TouchMode must be set to either TOUCHMODE_FULLSCREEN or TOUCHMODE_MARGIN or TOUCHMODE_NONE.");
		}
		touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/** How much of the content stays in view while a menu is shown. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** The menu's width; the content keeps the rest of the screen width in view. */
	@SuppressWarnings("deprecation")
	public void setBehindWidth(int width) {
		Point size = new Point();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		behindOffset = size.x - width;
		requestLayout();
	}

	/** How dark (0..1) a menu is drawn while it is still mostly covered. */
	public void setFadeDegree(float degree) {
		if (degree > 1.0f || degree < 0.0f) {
			throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
		}
		fadeDegree = degree;
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadow = getResources().getDrawable(resId);
		invalidate();
	}

	/** Toggles the menu: shows it when the content is in place, otherwise puts the content back. */
	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return openOffset != 0;
	}

	void showMenu() {
		setOpenOffset(mode == RIGHT ? -menuWidth() : menuWidth());
	}

	void showContent() {
		setOpenOffset(0);
	}

	private void setOpenOffset(int offset) {
		openOffset = offset;
		dragging = false;
		requestLayout();
		invalidate();
	}

	private int menuWidth() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return Math.max(0, width - behindOffset);
	}

	private int contentOffset() {
		return dragging ? dragOffset : openOffset;
	}

	private int minOffset() {
		return mode == LEFT ? 0 : -menuWidth();
	}

	private int maxOffset() {
		return mode == RIGHT ? 0 : menuWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menuWidth = Math.max(0, width - behindOffset);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		behindView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), heightSpec);
		secondaryView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), heightSpec);
		aboveView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (openOffset != 0) {
			// keep a shown menu fully shown after a size change
			openOffset = openOffset > 0 ? menuWidth() : -menuWidth();
		}
		int offset = contentOffset();
		behindView.layout(0, 0, behindView.getMeasuredWidth(), height);
		secondaryView.layout(width - secondaryView.getMeasuredWidth(), 0, width, height);
		aboveView.layout(offset, 0, offset + width, height);
		behindView.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
		secondaryView.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int offset = contentOffset();
		int menuWidth = menuWidth();
		if (offset != 0 && menuWidth > 0 && fadeDegree > 0) {
			float covered = 1f - Math.min(1f, Math.abs(offset) / (float) menuWidth);
			fadePaint.setAlpha((int) (fadeDegree * covered * 255));
			if (offset > 0) {
				canvas.drawRect(0, 0, offset, getHeight(), fadePaint);
			} else {
				canvas.drawRect(getWidth() + offset, 0, getWidth(), getHeight(), fadePaint);
			}
		}
		if (offset < 0 && secondaryShadow != null && shadowWidth > 0) {
			int left = aboveView.getRight();
			secondaryShadow.setBounds(left, 0, left + shadowWidth, getHeight());
			secondaryShadow.draw(canvas);
		}
	}

	private boolean touchAllowed(float x) {
		if (isMenuShowing()) {
			return x >= aboveView.getLeft() && x <= aboveView.getRight();
		}
		switch (touchModeAbove) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			return (mode != RIGHT && x <= aboveView.getLeft() + marginThreshold)
					|| (mode != LEFT && x >= aboveView.getRight() - marginThreshold);
		default:
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			touchCandidate = touchAllowed(downX);
			// a touch on the content beside a shown menu belongs to the menu
			return touchCandidate && isMenuShowing();
		case MotionEvent.ACTION_MOVE:
			return touchCandidate && startDragIfMoved(ev);
		default:
			return false;
		}
	}

	private boolean startDragIfMoved(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
			dragging = true;
			dragStartOffset = openOffset;
			dragOffset = openOffset;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			touchCandidate = touchAllowed(downX);
			return touchCandidate;
		case MotionEvent.ACTION_MOVE:
			if (touchCandidate && startDragIfMoved(ev)) {
				int offset = dragStartOffset + (int) (ev.getX() - downX);
				dragOffset = Math.max(minOffset(), Math.min(maxOffset(), offset));
				requestLayout();
				invalidate();
			}
			return touchCandidate;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// settle on the nearer side
				int half = menuWidth() / 2;
				if (dragOffset > half) {
					setOpenOffset(maxOffset());
				} else if (dragOffset < -half) {
					setOpenOffset(minOffset());
				} else {
					setOpenOffset(0);
				}
			} else if (touchCandidate && isMenuShowing()) {
				showContent();
			}
			touchCandidate = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				setOpenOffset(openOffset);
			}
			touchCandidate = false;
			return true;
		default:
			return touchCandidate;
		}
	}
}
