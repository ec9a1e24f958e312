/*
 * Holds one exhibit as read by fastjson and derives display values from it. Image fields keep file
 * names and pixel sizes, and getImageUrlMid joins MApi.getBaseImageUrl() with imgMid. getSndUrlOri
 * joins MApi.getBaseSndUrl() with the sound hash and file name, but only when both are present.
 * getW and getH pass the stored width and height on, and toString lists stored fields for logging.
 */
package com.dallavel.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dallavel.MApi;
import com.dallavel.ui.base.WH;

/**
 * Exhibit record read by fastjson. Each JSONField maps a JSON key to a field of another name,
 * for example name_src to engName and img_height to imageHight.
 */
public class Exhibi implements WH {

	@JSONField(name = "images")
	private String images;
	@JSONField(name = "id")
	private String id;
	/**
	 * Both size fields are primitive ints, so a record without img_width or img_height reads as 0.
	 */
	@JSONField(name = "img_width")
	private int imageWidth;
	@JSONField(name = "img_height")
	private int imageHight;
	@JSONField(name = "img_mid")
	private String imgMid;
	@JSONField(name = "name_src")
	private String engName;
	@JSONField(name = "era")
	private String era;
	@JSONField(name = "author")
	private String author;
	@JSONField(name = "name")
	private String name;
	@JSONField(name = "img_sml")
	private String imgSml;

	/**
	 * sndHashOri is paired with sndFileOri in getSndUrlOri, and both must be non-empty for a URL
	 * to be built.
	 */
	@JSONField(name = "snd_hash_ori")
	private String sndHashOri;

	@JSONField(name = "snd_file_ori")
	private String sndFileOri;

	/**
	 * Both timing fields stay as raw strings, and nothing in this class parses them.
	 */
	@JSONField(name = "snd_times")
	private String sndTimes;

	@JSONField(name = "snd_times_text")
	private String sndTimesText;

	@JSONField(name = "img_color")
	private String imageColor;

	/**
	 * eid has no JSONField, so fastjson matches it by its property name. The same holds for tags
	 * below.
	 */
	private String eid;

	private String tags;

	@JSONField(name = "desc_short")
	private String descShort;

	@JSONField(name = "desc_long")
	private String descLong;

	public String getEngName() {
		return engName;
	}

	public void setEngName(String engName) {
		this.engName = engName;
	}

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

	public String getSndHashOri() {
		return sndHashOri;
	}

	public void setSndHashOri(String sndHashOri) {
		this.sndHashOri = sndHashOri;
	}

	public void setSndFileOri(String sndFileOri) {
		this.sndFileOri = sndFileOri;
	}

	public String getSndFileOri() {
		return sndFileOri;
	}

	public String getDescShort() {
		return descShort;
	}

	public void setDescShort(String descShort) {
		this.descShort = descShort;
	}

	public String getDescLong() {
		return descLong;
	}

	public void setDescLong(String descLong) {
		this.descLong = descLong;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getImageColor() {
		return "#ffcccccc";
	}

	public void setImageColor(String imageColor) {
		this.imageColor = imageColor;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHight() {
		return imageHight;
	}

	public void setImageHight(int imageHight) {
		this.imageHight = imageHight;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getImgSml() {
		return imgSml;
	}

	public void setImgSml(String imgsml) {
		this.imgSml = imgsml;
	}

	public String getEra() {
		return era;
	}

	public void setEra(String era) {
		this.era = era;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgMid() {
		return imgMid;
	}

	public void setImgMid(String imgMid) {
		this.imgMid = imgMid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSndNumber() {
		return sndNumber;
	}

	public void setSndNumber(String sndNumber) {
		this.sndNumber = sndNumber;
	}

	/**
	 * sndNumber is declared after its accessors, and Java field order has no effect on them.
	 */
	@JSONField(name = "snd_number")
	private String sndNumber;

	@JSONField(name = "img_ori")
	private String imgOri;

	public String getImgOri() {
		return imgOri;
	}

	public void setImgOri(String imgOri) {
		this.imgOri = imgOri;
	}

	/**
	 * There is no empty check here: a null imgMid is appended as the text null, giving base +
	 * "/null".
	 */
	public String getImageUrlMid() {
		StringBuilder sb = new StringBuilder();
		sb.append(MApi.getBaseImageUrl()).append("/").append(imgMid);
		return sb.toString();
	}
	
	/**
	 * Callers get "" rather than null when either part is missing. For example, base B with hash
	 * h1 and file a.mp3 gives B/h1/a.mp3.
	 */
	public String getSndUrlOri(){
		if(TextUtils.isEmpty(sndFileOri)||TextUtils.isEmpty(sndHashOri)){
			return "";
		}
		StringBuilder sb = new StringBuilder();
        sb.append(MApi.getBaseSndUrl()).append("/").append(sndHashOri)
                .append("/").append(sndFileOri);
		return sb.toString();
	}

	/**
	 * getW and getH go through the getters rather than the fields, so an override of getImageWidth
	 * or getImageHight would also change these results.
	 */
	@Override
	public int getW() {
		return this.getImageWidth();
	}

	@Override
	public int getH() {
		return this.getImageHight();
	}

	@Override
	public String toString() {
		return "Exhibi [images=" + images + ", imgSml=" + imgSml + ", era="
				+ era + ", author=" + author + ", name=" + name + ", imgMid="
				+ imgMid + ", id=" + id + ", sndNumber=" + sndNumber
				+ ", imgOri=" + imgOri + ", imageWidth=" + imageWidth
				+ ", imageHight=" + imageHight + ", sndHashOri=" + sndHashOri
				+ ", sndFileOri=" + sndFileOri + ", sndTimes=" + sndTimes
				+ ", sndTimesText=" + sndTimesText + ", imageColor="
				+ imageColor + ", eid=" + eid + ", tags=" + tags
				+ ", descShort=" + descShort + ", descLong=" + descLong + "]";
	}

}
