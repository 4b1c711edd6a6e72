/*
 * Gson-mapped holder for one created app's secret, the element type of SeedResponse's data list.
 */
package com.dornemex.seed.dto;

import java.io.Serializable;

public class AppInfo implements Serializable {

	private String secret;

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

}
