package com.dallavel.model;

/**
 * An exhibit's tag, from the JSON array in Exhibi's tags: a name and a colour such as "#RRGGBB".
 */
public class Tag {

	private String name;
	private String color;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
