/*
 * Input to createApp: with no version, the settings come from the seed.maas.content system
 * property; with a version, they come from content, even when that property is unreadable.
 */
package com.dornemex.seed.dto;

import java.io.Serializable;

public class ProductInfo implements Serializable {

	private String version;

	/**
	 * The product's own gateway settings, XOR-encrypted; createApp uses them when version is not empty.
	 */
	private String content;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
