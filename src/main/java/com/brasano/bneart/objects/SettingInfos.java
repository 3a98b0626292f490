/*
 * Holds a fixed id, name and icon value, plus a status that stays mutable so a row's status text
 * can be updated in place after it is built.
 */
package com.brasano.bneart.objects;

/**
 * One settings row: a social account with its connection status.
 */
public class SettingInfos {
	private final String id, name;
	private String status;
	private final int icon;

	public SettingInfos(String id, String name, String status, int icon) {
		this.id = id;
		this.name = name;
		this.status = status;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
