/*
 * Plain mutable holder pairing museum fields (mid, museumName) with exhibit fields (eid,
 * exhibiName, exhibiLogo, author), plus a creation time and an int favorite value. Each field is
 * read and written through a getter and setter with no checks.
 */
package com.dallavel.model;

public class Favorite {
	/**
	 * favorite is a primitive int, so an instance whose setFavorite was never called reports 0.
	 */
	private int favorite;
	private String museumName;
	private String mid;
	private String exhibiName;
	private String eid;
	private String exhibiLogo;
	/**
	 * The class attaches no unit or epoch to createTime; it only stores the long that callers
	 * pass.
	 */
	private long createTime;
	private String author;

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public String getMuseumName() {
		return museumName;
	}

	public void setMuseumName(String museumName) {
		this.museumName = museumName;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getExhibiName() {
		return exhibiName;
	}

	public void setExhibiName(String exhibiName) {
		this.exhibiName = exhibiName;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getExhibiLogo() {
		return exhibiLogo;
	}

	public void setExhibiLogo(String exhibiLogo) {
		this.exhibiLogo = exhibiLogo;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

}
