/*
 * Carries one venue from JSON, with fastjson mapping each snake_case key to the field under its
 * @JSONField annotation. Image dimensions and the default flag are ints that stay 0 when absent.
 * The small, mid and original file names share one imgHash, and getImageUrlOri builds the original
 * image's address from the hash and the original file name.
 */
package com.dallavel.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.dallavel.MApi;

public class Venue {

	@JSONField(name = "img_file_ori")
	private String imgFileOri;

	public String getImgFileOri() {
		return imgFileOri;
	}

	public void setImgFileOri(String imgFileOri) {
		this.imgFileOri = imgFileOri;
	}

	@JSONField(name = "img_width")
	private int imgWidth;

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	@JSONField(name = "img_file_sml")
	private String imgFileSml;

	public String getImgFileSml() {
		return imgFileSml;
	}

	public void setImgFileSml(String imgFileSml) {
		this.imgFileSml = imgFileSml;
	}

	@JSONField(name = "img_height")
	private int imgHeight;

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	@JSONField(name = "name")
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JSONField(name = "id")
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JSONField(name = "img_hash")
	private String imgHash;

	public String getImgHash() {
		return imgHash;
	}

	public void setImgHash(String imgHash) {
		this.imgHash = imgHash;
	}

	/**
	 * Flag held as the int sent in JSON; nothing here restricts its values.
	 */
	@JSONField(name = "is_default")
	private int isDefault;

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	@JSONField(name = "img_file_mid")
	private String imgFileMid;

	public String getImgFileMid() {
		return imgFileMid;
	}

	public void setImgFileMid(String imgFileMid) {
		this.imgFileMid = imgFileMid;
	}

	/**
	 * Reads the static MApi.URL_IMG directly rather than calling a getter, then appends
	 * /imgHash/imgFileOri; e.g. hash "h" and file "v.jpg" give URL_IMG + "/h/v.jpg".
	 */
	public String getImageUrlOri() {
		return MApi.URL_IMG + "/" + imgHash + "/" + imgFileOri;
	}

}
