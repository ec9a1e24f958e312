package com.dallavel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView whose rows are SlideViews: each gesture is handed to the row it starts on (found
 * through the ViewGetter), while the list still scrolls vertically.
 */
public class ListViewCompat extends ListView {

	public interface ViewGetter {
		/**
		 * The SlideView of the row at this adapter position, or null when not bound yet.
		 */
		SlideView getSlideView(int position);
	}

	private ViewGetter viewGetter;
	private SlideView focusedSlideView;

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewGetter(ViewGetter viewGetter) {
		this.viewGetter = viewGetter;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			focusedSlideView = null;
			int position = pointToPosition((int) event.getX(), (int) event.getY()) - getHeaderViewsCount();
			if (viewGetter != null && position >= 0 && getAdapter() != null
					&& position < getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
				focusedSlideView = viewGetter.getSlideView(position);
			}
		}
		if (focusedSlideView != null) {
			focusedSlideView.onRequireTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
