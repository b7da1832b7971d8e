/*
 * Rewinds a finished MediaPlayer to position 0, so the next start() replays the sound.
 */
package com.cmcc.iot.barcode.decode;

import android.media.MediaPlayer;

final class SeekToStartListener implements MediaPlayer.OnCompletionListener {

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    mediaPlayer.seekTo(0);
  }
  
}
