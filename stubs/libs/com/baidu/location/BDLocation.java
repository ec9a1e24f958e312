// Stand-in for the Baidu location SDK's BDLocation: one location fix with its type and province.
package com.baidu.location;

public class BDLocation {

	/** Fix from satellites. */
	public static final int TypeGpsLocation = 61;
	/** No fix: no provider could give one. */
	public static final int TypeCriteriaException = 62;
	/** Fix from the network. */
	public static final int TypeNetWorkLocation = 161;

	private double latitude;
	private double longitude;
	private float radius;
	private int locType = TypeCriteriaException;
	private String province;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	/** Province (admin area) of the fix, or null when unknown. */
	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
