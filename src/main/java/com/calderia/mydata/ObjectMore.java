/*
 * Mutable holder with one String per field. Setters store and getters return each value exactly as
 * given, with no check or conversion. Every field is null until its setter runs.
 */
package com.calderia.mydata;

/**
 * One entry of the "more apps" list: name, description, logo URL, the store package id (url) and
 * the download count (user).
 */
public class ObjectMore {
	private String name;
	private String decreption;
	private String logo;
	private String url;
	/**
	 * Held as a String even though it carries a count.
	 */
	private String user;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDecreption() {
		return decreption;
	}

	public void setDecreption(String decreption) {
		this.decreption = decreption;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
