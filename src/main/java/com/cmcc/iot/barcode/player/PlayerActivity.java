/*
 * Hosts a full-screen video player that starts from a scanned code, a search result or an external
 * URI, and shows a fading status message over the picture plus auto-hiding controls. onCreate
 * resolves the play address: from intent data directly, or through a native URL fetcher polled by
 * urlPoller when only a code or search link is known. Once both url and a SurfaceHolder exist,
 * startPlayback, reconnectStream and startPlayer create the player, register this activity for its
 * callbacks, and start it. Buffering, size and error callbacks then drive layout, the seek bar and
 * the dialogs. Timing state lives in shared fields that showMessage, showControls and updateTimers
 * read and write in turn.
 */
package com.cmcc.iot.barcode.player;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Region;
import android.net.ConnectivityManager;
import android.net.Proxy;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.iot.barcode.BaseActivity;
import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.common.AppPreferences;
import com.cmcc.iot.barcode.common.BarcodePrinter;
import com.cmcc.iot.barcode.common.BarcodeUtils;
import com.cmcc.iot.barcode.common.PlayUrlBuilder;
import com.cmcc.iot.barcode.common.ScanResultParser;
import com.cmcc.iot.barcode.decode.CaptureActivity;
import com.cmcc.iot.barcode.service.SaveCodeTask;
import com.temobi.android.player.TMPCPlayer;
import com.temobi.android.player.TMPCPlayer.OnBufferingUpdateListener;
import com.temobi.android.player.TMPCPlayer.OnCompletionListener;
import com.temobi.android.player.TMPCPlayer.OnErrorListener;
import com.temobi.android.player.TMPCPlayer.OnPreparedListener;
import com.temobi.android.player.TMPCPlayer.OnSeekCompleteListener;
import com.temobi.android.player.TMPCPlayer.OnVideoSizeChangedListener;
import com.temobi.android.player.TMPCPlayer.ParamaterFormatException;
import com.temobi.android.player.TmpcGetPlayUrl;

import java.util.LinkedHashMap;

public class PlayerActivity extends BaseActivity
		implements SurfaceHolder.Callback, 
		OnClickListener, OnCheckedChangeListener, OnSeekBarChangeListener, 
		OnBufferingUpdateListener, 
		OnCompletionListener, 
		OnErrorListener, 
		OnPreparedListener,
		OnSeekCompleteListener,
		OnVideoSizeChangedListener {
	
	/**
	 * Each row starts with a surface profile name; startPlayer compares surfaceType only against
	 * the first column of each row.
	 */
	public static final String[][] profiles = {
		{"JAVA_RENDER","JAVA_RENDER","PUSH_BUFFER"},
		{"PUBLIC_SURFACE","PUBLIC_SURFACE","PIXEL_FORMAT_RGB_565"},
		{"PUBLIC_SURFACE_REALTIME_TCP","PUBLIC_SURFACE_REALTIME_TCP","PIXEL_FORMAT_RGB_565"},
		{"PUBLIC_SURFACE_REALTIME_UDP","PUBLIC_SURFACE_REALTIME_UDP","PIXEL_FORMAT_RGB_565"}
	};
	
	ImageButton backButton;
	ImageButton scanButton;
	
	/**
	 * 底部调节条
	 */
	LinearLayout bottomBar;
	/**
	 * 顶部调节条
	 */
	LinearLayout toolbar;
	LinearLayout replayPanel;
	LinearLayout overlayLayout;
	int unusedCounter = 0;
	
	ImageView playIcon;
	ImageView shareView;
	ImageView refreshView;
	
	NetworkHandler networkHandler;
	ConnectivityManager connectivityManager;
	AlertDialog alertDialog;
	AlertDialog secondaryDialog;

	TMPCPlayer player;
	String playerHost;
	int playerPort;
	/**
	 * Address handed to the player; while it is null, startPlayback keeps the native URL fetcher
	 * and urlPoller running instead of creating a player.
	 */
	String url;
	String surfaceType;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;

	TextView messageView;
	long prepareStartTime;
	RelativeLayout rootLayout;
	
	/**
	 * 播放暂停按钮
	 */
	ImageButton playButton;
	/**
	 * 暂停按钮
	 */
	ImageButton pauseButton;
	
	/**
	 * 时间条
	 */
	SeekBar seekBar;
	
	/**
	 * 当前播放时间
	 */
	TextView currentTimeView;
	
	/**
	 * 总时间
	 */
	TextView durationView;

	/**
	 * 全屏按钮
	 */
	ImageButton expandButton;
	
	/**
	 * 退出全屏按钮
	 */
	ImageButton shrinkButton;
	
	/**
	 * 是否暂停播放动作，用于onResume判断
	 */
	boolean pausedByUser = false;
	
	/**
	 * 是否开始跟踪
	 */
	boolean seeking;

	/**
	 * 播放总时间
	 */
	int duration;
	
	AppPreferences viewHelper;
	
	/**
	 * 屏幕宽度
	 */
	int screenWidth;
	
	/**
	 * 屏幕高度
	 */
	int screenHeight;
	
	/**
	 * 展示视频宽度
	 */
	int displayWidth;
	
	/**
	 * 展示视频高度
	 */
	int displayHeight;
	
	/**
	 * 跟踪时间
	 */
	Time currentTime = new Time();

	/**
	 * 隐藏通知栏时间
	 */
	long messageDuration;
	long messageStartTime;
	
	/**
	 * 隐藏调节栏时间
	 */
	long controlsDuration;
	long controlsStartTime;
	
	/**
	 * Buffer time in milliseconds passed to the player; parseUrl replaces it with the number after
	 * "***" in the URL.
	 */
	int bufferTime = 6000;
	/**
	 * Network label; startPlayer maps "cmwap" to type byte 1 and every other value to 0, and
	 * onDestroy passes it as the feature to stop using.
	 */
	String networkType = "internet";
	
	String pendingHost = null;

	boolean running;
	boolean reservedFlag = false;

	/************************** 下面的数据均为从Intent获取 *********************************************************/
	String scanCode = null;
	/**
	 * 二维码里面广告链接
	 */
	String subUrl = null;
	/**
	 * 二维码里面真实地址
	 */
	String targetUrl = null;
	boolean typeSet = false;
	String playUrl;
	String libDir;
	String originalUrl = "";
	String defaultApnType = "mobile";
	private boolean resultPending = false;
	private int sourceType = 0;
	boolean layoutPending;
	private int[] reservedInts = null;
	TmpcGetPlayUrl urlFetcher = new TmpcGetPlayUrl();
	Handler handler = new Handler();
	// 定时检查服务器端返回的播放地址
	Runnable urlPoller = new UrlStateChecker(this);
	/**
	 * 提示栏是否隐藏
	 */
	boolean messageHidden;

	/**
	 * 进度条是否隐藏
	 */
	boolean controlsHidden;
	
	
	/**
	 * 下一跳转位置，用于SeekBar拖动时跟跟踪位置
	 */
	int seekPosition;
	
	/**
	 * 开始位置
	 */
	int startPosition = 0;
	
	boolean surfaceGone = true;
	
	boolean actionBusy;	
	protected static void runStaticAction() {}
	
	static {
		try {
			System.load("/data/data/com.cmcc.iot.barcode/lib/libFFMPEG.so");
			Log.e("JNI", "DONE:load libFFMPEG.so OK");
		} catch (UnsatisfiedLinkError error) {
			Log.e("JNI", "WARNING: Could not load libFFMPEG.so");
		}
		try {
			System.load("/data/data/com.cmcc.iot.barcode/lib/libtmgetplayurl_jni.so");
			Log.e("JNI", "DONE:load libtmpcgetplayurl.so OK");
		} catch (UnsatisfiedLinkError e2) {
			Log.e("JNI", "WARNING: Could not load libtmgetplayurl_jni.so");
		}
	}

	/**
	 * Turns milliseconds into "mm:ss", adding "h:" only from one hour up; for example 65000 gives
	 * 65 s, so "01:05", and 3725000 gives 1 h 2 min 5 s, so "1:02:05".
	 */
	private static StringBuffer formatTime(int position) {
		int totalSeconds = position / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		StringBuffer buffer = new StringBuffer();
		if (hours > 0)
			buffer.append(hours).append(':');
		if (minutes < 10)
			buffer.append(0).append(minutes);
		else
			buffer.append(minutes);
		buffer.append(':');
		if (seconds < 10)
			buffer.append(0).append(seconds);
		else
			buffer.append(seconds);
		return buffer;
	}
	
	// 设置窗口全屏或非全屏播放
	private void setFullscreen(byte fullscreen) {
		if (fullscreen == 2) {
			expandButton.setVisibility(View.VISIBLE);
			shrinkButton.setVisibility(View.INVISIBLE);
			adjustLayout(true);
		} else {
			expandButton.setVisibility(View.INVISIBLE);
			shrinkButton.setVisibility(View.VISIBLE);
			adjustLayout(false);
		}
	}
	
	/**
	 * Makes all three bars visible and restarts their hide timer; -1 leaves them up until
	 * updateTimers clears the hidden flag, after which the next touch shows them again for 2.5 s.
	 */
	private void showControls(long duration) {
		controlsDuration = duration;
		controlsStartTime = System.currentTimeMillis();
		overlayLayout.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		toolbar.setVisibility(View.VISIBLE);
		controlsHidden = false;
		updateTimers();
	}
	
	/**
	 * Releases any previous player first, so at most one player instance is held and repeated
	 * starts don't keep old native players alive.
	 */
	void startPlayer(SurfaceHolder holder) {
		String connName = null;
		if (url == null || url.trim().length() <= 0) {
			showMessage("缺少播放地址", -1);
			handleNetworkError(); // maybe internet connection error
			return;
		}
		
		TMPCPlayer.IS_DEBUG_MODE = true;
		TMPCPlayer.DEBUG_PRINT_INFO_DELAY = 10;
		try {
			String packagename = this.getApplicationContext().getPackageName();
      // Selects the player's network mode: 1 for a cmwap connection, 0 for any other.
      byte networkType = (byte)(this.networkType.equals("cmwap") ? 1 : 0);
			if (player != null) {
				player.release();
			}
			player = TMPCPlayer.createPlayer(packagename, null, networkType, 
					playerHost, playerPort, (networkHandler != null && networkHandler.isOms) ? networkHandler.connName : connName, holder);
			player.SetDisplayOutside(false);
			player.setDataSource(url);
			player.setDisplay(holder);
			player.setOnBufferingUpdateListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setOnVideoSizeChangedListener(this);
			player.setScreenOnWhilePlaying(true);
			player.setOnSeekCompleteListener(this);
			player.setOnPreparedListener(this);
			player.SetShouldBufferTime(bufferTime);
			
			// instantMode 1 (realtime TCP) and 2 (realtime UDP) enable instant mode with their own
			// player arguments; plain streams whose URL starts with "rtsp" get instant mode off.
			if (this.instantMode > 0) {
				if (this.instantMode == 1) {
					player.SetInstantMode(true, 5);
				} else if (this.instantMode == 2) {
					player.SetInstantMode(true, 4);
				}
			} else if (url.substring(0, 4).compareTo("rtsp") == 0) {
				player.SetInstantMode(false, 1);
			}

			prepareStartTime = System.currentTimeMillis();
			if (surfaceType != null && surfaceType.length() > 0) {
				for (int i = 0; i < profiles.length; i++) {
					if (surfaceType.equals(profiles[i][0])) {
						break;
					}
				}
			}
			// A non-zero startPosition, usually the last seek bar progress, restarts from that
			// point; otherwise both start and tracked seek positions are reset to the beginning.
			if (startPosition != 0) {
				player.start(startPosition);
			} else {
				startPosition = 0;
				// 跟踪开始位置
				seekPosition = 0;
				player.start();
			}
			// Clears the click lock from onClick once a start has been issued, so the controls
			// respond again without waiting for clickHandler.
			actionBusy = false;
			
			// Non-seekable streams are live, so the duration label shows the live marker instead
			// of a time.
			if (player.isSeekable()) {
				seekBar.setVisibility(View.VISIBLE);
			}else {
				durationView.setText("直播");
			}
			
		} catch (ParamaterFormatException e) {
			showMessage("播放出错", -1);
			handleNetworkError(); // maybe internet connection error
			Log.e("ParamaterFormatException", e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			showMessage("播放出错", -1);
			handleNetworkError(); // maybe internet connection error
			e.printStackTrace();
		}
	}

	/**
	 * The pause and stop texts are not printed; they reveal the large play icon instead, unless
	 * the replay panel already covers the screen.
	 */
	private void showMessage(String text, long duration) {
		if ("播放暂停".equals(text) || "播放停止".equals(text)) {
			if (replayPanel.getVisibility() == View.GONE) {
				playIcon.setVisibility(View.VISIBLE);
			}
		} else {
			messageDuration = duration;
			messageStartTime = System.currentTimeMillis();
			setMessageAlpha(10);
			messageView.setText(text);
			messageView.setVisibility(View.VISIBLE);
			messageHidden = false;
			// Resets the fade countdown to 10 steps, matching the full alpha just set, so a new
			// message always starts fully visible.
			messageCountdown = 10;
			updateTimers();
		}
		// While the play icon is up, the text message is hidden so the two never overlap.
		if (playIcon.getVisibility() == View.VISIBLE) {
			messageView.setVisibility(View.GONE);
		}
	}

	int messageCountdown;

	boolean proxyEnabled;
	/**
	 * Does nothing until the first buffering callback has set buffering, because the video size
	 * and display size are only known after that point.
	 */
	private void adjustLayout(boolean fullscreen) {
		if (!buffering)
			return;
			
		RelativeLayout.LayoutParams params;
		if (fullscreen) {
			params = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
			params.width = displayWidth;
			params.height = displayHeight;
			// Centres the fitted video; for example on an 800x480 screen with a 640x480 display
			// size, leftMargin is 80 and topMargin 0.
			params.leftMargin = (screenWidth - params.width) / 2;
			params.topMargin = (screenHeight - params.height) / 2;
			showControls(2500);
		} else {
			params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
			params.width = screenWidth;
			params.height = screenHeight;
			params.leftMargin = 0;
			params.topMargin = 0;
			showControls(2500);
		}
		// Clearing layoutPending here stops onBufferingComplete from showing the controls again
		// for a layout already applied.
		rootLayout.updateViewLayout(surfaceView, params);
		layoutPending = false;
	}

	/**
	 * 设置透明度
	 * 
	 * @param value
	 */
	private void setMessageAlpha(int value) {
		messageView.setBackgroundColor(
				((0x7f - (10 - value) * 10) << 24) | 0xffffff);
		messageView.setTextColor(
				((0xbf - (10 - value) * 18) << 24) | 0xffffff);
	}

	/**
	 * Play, pause and seek are switched together, so the seek bar is never usable while the play
	 * buttons are locked.
	 */
	private void setControlsEnabled(boolean enable) {
		playButton.setEnabled(enable);
		pauseButton.setEnabled(enable);
		seekBar.setEnabled(enable);
	}

	private StaticActionHandler uiUpdater = new StaticActionHandler(this);
	private PlayerHandler progressUpdater = new PlayerHandler(this);
	private ResetFlagHandler clickHandler = new ResetFlagHandler(this, Looper.getMainLooper());
	private PollHandler updateHandler = new PollHandler(this, Looper.getMainLooper());
	private DelayedUpdateHandler reconnectHandler = new DelayedUpdateHandler(this);
	
	/**
	 * 判断联网状态
	 * @return 联网状态标志
	 */
	private boolean checkNetwork() {
		if (BarcodeUtils.isNetworkAvailable(this)) {
			if (!BarcodeUtils.isWifiConnected(this)) {
				Toast.makeText(this, getResources().getString(R.string.networkMsg), Toast.LENGTH_LONG).show();
			}
			return true;
		} else {
			showDialog(1, R.string.noNetwork);
			return false;
		}
	}

	/**
	 * 提示错误信息对话框
	 * @param type 对话框类型
	 * @param msgRes 错误信息
	 */
	protected final void showDialog(int type, int msgRes) {
		switch (type) {
		case 2:
			// At most one of the two dialogs is shown at a time: a new type 2 dialog is skipped
			// while either dialog is up.
			if ((secondaryDialog != null && secondaryDialog.isShowing())
					|| (alertDialog != null && alertDialog.isShowing()))
				return;
			alertDialog = new AlertDialog.Builder(this)
					.setMessage(getResources().getString(msgRes))
					.setNeutralButton(R.string.reload, new RetryClickListener(this))
					.setNegativeButton(R.string.exit, new ExitClickListener(this))
					.create();
			alertDialog.show();
		// Case 2 falls through to here; its guard then sees alertDialog already showing and adds
		// no second dialog.
		case 1:
			if ((alertDialog == null || !alertDialog.isShowing())
					&& (secondaryDialog == null || !secondaryDialog.isShowing())) {
				secondaryDialog =
					new AlertDialog.Builder(this)
						.setMessage(getResources().getString(R.string.noNetwork2))
						.setNeutralButton(R.string.reload, new ReloadClickListener(this))
						.setNegativeButton(R.string.wirelessSettings, new WirelessSettingsClickListener(this))
						.create();
					secondaryDialog.show();
			}
			break;
		}
	}

	/**
	 * 处理网络错误
	 * <br>网络错误后弹出错误信息对话框
	 */
  final boolean handleNetworkError() {
    if (BarcodeUtils.isNetworkAvailable(this)) {
    	showDialog(2, R.string.mediaError);
    } else {
    	showDialog(1, R.string.mediaError2);
    	return false;
    }
    return true;
  }
	
	/**
	 * 开始播放
	 */
	final void startPlayback() {
	  if (url == null) {
	    urlFetcher.tmpcUrlExit();
	    urlFetcher.J_tmpcUrlStart(playUrl, libDir);
	    handler.postDelayed(urlPoller, 100);
	    return;
	  }
		
	  if (networkHandler != null) {
		  reconnectStream();
	  } else {
		  startPlayer(surfaceHolder);
	  }
	}

  /**
   * 展示进度
   */
  final void updateProgress() {
		// No progress is shown while the player state is 1 or below, and the next update is not
		// scheduled either, so the refresh loop stops until it is started again.
		if (player == null || player.State() <= 1) {
			return;
		}
		int position = player.getCurrentPosition();
		player.getAlreadyBufferTime();

		currentTimeView.setText(formatTime(position));
		currentTime.setToNow();
		// While the user drags the thumb, position updates leave the seek bar alone so the drag
		// isn't overwritten.
		if (!seeking) {
			seekBar.setProgress(position);
		}

		progressUpdater.scheduleUpdate();
	}

  /**
   * 更新播放提示信息与状态栏
   */
  final void updateTimers() {
		if (!messageHidden) {
			if (messageDuration == -1) {
				messageHidden = true;
			} else {
				long now = System.currentTimeMillis();
				if ((now - messageStartTime) > messageDuration) {
					messageCountdown--;
					if (messageCountdown > 0) {
						setMessageAlpha(messageCountdown);
					} else {
						messageHidden = true;
						messageView.setVisibility(View.GONE);
					}
				}
			}
		}

		if (!controlsHidden) {
			if (controlsDuration == -1) {
				controlsHidden = true;
			} else {
				long now = System.currentTimeMillis();
				if ((now - controlsStartTime) > controlsDuration) {
					controlsHidden = true;
					overlayLayout.setVisibility(View.INVISIBLE);
					bottomBar.setVisibility(View.INVISIBLE);
					toolbar.setVisibility(View.INVISIBLE);
				}
			}
		}
		// Asks updateHandler to schedule the next refresh, so the timers keep being checked while
		// this activity runs.
		updateHandler.scheduleRefresh();
	}

  /**
   * 重置播放提示
   */
  private void resetMessage() {
    messageHidden = true;
    setMessageAlpha(10);
    messageView.setVisibility(View.VISIBLE);
    if (playIcon.getVisibility() == View.VISIBLE) {
      messageView.setVisibility(View.GONE);
    }
  }
  
  /**
   * Set by the first buffering callback; adjustLayout does nothing until it is true.
   */
  boolean buffering = false;
  
  /**
   * 恢复播放
   */
  private void resumePlayback() {
    if (player != null && !player.isPlaying()) {
      try {
        player.start();
        playButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
        showMessage("正在获取媒体信息...", -1);
      } catch (Exception e) {
        showMessage("播放出错", -1);
        handleNetworkError();
        e.printStackTrace();
      }
    }
  }

  int retryCount = 0;
  int retryLimit = 20;
	
  /**
   * 停止播放
   */
  final void stopPlayback() {
    handler.removeCallbacks(urlPoller);
    if (player != null) {
      try {
        player.stop();
      } catch (Exception e) {
        e.printStackTrace();
      }
      player.release();
      player = null;
    }
    // Sets retryCount equal to retryLimit.
    retryCount = retryLimit;
    running = false;
    if (networkHandler != null) {
      networkHandler.unregisterStateReceiver();
    }
    urlFetcher.tmpcUrlExit();
  }
	
  /**
   * 重连媒体服务器
   */
  final void reconnectStream() {
    try {
      if (networkHandler.isConnected) {
        if (surfaceHolder != null) {
          startPlayer(surfaceHolder);
        }
      } else {
        reconnectHandler.scheduleUpdate();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
	/**
	 * 获取播放参数
	 * <br> 如处理tmss,file，rtsp的URL，网络类型与端口
	 */
	final void parseUrl() {
		if (url.startsWith("tmss://") ||
				url.startsWith("file://") ||
				url.startsWith("rtsp://")) {
			// Both indexes come from the full URL; as "@@" comes before "***", index1 still points
			// correctly after the "***" part is cut off.
			int index1 = url.indexOf("@@");
			int index2 = url.indexOf("***");
			if (index2 >= 0) {
				bufferTime = Integer.parseInt(url.substring(index2 + 3));
				url = url.substring(0, index2);
			}
			if (index1 >= 0) {
				String host = index2 >= 0 ? url.substring(index1 + 2,
						index2 - 1) : url.substring(index1 + 2);
				host = host.replaceAll(" ", "");
				url = url.substring(0, index1);
				int index3 = host.indexOf(':');
				if (index3 >= 0) {
					playerHost = host.substring(0, index3);
					playerPort = Integer.parseInt(host.substring(index3 + 1));
				}
			}

			if (url.endsWith("$cmwap")) {
				url = url.substring(0, url.length() - 6);
				networkType = "cmwap";
				networkHandler = new NetworkHandler(this, networkType);
				networkHandler.connect();
				showMessage("初始化网络...  " + networkType, -1);
			} else if (url.endsWith("$wlan")) {
				url = url.substring(0, url.length() - 5);
				networkType = "WIFI";
				networkHandler = new NetworkHandler(this, networkType);
				networkHandler.connect();
				showMessage("初始化网络...  " + networkType, -1);
			} else if (url.endsWith("$cmnet")) {
				url = url.substring(0, url.length() - 6);
				networkType = "cmnet";
				networkHandler = new NetworkHandler(this, networkType);
				networkHandler.connect();
				showMessage("初始化网络...  " + networkType, -1);
			} else {
				networkType = "default";
				networkHandler = new NetworkHandler(this, networkType);
				String type = networkHandler.findConnectedApn();
				if (type != null && !networkHandler.isOms) {
					networkType = type;
					networkHandler.setApnType(networkType);
				}
				
				if (type == null) {
					showMessage("当前无激活接入点", -1);
				} else {
					if (type.equalsIgnoreCase("WIFI")) {
						networkType = "cmnet";
					} else if (type.equalsIgnoreCase("cmwap")) {
						networkType = "cmwap";
					} else {
						networkType = "cmnet";		//Running network is not oms;
					}
					networkHandler.isConnected = true;
					showMessage("使用默认网络" + type, -1);
				}
			}
		}
	}

	/**
	 * Set in onCreate from the surface profile name and read by startPlayer when it chooses
	 * instant mode.
	 */
	int instantMode = 0; // 0: stream mode, 1: realtime tcp, 2: realtime udp
  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		resultPending = true;
		startPlayback();
	}

	/**
	 * 缓冲开始
	 */
	@Override
	public void onBufferingBegin(TMPCPlayer mediaPlayer) {
		showMessage("缓冲中...", -1);
		buffering = true;
		setControlsEnabled(false);
		return;
	}
	
	/**
	 * 缓冲完成
	 */
	@Override
	public void onBufferingComplete(TMPCPlayer mediaPlayer) {
		playButton.setVisibility(View.INVISIBLE);
		pauseButton.setVisibility(View.VISIBLE);
		showMessage("播放中...", 2500);
		// Only seekable media get a real duration and an enabled seek bar; live streams get a zero
		// maximum and stay locked.
		if (mediaPlayer.isSeekable()) {	//判断是否可拖动，true视频，false直播
			duration = mediaPlayer.getDuration();
			durationView.setText(formatTime(duration));
			seekBar.setMax(duration);
			setControlsEnabled(true);
		}else {//直播
			seekBar.setMax(0);
			durationView.setText("直播");
			setControlsEnabled(false);
		}
		if (layoutPending) {
			showControls(2500);
		}
		// Clears the seek flag left on by onStopTrackingTouch, so updateProgress can move the bar
		// again after a seek has buffered.
		seeking = false;
		buffering = true;
		updateProgress();
		return;
	}

	/**
	 * 更新缓冲百分比
	 */
	@Override
	public void onBufferingUpdate(TMPCPlayer mediaPlayer, int percent) {
		showMessage(new StringBuilder("缓冲中...").append(percent).append("%")
				.toString(), -1);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {	
		// 不可重复点击
		if (actionBusy) {
			return;
		}
		clickHandler.scheduleReset();
		actionBusy = true;
		
		if (v.equals(playButton)) {
			// 播放按钮点击事件
			playIcon.setVisibility(View.GONE);
			replayPanel.setVisibility(View.GONE);
			playButton.setVisibility(View.INVISIBLE);
			pauseButton.setVisibility(View.VISIBLE);
			// pausedByUser means onPause already released the player through stopPlayback, so a
			// new one must be built rather than resumed.
			if (pausedByUser) {
				pausedByUser = false;
				//pause or stop has called release, so must recreate
				if (url != null) {
				  if (networkHandler != null) {
					  reconnectStream();
				  } else {
					  startPlayer(surfaceHolder);
				  }
				}
			  showMessage("正在获取媒体信息...", -1);
			} else {
				resumePlayback();
			}
		} else if (v.equals(pauseButton)) {
			// 暂停点击事件
			playButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.INVISIBLE);
			
			// A pausable player is paused; a stream that can't pause is stopped instead, and
			// showMessage then shows the play icon for either text.
			if (player != null && player.isPlaying()) {
				try {
					if (player.isPausable()) {
						player.pause();
						showMessage("播放暂停", -1);
					} else {
						player.stop();
						showMessage("播放停止", -1);
					}
					playButton.setVisibility(View.VISIBLE);
					pauseButton.setVisibility(View.INVISIBLE);
				} catch (Exception e) {
					showMessage("播放出错", -1);
					handleNetworkError();
					e.printStackTrace();
				}
			}
		} else if (v.equals(expandButton)) {	// 扩展全屏
			// Expand asks for the whole-screen layout and shrink for the fitted video size, both
			// through setFullscreen.
			setFullscreen((byte) 1);
		} else if (v.equals(shrinkButton)) {	// 取消全屏
			setFullscreen((byte) 2);
		} else if (v.equals(backButton)) {		// 返回按钮
			stopPlayback();
			finish();
		} else if (v.equals(scanButton)) {	// 扫描按钮
			Intent intent = new Intent(this, CaptureActivity.class);
      startActivity(intent);
			finish();
		} else if (v.equals(playIcon)) {		// 播放图标
		  playButton.setVisibility(View.INVISIBLE);
      playIcon.setVisibility(View.GONE);
      pauseButton.setVisibility(View.VISIBLE);
      if (pausedByUser) {
        pausedByUser = false;
        
        if (url != null) {
          if (networkHandler != null) {
            reconnectStream();
          } else {
            startPlayer(surfaceHolder);
          }
        }
        showMessage("正在获取媒体信息...", -1);
      } else {
        resumePlayback();
      }
		} else if (v.equals(shareView)) {	// 分享按钮
			String des = getString(R.string.shareDes);
			int result = 0;
			// sourceType 0 (scanned code) saves the code, preferring the SUB link over the URL,
			// then falls through to share like 2 (search); 3 (external URI) only shows a toast,
			// and any other value reaches the result check with 0.
			switch (sourceType) {
				case 0:
					if (!TextUtils.isEmpty(subUrl)) {
						BarcodePrinter.saveCode(this, subUrl, scanCode, 13, viewHelper);
					} else {
						BarcodePrinter.saveCode(this, targetUrl, scanCode, 13, viewHelper);
					}
					// fall through
				case 2:
					new ScanResultParser(this);
					result = BarcodePrinter.shareText(this, des, originalUrl, originalUrl, false, viewHelper);
					break;
				case 3: {
					setToast(getString(R.string.shareDisable), Toast.LENGTH_SHORT);
					return;
				}
			}

			// Share result 1 means failure, 2 success and 0 that no sharing app was found.
			if (result == 1) {
				Toast.makeText(this, R.string.print_failed, Toast.LENGTH_SHORT).show();
			} else if (result == 2) {
				Toast.makeText(this, R.string.print_success, Toast.LENGTH_SHORT).show();
			} else if (result == 0) {
				Toast.makeText(this, R.string.no_share_program, Toast.LENGTH_SHORT).show();
			}
		} else if (v.equals(refreshView)) {
			replayPanel.setVisibility(View.GONE);
      startPlayback();
		}
	}

	@Override
	public void onCompletion(TMPCPlayer mediaPlayer) {
		playIcon.setVisibility(View.GONE);
		replayPanel.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.VISIBLE);
		pauseButton.setVisibility(View.INVISIBLE);
		currentTimeView.setText(formatTime(0));
		seekBar.setProgress(0);
		setControlsEnabled(false);
		playButton.setEnabled(true);
	}

	/**
	 * 创建播放活动
	 * <br> 初始化播放界面；注册绑定相关事件，获取播放地址（进行本地解析以及服务器端解析），并开始播放
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		
		// A system proxy host is only recorded in proxyEnabled here; the player proxy still comes
		// from parseUrl.
		if (Proxy.getHost(this) != null) {
			System.out.println("................... proxy host: " + Proxy.getHost(this));
			proxyEnabled = true;
		}
		
		rootLayout = (RelativeLayout) findViewById(R.id.root);
		// 设置全透明
		rootLayout.gatherTransparentRegion(new Region(0, 0, screenWidth, screenHeight));
		messageView = (TextView) findViewById(R.id.message);
		playIcon = (ImageView) findViewById(R.id.play_icon);
		shareView = (ImageView) findViewById(R.id.share_icon);
		refreshView = (ImageView) findViewById(R.id.replay_icon);
		surfaceView = (SurfaceView) findViewById(R.id.surface);
		backButton = (ImageButton) findViewById(R.id.back_button);
		scanButton = (ImageButton) findViewById(R.id.scan_button);
		bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
		toolbar = (LinearLayout) findViewById(R.id.title_bar);
		replayPanel = (LinearLayout) findViewById(R.id.replay_panel);
		overlayLayout = (LinearLayout) findViewById(R.id.title_bar);
		// 底部进度和时间条
		showMessage("正在获取媒体信息...", -1);
		showControls(-1);
		seekBar = (SeekBar) findViewById(R.id.progress);
		currentTimeView = (TextView) findViewById(R.id.playing_time);
		durationView = (TextView) findViewById(R.id.player_timer);
		playButton = (ImageButton) findViewById(R.id.play_button);
		pauseButton = (ImageButton) findViewById(R.id.pause_button);		
		expandButton = (ImageButton) findViewById(R.id.maximize_button);
		shrinkButton = (ImageButton) findViewById(R.id.minimize_button);
		// 默认模式非全屏	
		shrinkButton.setVisibility(View.VISIBLE);
		expandButton.setVisibility(View.INVISIBLE);
		// 监听事件
		bottomBar.setOnClickListener(this);
		playIcon.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		backButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		expandButton.setOnClickListener(this);
		shrinkButton.setOnClickListener(this);
		shareView.setOnClickListener(this);
		refreshView.setOnClickListener(this);
		
		viewHelper = new AppPreferences(this);
		WindowManager windowManager = getWindowManager();		
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		currentTimeView.setText("00:00");
		durationView.setText("00:00");
		playerHost = null;
		
		// 获取Intent参数
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		Uri data = intent.getData();
		// 没有参数关闭播放窗口
		if ((bundle == null) && (data == null)) {
			// finish() does not end onCreate, so the code below still runs for an intent with no
			// extras and no data.
			this.finish();
		}
		// 根据扫描与搜索关键字获得播放地址
		if (bundle != null) {
			scanCode = bundle.getString("code");
			boolean isScan = bundle.getBoolean("isScan");
			if (TextUtils.isEmpty(scanCode)) {
				/************************* 从搜索参数获得*******************************/
				String url = bundle.getString("url");
				originalUrl = bundle.getString("url");
				sourceType = 2;
				if (TextUtils.isEmpty(url))
					return;
				// Search URLs get their host and path rewritten and a fixed query appended; any
				// "?t=tivcurl" query already present is cut off first.
				url = url.replace("http://media.example/",
						"tmvs://203.0.113.10:9901:443/");
				url = url.replace("std", "3g");
				String mainPart = "?mdspid=cms0001&spid=YOUR_SPID&netType=3&channelID=0001&sid=YOUR_SID&tt=20090519111502&msisdn=13800000000&ac=YOUR_AUTH_CODE&" +
				"?temobiext&tmurlver=1&tmtitle=vod&" +
				"tmapntype=wifi&tmapnid=0&tmurlfmt=tvod&tmauth=sh&tmnetfmt=udp&tmprogfmt=vod";
				if (url.contains("?t=tivcurl")) {
					int index = url.indexOf("?t=tivcurl");
			    String pre = url.substring(0, index);
			    this.url = pre + mainPart;
				} else {
					this.url = url + mainPart;
				}
			} else {
				/************************* 从二维码获得*******************************/
				if (!scanCode.endsWith(";"))
					scanCode += ";";

				// 提取URL，SUB等字符
				ScanResultParser parser = new ScanResultParser(this);
				LinkedHashMap<String, String> map = parser.parseFields(scanCode);
				targetUrl = map.get("URL");
				subUrl = map.get("SUB");
				if (targetUrl == null) {	
					showDialog(2, R.string.mediaError);
				}
				// Only a fresh scan is saved, preferring the SUB link when the code carries one.
				if (isScan) {
					if (subUrl != null) {
						SaveCodeTask task = new SaveCodeTask(this, 0, scanCode);
						task.execute(subUrl);
					} else {
						SaveCodeTask task = new SaveCodeTask(this, 0, scanCode);
						task.execute(targetUrl);
					}
				}
				
				PlayUrlBuilder builder = new PlayUrlBuilder(this, targetUrl);
				playUrl = builder.toString();
				if (playUrl == null) {
					handleNetworkError();
				}
				libDir = "/data/data/com.cmcc.iot.barcode/lib";
				int width = windowManager.getDefaultDisplay().getWidth();
				int height = windowManager.getDefaultDisplay().getHeight();
				
				// Forces landscape order so the server gets the longer side first; a 480x800
				// display becomes "&screenspec=800x480&".
				if (width <= height) {
				  int tmp = width;
				  width = height;
				  height = tmp;
				}
				String screenspec = "&screenspec=" + width + "x" + height + "&";
				if (playUrl != null) {
					playUrl += screenspec;
					// Stops any earlier fetch before starting a new one, then polls for the
					// resulting play address after 100 ms.
					urlFetcher.tmpcUrlStop();		
					urlFetcher.J_tmpcUrlStart(playUrl, libDir);
					handler.postDelayed(urlPoller, 100);
				}
			}
		} else if (data != null) {
			// 从其他外部打开 .......................
			sourceType = 3;
			url = data.toString();
		}
		
		if (surfaceType == null) {
			surfaceType = "PUBLIC_SURFACE";
		}
		// 初始化
		actionBusy = false;
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		checkNetwork();
		// typeSet is false unless set elsewhere, so every profile name ends as PUBLIC_SURFACE with
		// surface type 0 (normal), and only the realtime TCP and UDP names also set instantMode.
		if (typeSet == false) {
			if (surfaceType.equals("PUBLIC_SURFACE")) {
				int type = 0;
				surfaceView.getHolder().setType(type);
			} else if (surfaceType.equals("PUBLIC_SURFACE_REALTIME_TCP")) {
				surfaceType = "PUBLIC_SURFACE";
				instantMode = 1; // tcp
				int type = 0;
				surfaceView.getHolder().setType(type);
			} else if (surfaceType.equals("PUBLIC_SURFACE_REALTIME_UDP")) {
				surfaceType = "PUBLIC_SURFACE";
				instantMode = 2; // udp
				int type = 0;
				surfaceView.getHolder().setType(type);
			} else {
				surfaceType = "PUBLIC_SURFACE";
				int type = 0;
				surfaceView.getHolder().setType(type);
			}
		}
		// Playback waits for surfaceCreated; no player is built before a surface exists.
		surfaceView.getHolder().addCallback(this);
		setControlsEnabled(false);
	}

	@Override
	protected void onDestroy() {
		// connectivityManager is only non-null if assigned elsewhere; when set, the mobile feature
		// named by networkType is released here.
		if (connectivityManager != null) {
			connectivityManager.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, networkType);
		}
		if (player != null) {
			stopPlayback();
		}
		super.onDestroy();
	}
	
	/**
	 * 播放出错
	 * <br> 播放前弹出对话框提示错误信息
	 */
	@Override
	public boolean onError(TMPCPlayer mediaPlayer, int what,
			int extra) {
	  handleNetworkError();
		switch (what) {
		case 0:
			showMessage("内存不足！", -1);
			break;
		case 1:
			showMessage("初始化设备出错！", -1);
			break;
		case 2:
			showMessage("播放器库文件不存在！", -1);
			break;
		case 3:
			showMessage("初始化流失败！", -1);
			break;
		case 4:
			showMessage("网络连接失败！", -1);
			break;
		case 5:
			showMessage("无网络连接权限！", -1);
			Log.i("tag", "无网络连接权限");
			break;
		case 6:
			showMessage("网络连接超时！", -1);
			break;
		case 7:
			showMessage("媒体格式错误！", -1);
			break;
		case 8:
			showMessage("文件格式不支持！", -1);
			break;
		case 9:
			showMessage("未知错误！", -1);
			break;
		case 10:
		  showMessage("播放对象不存在！", -1);
		  break;
		}
		setControlsEnabled(false);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key down and acted on at key up, so stopping and finishing happen
		// once per press.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
		    return true;
		} else return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    if(keyCode == KeyEvent.KEYCODE_BACK) {
	    	stopPlayback();
	    	finish();
	        return true;
	    } else return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Always releases the player when leaving, so pausedByUser tells onResume, surfaceCreated
		// and onClick to rebuild it.
		stopPlayback();
		pausedByUser = true;
		super.onPause();
	}

	@Override
	public void onPrepared(TMPCPlayer mediaPlayer) {
		System.out.println(".................... prepared time = "
				+ (System.currentTimeMillis() - prepareStartTime));
	}
	
	/**
	 * 调节进度条改变事件
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar,
			int progress,
			boolean fromUser) {
		startPosition = progress;
		if (seekBar == this.seekBar) {
			if (fromUser) {
				// 程序设定值是false
				seekPosition = progress;
			}
		}		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 网络判断
		if (BarcodeUtils.isNetworkAvailable(this) 
			&& secondaryDialog != null) {
			secondaryDialog.cancel();
		}
		checkNetwork();
		if (player != null) {
			if (pausedByUser) {
				if (player.isPausable()) {
					showMessage("播放暂停", -1);
					setControlsEnabled(true);
				} else {
					showMessage("播放停止", -1);
				}
			}
		} else {
			// With no player, playback restarts only after onActivityResult has marked a result as
			// pending; otherwise the user taps play.
			if (resultPending) {
				startPlayback();
			}
		}
		resetMessage();
		playButton.setVisibility(View.VISIBLE);
		pauseButton.setVisibility(View.INVISIBLE);
		
	}
	
	@Override
	public void onSeekComplete(TMPCPlayer mediaPlayer) {
		System.out.println("on seek complete ...................");
		System.out.println("on seek complete ...................");
		System.out.println("on seek complete ...................");
	}

	/**
	 * 开始跟踪Trakcing
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		showControls(-1);
		if (seekBar == this.seekBar) {
			seeking = true;
		}
	}

	/**
	 * 停止跟踪tracking
	 * <br> 完成跳到相应位置
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeks only while playing; the seeking flag stays on until the next onBufferingComplete
		// clears it.
		if ((seekBar == this.seekBar) 
			&& (player != null)
			&& (player.isPlaying())) {					
			try {
				player.seekTo(seekPosition);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
	
	/**
	 * 触屏事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (controlsHidden) {
				showControls(2500);
			} else {
				controlsDuration = 0;
			}
		}
		return super.onTouchEvent(event);
	}
	
	private int videoWidth;
	private int videoHeight;

	/**
	 * 更新视频宽度与高度
	 */
	@Override
	public void onVideoSizeChanged(TMPCPlayer player, int width, int height) {
		videoWidth = width;
		videoHeight = height;
		
		displayWidth = width;
    displayHeight = height;
    // Compares width-to-height ratios to decide whether the video fills the screen's width or
    // height; both sizes must be non-zero for these ratios and the divisions below.
    float screenModulus = (float) screenWidth / (float) screenHeight;
    float videoModulus = (float) width / (float) height;
    // 视频尺寸小于屏幕尺寸
    if ((width < screenWidth) & (height < screenHeight)) {
      if (videoModulus > screenModulus) {
        displayWidth = screenWidth;
        displayHeight = screenWidth * height / width;
      } else {
        displayWidth = screenHeight * width / height;
        displayHeight = screenHeight;
      }
    } else {
      // A video larger than the screen in either direction is shrunk to fit, and both fullscreen
      // buttons are disabled.
      if ((width <= screenWidth) & (height > screenHeight)) {
        displayWidth = screenHeight * width / height;
        displayHeight = screenHeight;
      } else if ((width > screenWidth) & (height <= screenHeight)) {
        displayWidth = screenWidth;
        displayHeight = screenWidth * height / width;
      } else if (videoModulus > screenModulus) {
        displayWidth = screenWidth;
        displayHeight = screenWidth * height / width;
      } else {
        displayWidth = screenHeight * width / height;
        displayHeight = screenHeight;
      }
      shrinkButton.setEnabled(false);
      expandButton.setEnabled(false);
    }
		// The surface buffer keeps the video's own size while the layout scales it to the display
		// size.
		surfaceView.getHolder().setFixedSize(width, height);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
		params.width = displayWidth;
		params.height = displayHeight;
		
		params.leftMargin = (screenWidth - displayWidth) / 2;
		params.topMargin = (screenHeight - displayHeight) / 2;
		
		surfaceView.setLayoutParams(params);
		rootLayout.updateViewLayout(surfaceView, params);
		// Applies the fullscreen or whole-screen layout chosen by layoutPending; it only takes
		// effect once buffering has started.
		adjustLayout(layoutPending);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder,
			int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceGone = false;
		surfaceHolder = holder;
		if (url != null) {
			if (pausedByUser) {
				if (player != null && player.isPausable()) {
					showMessage("播放暂停", -1);
				} else {
					showMessage("播放停止", -1);
				}
				resetMessage();
				playButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.INVISIBLE);
			} else if (networkHandler != null) {
	      reconnectStream();
      } else {
        startPlayer(holder);
      }
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is updated; the player keeps the holder it was given.
		surfaceGone = true;
	}
}
