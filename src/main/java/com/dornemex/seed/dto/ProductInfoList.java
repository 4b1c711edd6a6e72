/*
 * Serializable holder that pairs one product with a service id, as one entry in a seed request's
 * product list.
 */
package com.dornemex.seed.dto;

import java.io.Serializable;

public class ProductInfoList implements Serializable {

	private String serviceId;
	private ProductInfo prodInfo;
	/**
	 * Defaults to 1 until the setter replaces it, null included.
	 */
	private Integer callSource=1;

	public Integer getCallSource() {
		return callSource;
	}
	public void setCallSource(Integer callSource) {
		this.callSource = callSource;
	}
	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public ProductInfo getProdInfo() {
		return prodInfo;
	}

	public void setProdInfo(ProductInfo prodInfo) {
		this.prodInfo = prodInfo;
	}

}
