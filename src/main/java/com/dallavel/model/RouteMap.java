package com.dallavel.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.dallavel.MApi;

/**
 * One map image of a route. direction 1 shows it zoomed in portrait, any other value in
 * landscape; it is 1 when the reply leaves it out.
 */
public class RouteMap {

	@JSONField(name = "img_hash")
	private String imgHash;
	@JSONField(name = "img_file_ori")
	private String imgFileOri;
	@JSONField(name = "img_width")
	private int imgWidth;
	@JSONField(name = "img_height")
	private int imgHeight;
	@JSONField(name = "direction")
	private int direction = 1;

	public void setImgHash(String imgHash) {
		this.imgHash = imgHash;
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

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public String getImageUrlOri() {
		return new StringBuilder(MApi.getBaseImageUrl()).append("/").append(imgHash)
				.append("/").append(imgFileOri).toString();
	}
}
