/*
 * Plain holder for a response envelope: a type, an err code and msg, three URL strings, a ts
 * string, an update int and a datas string, each with a getter and setter and no checks.
 */
package com.dallavel.model;

public class HttpModel {

	private int type;
	private String msg;
	/**
	 * err, type and update are primitive ints, so any that are never set read as 0.
	 */
	private int err;
	private String urlroot;
	private String urlimg;
	private String urlsnd;
	/**
	 * datas is kept as one raw String, so whatever payload it carries needs its own parse step
	 * elsewhere.
	 */
	private String datas;
	private String ts;
	private int update;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getErr() {
		return err;
	}

	public void setErr(int err) {
		this.err = err;
	}

	public String getUrlroot() {
		return urlroot;
	}

	public void setUrlroot(String urlroot) {
		this.urlroot = urlroot;
	}

	public String getUrlimg() {
		return urlimg;
	}

	public void setUrlimg(String urlimg) {
		this.urlimg = urlimg;
	}

	public String getUrlsnd() {
		return urlsnd;
	}

	public void setUrlsnd(String urlsnd) {
		this.urlsnd = urlsnd;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public int getUpdate() {
		return update;
	}

	public void setUpdate(int update) {
		this.update = update;
	}

	public String getDatas() {
		return datas;
	}

	public void setDatas(String datas) {
		this.datas = datas;
	}

}
