/*
 * Holds a fixed id and title plus a mutable click flag.
 */
package com.brasano.bneart.objects;

/**
 * One sort option; click marks the chosen one.
 */
public class SortInfos {
	private final String id, title;
	/**
	 * A boxed Boolean, so it may be null; unboxing a null in a condition throws.
	 */
	private Boolean click;

	public SortInfos(String id, String title, Boolean click) {
		this.id = id;
		this.title = title;
		this.click = click;
	}

	public String getTitle() {
		return title;
	}

	public Boolean getClick() {
		return click;
	}

	public void setClick(Boolean click) {
		this.click = click;
	}
}
