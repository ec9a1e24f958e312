package com.dallavel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.obnebex.R;

/**
 * A list row that slides left to reveal its delete button (R.id.holder) beside the content
 * (R.id.view_content), both from R.layout.slide_view. ListViewCompat hands it the row's touch
 * events; the listener hears when a row opens, closes or is tapped.
 */
public class SlideView extends LinearLayout {

	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;
	public static final int SLIDE_STATUS_CLICK = 3;

	public interface OnSlideListener {
		/**
		 * view is the SlideView; status one of the SLIDE_STATUS_ values.
		 */
		void onSlide(View view, int status);
	}

	private final Scroller scroller;
	private final int touchSlop;
	private ViewGroup viewContent;
	private View holder;
	private OnSlideListener onSlideListener;
	private float downX, downY, lastX;
	private boolean dragging;

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		View.inflate(context, R.layout.slide_view, this);
		viewContent = (ViewGroup) findViewById(R.id.view_content);
		holder = findViewById(R.id.holder);
	}

	public void setContentView(View content) {
		viewContent.addView(content);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	/**
	 * Slides back to closed.
	 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/**
	 * One event of the gesture on this row: a horizontal drag moves the row by up to the
	 * holder's width and snaps open (ON) or closed (OFF); a tap on a closed row reports CLICK,
	 * on an open one closes it.
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			downX = lastX = x;
			downY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
				dragging = true;
				notifySlide(SLIDE_STATUS_START_SCROLL);
			}
			if (dragging) {
				int scrollX = (int) (getScrollX() + lastX - x);
				scrollTo(Math.max(0, Math.min(scrollX, holderWidth())), 0);
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				boolean open = getScrollX() > holderWidth() / 2;
				smoothScrollTo(open ? holderWidth() : 0);
				notifySlide(open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP
					&& Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop) {
				if (getScrollX() != 0) {
					smoothScrollTo(0);
					notifySlide(SLIDE_STATUS_OFF);
				} else {
					notifySlide(SLIDE_STATUS_CLICK);
				}
			}
			dragging = false;
			break;
		}
	}

	private int holderWidth() {
		if (holder == null) {
			return 0;
		}
		return holder.getWidth() > 0 ? holder.getWidth() : holder.getMeasuredWidth();
	}

	private void notifySlide(int status) {
		if (onSlideListener != null) {
			onSlideListener.onSlide(this, status);
		}
	}

	private void smoothScrollTo(int destX) {
		int dx = destX - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
