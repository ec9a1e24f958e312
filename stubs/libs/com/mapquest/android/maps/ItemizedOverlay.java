// Stand-in for MapQuest's ItemizedOverlay: an overlay of items, one of which can have the focus.
package com.mapquest.android.maps;

public abstract class ItemizedOverlay extends Overlay {

	/** Called when the focus changes: the focused item, or null when it is cleared. */
	public interface OnFocusChangeListener {
		void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus);
	}

	private OnFocusChangeListener focusListener;

	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		focusListener = listener;
	}

	/** Run hook: focuses the item, as a tap does, or clears the focus with null. */
	public void setFocus(OverlayItem item) {
		if (focusListener != null) {
			focusListener.onFocusChanged(this, item);
		}
	}
}
