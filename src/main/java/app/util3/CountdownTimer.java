package app.util3;

import java.util.Locale;

/**
 * A countdown that tells its listener of each tick and of the end, and the time formats of the countdown views.
 */
public class CountdownTimer extends CountDownTimer {

    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public TickListener listener;

    public CountdownTimer(long millisInFuture) {
        this(millisInFuture, 1000L);
    }

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    private static String twoDigits(long value) {
        return String.format(Locale.US, "%02d", value);
    }

    /** The whole hours of a number of seconds, two digits at least. */
    public static String formatHours(long seconds) {
        return twoDigits(Math.max(0L, seconds) / 3600L);
    }

    /** The minutes within the hour. */
    public static String formatMinutes(long seconds) {
        return twoDigits(Math.max(0L, seconds) % 3600L / 60L);
    }

    /** The seconds within the minute. */
    public static String formatSeconds(long seconds) {
        return twoDigits(Math.max(0L, seconds) % 60L);
    }

    /** "HH:MM:SS" of a number of seconds. */
    public static String formatHourMinSec(int seconds) {
        return formatHours(seconds) + ":" + formatMinutes(seconds) + ":" + formatSeconds(seconds);
    }
}
