/*
 * Gives scan feedback by playing a short sound and vibrating, each switched on or off by default
 * shared preferences. The constructor and updatePreferences read "preferences_audio" and
 * "preferences_vibrate". They drop the sound unless the ringer is in normal mode, and build a
 * MediaPlayer from a raw resource the first time sound is on. playBeepAndVibrate acts on the flags
 * from the last updatePreferences call, so preference changes take effect only after that method
 * runs again.
 */
package com.cmcc.iot.barcode.decode;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cmcc.iot.barcode.R;

import java.io.IOException;

public final class BeepManager {

  private static final String TAG = BeepManager.class.getSimpleName();
  
  private final Activity activity;
  /**
   * Null until sound is first enabled, or when building it failed; once built it is kept even if
   * sound is later turned off.
   */
  private MediaPlayer mediaPlayer;
  private boolean playBeepEnabled;
  private boolean vibrateEnabled;
  
  public BeepManager(Activity activity) {
    this.activity = activity;
    this.mediaPlayer = null;
    updatePreferences();
  }

  /**
   * Returns a prepared player on the music stream at volume 0.1, or null if setDataSource or
   * prepare throws IOException; in that case the descriptor is closed and the player released
   * first.
   */
  private static MediaPlayer buildMediaPlayer(Context activity) {
    MediaPlayer mediaPlayer = new MediaPlayer();
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    // When the beep has finished playing, rewind to queue up another one.
    mediaPlayer.setOnCompletionListener(new SeekToStartListener());
    AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.bell);
    try {
      mediaPlayer.setDataSource(file.getFileDescriptor(), 
				file.getStartOffset(), file.getLength());
      // This close is skipped when setDataSource throws, which is why the catch block closes the
      // descriptor as well.
      file.close(); 
      mediaPlayer.setVolume(0.1f, 0.1f);
      mediaPlayer.prepare();
      return mediaPlayer;
    } catch (IOException ioe) {
      Log.w(TAG, ioe);
      try {
        file.close();
      } catch (IOException closeException) {
        Log.w(TAG, closeException);
      }
      mediaPlayer.release();
      mediaPlayer = null;
      return null;
    }
  }
  
  final void updatePreferences() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    boolean playBeep = prefs.getBoolean("preferences_audio", true);
    
    // Silent and vibrate ringer modes turn the sound off even when the preference allows it;
    // vibration ignores the ringer mode.
    if (playBeep && 
    		((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() 
    		!= AudioManager.RINGER_MODE_NORMAL) {
      playBeep = false;
    }
    playBeepEnabled = playBeep;
    vibrateEnabled = prefs.getBoolean("preferences_vibrate", true);
    // A failed build leaves the player null, so the next updatePreferences call with sound enabled
    // tries to build it again.
    if (playBeepEnabled && mediaPlayer == null) {
      activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
      mediaPlayer = buildMediaPlayer(activity);
    }
  }
  
  public final void playBeepAndVibrate() {
    if (playBeepEnabled && mediaPlayer != null) {
      mediaPlayer.start();
    }
    if (vibrateEnabled) {
      ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
    }
  }
  
}
