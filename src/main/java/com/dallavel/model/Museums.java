/*
 * Groups parsed museums into three separate lists (recommend, internal and oversea), each returned
 * exactly as its setter stored it; a list that was never set stays null.
 */
package com.dallavel.model;

import java.util.List;

public class Museums
{
	private List<Museum>	recommend;
	private List<Museum>	internal;
	private List<Museum>	oversea;

	public List<Museum> getRecommend()
	{
		return recommend;
	}

	public void setRecommend(List<Museum> recommend)
	{
		this.recommend = recommend;
	}

	public List<Museum> getInternal()
	{
		return internal;
	}

	public void setInternal(List<Museum> internal)
	{
		this.internal = internal;
	}

	public List<Museum> getOversea()
	{
		return oversea;
	}

	public void setOversea(List<Museum> oversea)
	{
		this.oversea = oversea;
	}
}
