// Stand-in for the Temobi streaming player (outside code, a renderer): only the members PlayerActivity calls,
// handing on to android.media.MediaPlayer. Host, port, connection name, buffer time and instant mode are not used.
package com.temobi.android.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/**
 * Tracks its own play state alongside a MediaPlayer. On the first start() it prepares
 * asynchronously, and only the prepared callback seeks, starts, marks the player as playing and
 * reports buffering complete, so duration, position and seekability read 0 or false until then.
 * Pause and resume move between states 3 and 2 directly, and buffering progress in this stub jumps
 * to 100 once prepared rather than growing with a live stream.
 */
public class TMPCPlayer {
	public static boolean IS_DEBUG_MODE;
	public static int DEBUG_PRINT_INFO_DELAY;

	public interface OnBufferingUpdateListener {
		void onBufferingBegin(TMPCPlayer player);
		void onBufferingComplete(TMPCPlayer player);
		void onBufferingUpdate(TMPCPlayer player, int percent);
	}
	public interface OnCompletionListener { void onCompletion(TMPCPlayer player); }
	public interface OnErrorListener { boolean onError(TMPCPlayer player, int what, int extra); }
	public interface OnPreparedListener { void onPrepared(TMPCPlayer player); }
	public interface OnSeekCompleteListener { void onSeekComplete(TMPCPlayer player); }
	public interface OnVideoSizeChangedListener { void onVideoSizeChanged(TMPCPlayer player, int width, int height); }

	public static class ParamaterFormatException extends Exception {
		public ParamaterFormatException(String message) { super(message); }
	}

	private final MediaPlayer media = new MediaPlayer();
	private OnBufferingUpdateListener bufferingListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnPreparedListener preparedListener;
	/** 0 idle or stopped, 1 preparing, 2 playing, 3 paused. */
	private int state;
	private int bufferPercent;

	public static TMPCPlayer createPlayer(String packageName, String options, byte networkType, String host, int port,
			String connName, SurfaceHolder holder) {
		return new TMPCPlayer();
	}

	public void setDataSource(String url) throws ParamaterFormatException, java.io.IOException {
		if (url == null || !url.contains("://")) throw new ParamaterFormatException("bad play address: " + url);
		media.setDataSource(url);
	}

	public void setDisplay(SurfaceHolder holder) { media.setDisplay(holder); }
	public void SetDisplayOutside(boolean outside) {}
	public void setScreenOnWhilePlaying(boolean on) { media.setScreenOnWhilePlaying(on); }
	public void SetShouldBufferTime(int millis) {}
	public void SetInstantMode(boolean instant, int mode) {}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		bufferingListener = listener;
		media.setOnBufferingUpdateListener((mp, percent) -> { bufferPercent = percent; listener.onBufferingUpdate(this, percent); });
	}
	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
		media.setOnCompletionListener(mp -> { state = 0; listener.onCompletion(this); });
	}
	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
		media.setOnErrorListener((mp, what, extra) -> { state = 0; return listener.onError(this, errorCode(extra), extra); });
	}
	public void setOnPreparedListener(OnPreparedListener listener) { preparedListener = listener; }
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		media.setOnSeekCompleteListener(mp -> listener.onSeekComplete(this));
	}
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		media.setOnVideoSizeChangedListener((mp, w, h) -> listener.onVideoSizeChanged(this, w, h));
	}

	/** The player's error codes: 4 network, 6 timeout, 7 bad media, 8 unsupported, 9 unknown. */
	private static int errorCode(int extra) {
		switch (extra) {
		case MediaPlayer.MEDIA_ERROR_IO: return 4;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT: return 6;
		case MediaPlayer.MEDIA_ERROR_MALFORMED: return 7;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED: return 8;
		default: return 9;
		}
	}

	public void start() { start(0); }

	/** Buffers (prepares) on first start, then plays from position (ms). */
	public void start(final int position) {
		if (state == 2) return;
		if (state == 3) { media.start(); state = 2; return; }
		state = 1;
		if (bufferingListener != null) bufferingListener.onBufferingBegin(this);
		media.setOnPreparedListener(mp -> {
			if (preparedListener != null) preparedListener.onPrepared(this);
			if (position > 0) media.seekTo(position);
			media.start();
			state = 2;
			bufferPercent = 100;
			if (bufferingListener != null) bufferingListener.onBufferingComplete(this);
		});
		media.prepareAsync();
	}

	public int State() { return state; }
	public boolean isPlaying() { return state == 2 && media.isPlaying(); }
	public int getDuration() { return state >= 2 ? media.getDuration() : 0; }
	public int getCurrentPosition() { return state >= 2 ? media.getCurrentPosition() : 0; }
	/** Buffered time in ms, from the last buffering percent. */
	public int getAlreadyBufferTime() { return getDuration() * bufferPercent / 100; }
	/** Only streams with a length (not live ones) can seek and pause. */
	public boolean isSeekable() { return getDuration() > 0; }
	public boolean isPausable() { return isSeekable(); }
	public void seekTo(int position) { media.seekTo(position); }
	public void pause() { media.pause(); state = 3; }
	public void stop() { if (state >= 2) media.stop(); state = 0; }
	public void release() { media.release(); state = 0; }
}
