/*
 * Gson reads the gateway's reply into these fields by name, so each field must match its JSON key
 * as written, including the underscore in description_cn. Keys missing from the reply leave their
 * field null, or 0 for errcode.
 */
package com.dornemex.seed.dto;

import java.io.Serializable;
import java.util.List;

public class SeedResponse implements Serializable {

	private int errcode;

	private String description;

	private String description_cn;

	private List<AppInfo> data;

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

	public List<AppInfo> getData() {
		return data;
	}

	public void setData(List<AppInfo> data) {
		this.data = data;
	}

}
