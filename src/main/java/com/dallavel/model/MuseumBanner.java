/*
 * Holds one banner item read by fastjson: an image (hash, ori, mid and sml file names, pixel
 * size), a link given by an int relType with relUrl, relId and relIdOther, and title and desc
 * text. Only getImageUrlOri derives a value, by joining MApi.getBaseImageUrl(), imgHash and
 * imgFileOri. The REL_TYPE_* constants at the end supply the codes that relType is read against.
 */
package com.dallavel.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.dallavel.MApi;

public class MuseumBanner {
	@JSONField(name = "img_file_ori")
	private String imgFileOri;

	@JSONField(name = "img_file_sml")
	private String imgFileSml;

	@JSONField(name = "img_file_mid")
	private String imgFileMid;

	/**
	 * id has no JSONField, so fastjson matches it by its own name, as it does title and desc.
	 */
	private String id;

	@JSONField(name = "img_width")
	private int imgWidth;

	@JSONField(name = "img_hash")
	private String imgHash;

	/**
	 * The size fields are primitive ints, so missing keys read as 0.
	 */
	@JSONField(name = "img_height")
	private int imgHeight;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getRelType() {
		return relType;
	}

	public void setRelType(int relType) {
		this.relType = relType;
	}

	public String getRelUrl() {
		return relUrl;
	}

	public void setRelUrl(String relUrl) {
		this.relUrl = relUrl;
	}

	public String getRelId() {
		return relId;
	}

	public void setRelId(String relId) {
		this.relId = relId;
	}



	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/*
	 * rel_type: 关联类型，取值见 REL_TYPE_* 常量
	 */
	@JSONField(name = "rel_type")
	private int relType;

	@JSONField(name = "rel_url")
	private String relUrl;

	@JSONField(name = "rel_id")
	private String relId;
	
	/**
	 * The JSON key rel_id2 maps to relIdOther. In this class only its accessors and toString touch
	 * it.
	 */
	@JSONField(name = "rel_id2")
	private String relIdOther;
	
	private String title;
	
	private String desc;

	public String getImgHash() {
		return imgHash;
	}

	public void setImgHash(String imgHash) {
		this.imgHash = imgHash;
	}

	public String getImgFileOri() {
		return imgFileOri;
	}

	public void setImgFileOri(String imgFileOri) {
		this.imgFileOri = imgFileOri;
	}

	public String getImgFileMid() {
		return imgFileMid;
	}

	public void setImgFileMid(String imgFileMid) {
		this.imgFileMid = imgFileMid;
	}

	public String getImgFileSml() {
		return imgFileSml;
	}

	public void setImgFileSml(String imgFileSml) {
		this.imgFileSml = imgFileSml;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	@Override
	public String toString() {
		return "MuseumBanner [id=" + id + ", relType=" + relType + ", relUrl="
				+ relUrl + ", relId=" + relId + ", relIdOther=" + relIdOther
				+ ", title=" + title + ", desc=" + desc + ", imgHash="
				+ imgHash + ", imgFileOri=" + imgFileOri + ", imgFileMid="
				+ imgFileMid + ", imgFileSml=" + imgFileSml + ", imgWidth="
				+ imgWidth + ", imgHeight=" + imgHeight + "]";
	}

	/**
	 * For example, hash h4 and file b.jpg give base/h4/b.jpg. There is no empty check, so a null
	 * part is appended as the text null.
	 */
	public String getImageUrlOri() {
		StringBuilder sb = new StringBuilder();
		sb.append(MApi.getBaseImageUrl()).append("/").append(imgHash)
				.append("/").append(imgFileOri);
		return sb.toString();
	}

	public String getRelIdOther() {
		return relIdOther;
	}

	public void setRelIdOther(String relIdOther) {
		this.relIdOther = relIdOther;
	}
	
	/**
	 * The codes 1 to 6 are all distinct. A banner whose rel_type key is absent keeps the int
	 * default 0, which matches none of them.
	 */
	public static final int REL_TYPE_MUSEUM = 1;
	public static final int REL_TYPE_ROUTE = 2;
	public static final int REL_TYPE_EXHIBI = 3;
	public static final int REL_TYPE_DIY = 4;
	public static final int REL_TYPE_PAGE = 5;
	public static final int REL_TYPE_MUSEUM_INFO = 6;

}
