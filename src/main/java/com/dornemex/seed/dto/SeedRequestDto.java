/*
 * Serializable request body that holds a product line code and the list of product entries.
 */
package com.dornemex.seed.dto;

import java.io.Serializable;
import java.util.List;

public class SeedRequestDto implements Serializable {

	/**
	 * Preset to C04 and kept unless setProdLine replaces it.
	 */
	private String prodLine ="C04";
	
	private List<ProductInfoList> prodList;

	public String getProdLine() {
		return prodLine;
	}

	public void setProdLine(String prodLine) {
		this.prodLine = prodLine;
	}

	public List<ProductInfoList> getProdList() {
		return prodList;
	}

	public void setProdList(List<ProductInfoList> prodList) {
		this.prodList = prodList;
	}
	
	
}
