/*
 * A serializable record of one user note on an exhibit: museum and exhibit ids and names, the
 * exhibit's logo, the text, a creation time and a deletion flag, read and written through plain
 * getters and setters.
 */
package com.dallavel.model;

import java.io.Serializable;

/**
 * A note the user wrote on an exhibit, kept on the device only (MCache, Java serialization).
 * deleted is 1 once the user removed it.
 */
public class Note implements Serializable {

	/**
	 * Java serialization rejects stored notes written with a different value, so keep it fixed
	 * while the fields change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * MCache names each note's file by the MD5 of this id, so two notes with one id overwrite each
	 * other.
	 */
	private String id;
	private String mid;
	private String eid;
	private String museumName;
	private String exhibiName;
	private String exhibiLogo;
	private String note;
	/**
	 * getNotes sorts by this value, smallest first.
	 */
	private long createTime;
	/**
	 * Only 1 hides a note from getNotes; any other value, including the default 0, keeps it
	 * listed.
	 */
	private int deleted;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getMuseumName() {
		return museumName;
	}

	public void setMuseumName(String museumName) {
		this.museumName = museumName;
	}

	public String getExhibiName() {
		return exhibiName;
	}

	public void setExhibiName(String exhibiName) {
		this.exhibiName = exhibiName;
	}

	public String getExhibiLogo() {
		return exhibiLogo;
	}

	public void setExhibiLogo(String exhibiLogo) {
		this.exhibiLogo = exhibiLogo;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}
}
