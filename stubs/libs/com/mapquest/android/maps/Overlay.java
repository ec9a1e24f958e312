// Stand-in for MapQuest's Overlay: base type of everything placed on a MapView.
package com.mapquest.android.maps;

import android.graphics.drawable.Drawable;

public abstract class Overlay {

	/** Returns the marker drawable as is; the stand-in draws no marker, so the anchor is not applied. */
	public static Drawable setAlignment(Drawable drawable, int alignment) {
		return drawable;
	}
}
