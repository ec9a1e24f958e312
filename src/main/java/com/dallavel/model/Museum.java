/*
 * Holds one museum record read by fastjson. It carries cnName and enName, descriptions, city, map
 * position, image files, a sound file and five generic attr slots. Flags such as is_internal,
 * is_enabled and is_recommend arrive as ints, and position comes both as string GPS fields and as
 * double location fields. Derived URLs come from plain concatenation: getSndUrlOri uses
 * MApi.getBaseSndUrl() and returns "" when a part is missing. getImageUrlOri and getImageUrlSml
 * start from the MApi.URL_IMG field and have no such check.
 */
package com.dallavel.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dallavel.MApi;

public class Museum {
	/**
	 * attr_1 to attr_5 are copied as they arrive into five string slots; in this class only their
	 * accessors and toString read them.
	 */
	@JSONField(name = "attr_1")
	private String attr1;
	@JSONField(name = "attr_2")
	private String attr2;
	@JSONField(name = "attr_3")
	private String attr3;
	@JSONField(name = "attr_4")
	private String attr4;
	@JSONField(name = "attr_5")
	private String attr5;

	/**
	 * sndHash is paired with sndFile in getSndUrlOri, and both must be non-empty for a URL to be
	 * built.
	 */
	@JSONField(name = "snd_hash")
	private String sndHash;

	/**
	 * gpsRange is a primitive int, so a record without gps_range reads as 0.
	 */
	@JSONField(name = "gps_range")
	private int gpsRange;

	/**
	 * This flag is stored as an int rather than a boolean, so an absent key reads as 0. enabled
	 * and recommend work the same way.
	 */
	@JSONField(name = "is_internal")
	private int internal;

	@JSONField(name = "img_file_ori")
	private String imgFileOri;

	@JSONField(name = "img_width")
	private int imgWidth;

	/**
	 * level is an int here, while Image keeps its level as a String.
	 */
	@JSONField(name = "level")
	private int level;

	@JSONField(name = "cityname")
	private String cityName;

	@JSONField(name = "img_height")
	private int imgHeight;

	/**
	 * gpsLongitude and gpsLatitude are Strings, unlike locationLat and locationLng, which are
	 * doubles; no conversion between the two pairs happens in this class.
	 */
	@JSONField(name = "gps_longitude")
	private String gpsLongitude;

	/**
	 * The location fields are primitive doubles, so a missing key leaves 0.0, which cannot be told
	 * apart from a real zero coordinate.
	 */
	@JSONField(name = "location_lat")
	private double locationLat;

	@JSONField(name = "location_lng")
	private double locationLng;

	public double getLocationLat() {
		return locationLat;
	}

	public void setLocationLat(double location_lat) {
		this.locationLat = location_lat;
	}

	public double getLocationLng() {
		return locationLng;
	}

	public void setLocationLng(double location_lng) {
		this.locationLng = location_lng;
	}

	@JSONField(name = "cityid")
	private String cityid;

	@JSONField(name = "desc_short")
	private String descShort;

	@JSONField(name = "is_enabled")
	private int enabled;

	@JSONField(name = "desc_long")
	private String descLong;

	@JSONField(name = "snd_file")
	private String sndFile;

	/**
	 * Both timing fields stay as raw strings, and nothing here parses them.
	 */
	@JSONField(name = "snd_times")
	private String sndTimes;

	@JSONField(name = "snd_times_text")
	private String sndTimesText;

	@JSONField(name = "is_recommend")
	private int recommend;

	@JSONField(name = "img_file_sml")
	private String imgFileSml;

	@JSONField(name = "gps_latitude")
	private String gpsLatitude;

	@JSONField(name = "id")
	private String id;

	@JSONField(name = "img_hash")
	private String imgHash;

	@JSONField(name = "name_cn")
	private String cnName;

	@JSONField(name = "img_file_mid")
	private String imgFileMid;

	@JSONField(name = "name_en")
	private String enName;

	public String getSndTimes() {
		return sndTimes;
	}

	public void setSndTimes(String snd_times) {
		this.sndTimes = snd_times;
	}

	public String getSndTimesText() {
		return sndTimesText;
	}

	public void setSndTimesText(String snd_times_text) {
		this.sndTimesText = snd_times_text;
	}

	public String getSndHash() {
		return sndHash;
	}

	public void setSndHash(String sndHash) {
		this.sndHash = sndHash;
	}

	public int getGpsRange() {
		return gpsRange;
	}

	public void setGpsRange(int gpsRange) {
		this.gpsRange = gpsRange;
	}

	public int getInternal() {
		return internal;
	}

	public void setInternal(int internal) {
		this.internal = internal;
	}

	public String getImgFileOri() {
		return imgFileOri;
	}

	public void setImgFileOri(String imgFileOri) {
		this.imgFileOri = imgFileOri;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public String getGpsLongitude() {
		return gpsLongitude;
	}

	public void setGpsLongitude(String gpsLongitude) {
		this.gpsLongitude = gpsLongitude;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getDescShort() {
		return descShort;
	}

	public void setDescShort(String descShort) {
		this.descShort = descShort;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public String getDescLong() {
		return descLong;
	}

	public void setDescLong(String descLong) {
		this.descLong = descLong;
	}

	/**
	 * For example, base B with sndHash h2 and sndFile m.mp3 gives B/h2/m.mp3. An empty or null
	 * part gives "" instead.
	 */
	public String getSndUrlOri() {
		if(TextUtils.isEmpty(sndHash)||TextUtils.isEmpty(sndFile)){
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(MApi.getBaseSndUrl()).append("/").append(sndHash)
				.append("/").append(sndFile);
		return sb.toString();
	}

	public String getSndFile() {
		return sndFile;
	}

	public void setSndFile(String snd_file) {
		this.sndFile = snd_file;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public String getImgFileSml() {
		return imgFileSml;
	}

	public void setImgFileSml(String imgFileSml) {
		this.imgFileSml = imgFileSml;
	}

	public String getGpsLatitude() {
		return gpsLatitude;
	}

	public void setGpsLatitude(String gpsLatitude) {
		this.gpsLatitude = gpsLatitude;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgHash() {
		return imgHash;
	}

	public void setImgHash(String imgHash) {
		this.imgHash = imgHash;
	}

	public String getImgFileMid() {
		return imgFileMid;
	}

	public void setImgFileMid(String imgFileMid) {
		this.imgFileMid = imgFileMid;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	/*
	 * 获取大图URL
	 */
	public String getImageUrlOri() {
		// The base is read from the MApi.URL_IMG field rather than a method call, and the result
		// is URL_IMG/imgHash/imgFileOri. For example, hash h3 and file big.jpg give
		// URL_IMG/h3/big.jpg, and a null part is appended as the text null.
		StringBuilder sb = new StringBuilder();
		sb.append(MApi.URL_IMG).append("/").append(imgHash).append("/")
				.append(imgFileOri);
		return sb.toString();
	}

	/*
	 * 获取小图URL
	 */
	public String getImageUrlSml() {
		// This uses the same form as getImageUrlOri, with imgFileSml as the last segment.
		StringBuilder sb = new StringBuilder();
		sb.append(MApi.URL_IMG).append("/").append(imgHash).append("/")
				.append(imgFileSml);
		return sb.toString();
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getAttr2() {
		return attr2;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public String getAttr3() {
		return attr3;
	}

	public void setAttr3(String attr3) {
		this.attr3 = attr3;
	}

	public String getAttr4() {
		return attr4;
	}

	public void setAttr4(String attr4) {
		this.attr4 = attr4;
	}

	public String getAttr5() {
		return attr5;
	}

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}

	@Override
	public String toString() {
		// The output covers every declared field, attr1 to attr5 included.
		return "Museum [sndHash=" + sndHash + ", gpsRange=" + gpsRange
				+ ", internal=" + internal + ", imgFileOri=" + imgFileOri
				+ ", imgWidth=" + imgWidth + ", level=" + level + ", cityName="
				+ cityName + ", imgHeight=" + imgHeight + ", gpsLongitude="
				+ gpsLongitude + ", locationLat=" + locationLat
				+ ", locationLng=" + locationLng + ", cityid=" + cityid
				+ ", descShort=" + descShort + ", enabled=" + enabled
				+ ", descLong=" + descLong + ", sndFile=" + sndFile
				+ ", sndTimes=" + sndTimes + ", sndTimesText=" + sndTimesText
				+ ", recommend=" + recommend + ", imgFileSml=" + imgFileSml
				+ ", gpsLatitude=" + gpsLatitude + ", id=" + id + ", imgHash="
				+ imgHash + ", cnName=" + cnName + ", imgFileMid=" + imgFileMid
				+ ", enName=" + enName + ", attr1=" + attr1 + ", attr2="
				+ attr2 + ", attr3=" + attr3 + ", attr4=" + attr4 + ", attr5="
				+ attr5 + "]";
	}

}
