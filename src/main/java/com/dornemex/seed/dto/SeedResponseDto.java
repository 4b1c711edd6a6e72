/*
 * Serializable reply that holds an error code, two description strings and at most one AppInfo.
 */
package com.dornemex.seed.dto;

import java.io.Serializable;

public class SeedResponseDto implements Serializable {

	/**
	 * A primitive int, so it reads 0 until it is set.
	 */
	private int errcode;
	
	private String description;
	
	private String description_cn;
	
	/**
	 * A single AppInfo rather than a list, and null when none was set.
	 */
	private AppInfo data;

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription_cn() {
		return description_cn;
	}

	public void setDescription_cn(String description_cn) {
		this.description_cn = description_cn;
	}

	public AppInfo getData() {
		return data;
	}

	public void setData(AppInfo data) {
		this.data = data;
	}
	
	
}
