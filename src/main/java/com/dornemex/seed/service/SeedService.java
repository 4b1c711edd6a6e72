/*
 * Flattens the implementation's SeedResponse into a SeedResponseDto. The error code and both
 * descriptions are copied unchanged, and only the first AppInfo is kept.
 */
package com.dornemex.seed.service;

import com.dornemex.seed.dto.ProductInfo;
import com.dornemex.seed.dto.SeedResponse;
import com.dornemex.seed.dto.SeedResponseDto;
import com.dornemex.seed.impl.SeedServiceImpl;

public class SeedService {

	
	/**
	 * getInstance returns the static singleton, so the object created here is used only to reach
	 * that instance.
	 */
	private static final SeedServiceImpl seedServiceImpl = new SeedServiceImpl().getInstance();


	/**
	 * Creates an app and returns the first app of the response.
	 */
	public SeedResponseDto createApp(ProductInfo request) throws Exception {
        SeedResponse response=seedServiceImpl.createApp(request);
        SeedResponseDto seedResponsedto=new SeedResponseDto();
        seedResponsedto.setErrcode(response.getErrcode());
        seedResponsedto.setDescription(response.getDescription());
        seedResponsedto.setDescription_cn(response.getDescription_cn());
        // A null or empty data list leaves data null, and any entries after the first are dropped.
        if(response.getData()!=null&&!response.getData().isEmpty()){
            seedResponsedto.setData(response.getData().get(0));
        }
        return seedResponsedto;
	}


	public String getSessionId() {
		return seedServiceImpl.getSessionId();
	}
}
