// Stand-in for MapQuest's ItemizedOverlay: an overlay of items, one of which can have the focus.
package com.mapquest.android.maps;

public abstract class ItemizedOverlay extends Overlay {

	/** Called when an item gets the focus. */
	public interface OnFocusChangeListener {
		void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus);
	}

	private OnFocusChangeListener focusListener;

	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		focusListener = listener;
	}

	/** Run hook: focuses the item, as a tap does; the listener hears only of non-null items. */
	public void setFocus(OverlayItem item) {
		if (item != null && focusListener != null) {
			focusListener.onFocusChanged(this, item);
		}
	}
}
