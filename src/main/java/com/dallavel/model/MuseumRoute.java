/*
 * Holds one route as received in JSON, with fastjson filling each field through the @JSONField key
 * beside it, so renaming a Java field is harmless but changing an annotation name breaks parsing.
 * Apart from plain accessors, two methods build URLs by joining an MApi base, a stored hash and a
 * stored file name with slashes. A route carries a list of Exhibi entries, and its count and logo
 * size are parsed as ints. Only the setters change state, and none of them validates its input.
 */
package com.dallavel.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dallavel.MApi;

import java.util.List;

public class MuseumRoute
{

	@JSONField(name = "author")
	private String									author;
	
	@JSONField(name = "snd_times")
	private String									sndTimes;
	
	@JSONField(name = "snd_times_text")
	private String									sndTimesText;
	
	
	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSndTimes() {
		return sndTimes;
	}

	public void setSndTimes(String sndTimes) {
		this.sndTimes = sndTimes;
	}

	public String getSndTimesText() {
		return sndTimesText;
	}

	public void setSndTimesText(String sndTimesText) {
		this.sndTimesText = sndTimesText;
	}

	@JSONField(name = "snd_file_ori")
	private String									sndFileOri;

	public String getSndFileOri() {
		return sndFileOri;
	}

	public void setSndFileOri(String sndFileOri) {
		this.sndFileOri = sndFileOri;
	}

	@JSONField(name = "snd_hash_ori")
	private String									sndHashOri;

	public String getSndHashOri() {
		return sndHashOri;
	}

	public void setSndHashOri(String sndHashOri) {
		this.sndHashOri = sndHashOri;
	}

	@JSONField(name = "desc_long")
	private String									descLong;

	public String getDescLong() {
		return descLong;
	}

	public void setDescLong(String descLong) {
		this.descLong = descLong;
	}

	@JSONField(name = "logo_file_mid")
	private String									logoFileMid;

	public String getLogoFileMid() {
		return logoFileMid;
	}

	public void setLogoFileMid(String logoFileMid) {
		this.logoFileMid = logoFileMid;
	}

	@JSONField(name = "name")
	private String									name;

	/**
	 * Parsed as a primitive int, so a missing key leaves 0.
	 */
	@JSONField(name = "itemcount")
	private int										itemCount;

	@JSONField(name = "logo_hash")
	private String									logoHash;

	@JSONField(name = "id")
	private String									id;

	@JSONField(name = "walktime")
	private String									walkTime;

	@JSONField(name = "logo_file_ori")
	private String									logoFileOri;

	/**
	 * Logo size is kept as ints, and absent keys leave 0, so any caller computing an aspect ratio
	 * must handle a zero dimension.
	 */
	@JSONField(name = "logo_height")
	private int										logoHeight;

	@JSONField(name = "logo_width")
	private int										logoWidth;

	/**
	 * Nested array parsed into Exhibi objects; it stays null rather than empty when the key is
	 * absent.
	 */
	@JSONField(name = "exhibis")
	private List<Exhibi>							exhibis;

	@JSONField(name = "desc_short")
	private String									descShort;
	
	@JSONField(name = "logo_file_sml")
	private String		logoFileSml;

	public String getLogoFileSml() {
		return logoFileSml;
	}

	public void setLogoFileSml(String logoFileSml) {
		this.logoFileSml = logoFileSml;
	}

	/**
	 * Returns "" unless both sndHashOri and sndFileOri are non-empty (TextUtils.isEmpty treats
	 * null and "" alike), so callers can test the result for emptiness instead of checking both
	 * parts; e.g. hash "a1" and file "x.mp3" give the sound base followed by "/a1/x.mp3".
	 */
	public String getSndUrlOri(){
		return !TextUtils.isEmpty(sndHashOri)&&!TextUtils.isEmpty(sndFileOri)?MApi.getBaseSndUrl() + "/" + sndHashOri + "/" + sndFileOri:"";
	}
	
	/**
	 * Joins the image base, logoHash and logoFileOri with slashes and checks neither part, so the
	 * result is only meaningful once both fields have been parsed.
	 */
	public String getLogo(){
		return MApi.getBaseImageUrl() + "/" + logoHash + "/" + logoFileOri;
	}

	public String getDescShort()
	{
		return descShort;
	}

	public void setDescShort(String descShort)
	{
		this.descShort = descShort;
	}

	public List<Exhibi> getExhibis()
	{
		return exhibis;
	}

	public void setExhibis(List<Exhibi> exhibis)
	{
		this.exhibis = exhibis;
	}

	public int getLogoHeight()
	{
		return logoHeight;
	}

	public void setLogoHeight(int logoHeight)
	{
		this.logoHeight = logoHeight;
	}

	public int getLogoWidth()
	{
		return logoWidth;
	}

	public void setLogoWidth(int logoWidth)
	{
		this.logoWidth = logoWidth;
	}

	public String getLogoFileOri()
	{
		return logoFileOri;
	}

	public void setLogoFileOri(String logoFileOri)
	{
		this.logoFileOri = logoFileOri;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getWalkTime()
	{
		return walkTime;
	}

	public void setWalkTime(String walkTime)
	{
		this.walkTime = walkTime;
	}

	public String getLogoHash()
	{
		return logoHash;
	}

	public void setLogoHash(String logoHash)
	{
		this.logoHash = logoHash;
	}

	public int getItemCount()
	{
		return itemCount;
	}

	public void setItemCount(int itemCount)
	{
		this.itemCount = itemCount;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public String toString()
	{
		// Used for logging; exhibis is rendered through List.toString, which calls toString on
		// each Exhibi.
		return "MuseumRoute [sndFileOri=" + sndFileOri + ", sndHashOri=" + sndHashOri + ", logoFileMid=" + logoFileMid + ", name=" + name + ", itemCount=" + itemCount + ", logoHash=" + logoHash + ", id=" + id + ", walkTime=" + walkTime + ", logoFileOri=" + logoFileOri + ", logoHeight="
				+ logoHeight + ", logoWidth=" + logoWidth + ", exhibis=" + exhibis + ", descShort=" + descShort + ", descLong=" + descLong + ", logoFileSml=" + logoFileSml + ", sndTimes=" + sndTimes + ", sndTimesText=" + sndTimesText +"]";
	}

}
