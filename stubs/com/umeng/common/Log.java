package com.umeng.common;

/**
 * Stand-in for the Umeng ad SDK's log switch (the SDK can't be had here): only the flag that the
 * app sets.
 */
public class Log {
	public static boolean LOG = false;
}
