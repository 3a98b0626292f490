/*
 * Immutable menu row set once through the constructor; title and detail can be read back, but the
 * id has no getter.
 */
package com.brasano.bneart.objects;

/**
 * One row of the home menu.
 */
public class HomeInfos {
	private final String id, title, detail;

	public HomeInfos(String id, String title, String detail) {
		this.id = id;
		this.title = title;
		this.detail = detail;
	}

	public String getTitle() {
		return title;
	}

	public String getDetail() {
		return detail;
	}
}
