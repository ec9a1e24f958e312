// Stand-in for the Baidu location SDK's LocationClientOption: settings of a LocationClient.
package com.baidu.location;

public class LocationClientOption {

	private boolean needAddress;
	private int scanSpan;

	/** No effect: the stand-in reports Android's coordinates whatever the system named. */
	public void setCoorType(String coorType) {
	}

	/** Whether fixes carry province, city and address (looked up through Geocoder). */
	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public boolean isNeedAddress() {
		return needAddress;
	}

	/** No effect: the GPS provider is always read first. */
	public void setOpenGps(boolean openGps) {
	}

	/** Repeat interval in ms while started; below 1000 means one fix per start/requestLocation. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}
}
