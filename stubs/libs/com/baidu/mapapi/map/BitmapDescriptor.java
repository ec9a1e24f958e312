// Stand-in for the Baidu map SDK's BitmapDescriptor: a marker image, never drawn.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
