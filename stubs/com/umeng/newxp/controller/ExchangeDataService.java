package com.umeng.newxp.controller;

/**
 * Stand-in for the Umeng app-exchange data source (the ad SDK can't be had here): it holds the
 * slot id and serves no ads.
 */
public class ExchangeDataService {
	public final String slotId;

	public ExchangeDataService(String slotId) {
		this.slotId = slotId;
	}
}
