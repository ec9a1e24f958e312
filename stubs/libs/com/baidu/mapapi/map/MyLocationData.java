// Stand-in for the Baidu map SDK's MyLocationData: the own location shown on the map; nothing is drawn.
package com.baidu.mapapi.map;

public class MyLocationData {

	/** Fluent builder. */
	public static class Builder {

		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder direction(float direction) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
