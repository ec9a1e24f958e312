/*
 * Holds one image record read by fastjson, linked to a museum by mid and an exhibit by eid. It
 * carries a hash, the ori, mid and sml file names, pixel size, a level and a deletion flag. All
 * three URL getters share one form, MApi.getBaseImageUrl()/imgHash/file, and differ only in which
 * file name they append.
 */
package com.dallavel.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.dallavel.MApi;

public class Image {
	@JSONField(name = "ctime")
	private String ctime;
	@JSONField(name = "id")
	private String id;
	@JSONField(name = "img_hash")
	private String imgHash;
	@JSONField(name = "img_file_mid")
	private String imgFileMid;
	/**
	 * is_delete arrives as an int, so a record without the key reads as 0.
	 */
	@JSONField(name = "is_delete")
	private int delete;
	@JSONField(name = "img_file_sml")
	private String imgFileSml;

	@JSONField(name = "img_height")
	private int imgHeight;

	@JSONField(name = "img_width")
	private int imgWidth;

	/**
	 * level is a String here, while Museum stores its level as an int.
	 */
	@JSONField(name = "level")
	private String level;

	@JSONField(name = "mid")
	private String mid;

	@JSONField(name = "eid")
	private String eid;

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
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

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getImgFileSml() {
		return imgFileSml;
	}

	public void setImgFileSml(String imgFileSml) {
		this.imgFileSml = imgFileSml;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	/**
	 * imgFileOri is declared below its accessors, and Java field order has no effect on them.
	 */
	@JSONField(name = "img_file_ori")
	private String imgFileOri;

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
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

	public int getDelete() {
		return delete;
	}

	public void setDelete(int delete) {
		this.delete = delete;
	}

	/**
	 * For example, hash h5 and file p.jpg give base/h5/p.jpg. There is no empty check, so a null
	 * hash or file name is appended as the text null.
	 */
	public String getImageUrlOri() {
		StringBuilder sb = new StringBuilder();
		sb.append(MApi.getBaseImageUrl()).append("/").append(imgHash)
				.append("/").append(imgFileOri);
		return sb.toString();
	}

	public String getImageUrlMid() {
		StringBuilder sb = new StringBuilder();
		sb.append(MApi.getBaseImageUrl()).append("/").append(imgHash)
				.append("/").append(imgFileMid);
		return sb.toString();
	}

	public String getImageUrlSml() {
		StringBuilder sb = new StringBuilder();
		sb.append(MApi.getBaseImageUrl()).append("/").append(imgHash)
				.append("/").append(imgFileSml);
		return sb.toString();
	}
}
