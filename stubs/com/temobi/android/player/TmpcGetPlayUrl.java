// Stand-in for the Temobi play-address lookup (outside code with a native library and a media platform
// server that can't be had): the content id in the play URL is taken as the address when it is one.
package com.temobi.android.player;

public class TmpcGetPlayUrl {
	/** -1 while nothing is resolved, 1 when the address is ready, 0 when it can't be had. */
	private int state = -1;
	private String url;

	public void J_tmpcUrlStart(String playUrl, String libDir) {
		url = null;
		int start = playUrl == null ? -1 : playUrl.indexOf("contentid=");
		if (start >= 0) {
			int end = playUrl.indexOf('&', start);
			url = playUrl.substring(start + 10, end < 0 ? playUrl.length() : end);
		}
		state = url != null && url.contains("://") ? 1 : 0;
	}

	public int tmpcUrlGetState() { return state; }
	public String tmpcGetUrl() { return state == 1 ? url : null; }
	public void tmpcUrlStop() { state = -1; url = null; }
	public void tmpcUrlExit() { tmpcUrlStop(); }
}
