package com.umeng.newxp.common;

/**
 * Stand-in for the Umeng app-exchange settings (the ad SDK can't be had here): only the flags that
 * the app sets.
 */
public class ExchangeConstants {
	public static boolean DEBUG_MODE = false;
	public static boolean CONTAINER_AUTOEXPANDED = false;
}
