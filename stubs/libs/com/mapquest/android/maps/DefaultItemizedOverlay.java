// Stand-in for MapQuest's DefaultItemizedOverlay: keeps its items; the marker is not drawn.
package com.mapquest.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultItemizedOverlay extends ItemizedOverlay {

	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public DefaultItemizedOverlay(Drawable defaultMarker) {
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	/** Run hook: the items added so far, in order. */
	public List<OverlayItem> getItems() {
		return Collections.unmodifiableList(items);
	}
}
