/*
 * Starts the prepare screen's alerts: vibration through the fragment's vibrator helper, then a
 * looping sound from its sound pool.
 */
package app.videochat.listeners;

import android.media.SoundPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.log.FileLogger;

import com.galvatix.video.chat.gift_v2.VibratorHelper;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.videochat.fragment.VideoChatPrepareFragment;

public class PrepareVibrateRunnable implements Runnable {
  private final VideoChatPrepareFragment fragment;

  public PrepareVibrateRunnable(final VideoChatPrepareFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    VibratorHelper vibratorHelper = fragment.vibratorHelper;
    if (vibratorHelper != null) {
      Vibrator vibrator = CommonsSDK.getVibrator(fragment.activity);
      // The helper is given the vibrator even when it is null.
      vibratorHelper.vibrator = vibrator;
      if (vibrator != null) {
        try {
          // From API 26 on, the waveform alternates 200 ms off, 400 on, 600 off and 800 on, and
          // repeats from index 0 until cancelled. Older devices get a single 30 ms pulse.
          if (Build.VERSION.SDK_INT >= 26) {
            VibrationEffect effect = VibrationEffect.createWaveform(new long[]{200L, 400L, 600L, 800L}, 0);
            vibratorHelper.vibrator.vibrate(effect);
          } else {
            vibrator.vibrate(30L);
          }
        } catch (Exception e) {
          FileLogger.logTagged("kewl-LogNoTag", e.toString());
        }
      }
    }

    SoundPool soundPool = fragment.soundPool;
    if (!(soundPool == null && fragment.soundId > 0)) {
      try {
        // Plays at full volume on both channels, priority 0, with loop -1 so it repeats without
        // end, at normal rate. Failures are only printed.
        soundPool.play(fragment.soundId, 1.0F, 1.0F, 0, -1, 1.0F);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
