/*
 * Plays a short alert: one of three raw sound clips chosen by soundType, at low volume, plus a 200
 * ms vibration. The constructor checks the ringer mode and prepares a MediaPlayer only when it is
 * normal. play then decides on each call, from its two flags, whether to sound and whether to
 * vibrate. A playback error releases the player and rebuilds it through refreshSettings, a dead
 * media server finishes the activity, and close releases it. Methods that touch player are
 * synchronized on the instance.
 */
package com.prinevik.driver.update;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.prinevik.driver.R;

import java.io.Closeable;
import java.io.IOException;

public class AlertPlayer implements MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, Closeable {
  
  private static final long VIBRATE_MS = 200L;
  
  private MediaPlayer player;
  private final Activity activity;
  private int soundType;
  private boolean soundEnabled;
  private boolean vibrateEnabled;
  
  private static final String TAG = AlertPlayer.class.getSimpleName();
  
  /**
   * Applied to both channels, as 10% of the stream's volume.
   */
  private static final float VOLUME = 0.10f;
  
  public AlertPlayer(Activity activity, int soundType) {
    this.activity = activity;
    this.player = null;
    this.soundType = soundType;
    refreshSettings();
  }
  
  /**
   * Creates a player only while the ringer is normal. In silent or vibrate mode player stays null,
   * and play cannot make sound even when playSound asks for it.
   */
  private synchronized void refreshSettings() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    soundEnabled = isNormalRingerMode(prefs, activity);
    // Only a starting value; play sets both flags again from its arguments on every call.
    vibrateEnabled = true;
    if (soundEnabled) {
      if (player == null) {
        // Makes the volume keys adjust the music stream, which the player also uses, while this
        // activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        player = createPlayer(activity);
      }
    }
  }
  
  /**
   * Any value other than "0" enables sound or vibration; null arguments throw NullPointerException
   * at equals.
   */
  public synchronized void play(String playSound, String playVibrate) {
    if (playSound.equals("0")) {
      soundEnabled = false;
    } else {
      soundEnabled = true;
    }
    if (playVibrate.equals("0")) {
      vibrateEnabled = false;
    } else {
      vibrateEnabled = true;
    }
    if (soundEnabled && player != null) {
      player.start();
    }
    if (vibrateEnabled) {
      Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
      vibrator.vibrate(VIBRATE_MS);
    }
  }
  
  private static boolean isNormalRingerMode(SharedPreferences prefs, Context activity) {
    AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    boolean isNormal = audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    if (!isNormal)
      return false;
    else
      return true;
  }
  
  private MediaPlayer createPlayer(Context activity) {
    MediaPlayer mediaPlayer = new MediaPlayer();
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    mediaPlayer.setOnCompletionListener(this);
    mediaPlayer.setOnErrorListener(this);
    try {
      AssetFileDescriptor file = null;
      // Type 1 picks beep, type 2 picks order, and any other value picks freesia.
      if (soundType == 1) {
        file = activity.getResources().openRawResourceFd(R.raw.beep);
      } else if (soundType == 2) {
        file = activity.getResources().openRawResourceFd(R.raw.order);
      } else {
        file = activity.getResources().openRawResourceFd(R.raw.freesia);
      }
      try {
        mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
      } finally {
        // Closing the descriptor is allowed once setDataSource has returned; the player does not
        // need it open.
        file.close();
      }
      mediaPlayer.setVolume(VOLUME, VOLUME);
      mediaPlayer.prepare();
    } catch (IOException ioe) {
      Log.w(TAG, ioe);
      mediaPlayer.release();
      mediaPlayer = null;
    }
    return mediaPlayer;
  }
  
  @Override
  public void onCompletion(MediaPlayer mp) {
    // Rewinds after each playback so the next start begins from the beginning.
    mp.seekTo(0);
  }
  
  @Override
  public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
    if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
      activity.finish();
    } else {
      mp.release();
      player = null;
      refreshSettings();
    }
    // Returning true marks the error as handled, so onCompletion is not called for it.
    return true;
  }
  
  @Override
  public synchronized void close() {
    if (player != null) {
      player.release();
      player = null;
    }
  }
  
}
