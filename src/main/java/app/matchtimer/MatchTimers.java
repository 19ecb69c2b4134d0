/*
 * Keeps at most one match, room and heartbeat timer at a time, and each start cancels the previous
 * one through Tinker. When a match or room timer completes, it tries to move the shared
 * MatchStatusManager to a new state. Only if that transition succeeds does it send a tag or
 * profile request through HttpManager. A completed heartbeat posts IntBox(5) on the event bus, and
 * timers that end without completing do nothing.
 */
package app.matchtimer;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.match.manager.MatchStatusManager;
import com.lorvavan.util.timer.MatchTimer;
import com.lorvavan.util.timer.Tinker;

import app.ad.AdItem;
import app.event.EventDispatcher;
import app.model9.IntBox;
import api3.ProfileRequest;
import api3.TagRequest2;

public class MatchTimers {
  public final MatchStatusManager statusManager = MatchStatusManager.InstanceHolder.INSTANCE;
  
  public MatchTimer matchTimer;
  
  public MatchTimer roomTimer;
  
  public MatchTimer heartbeatTimer;
  
  public MatchTimers(ViewUtils viewUtils) {}
  
  public static final class SingletonHolder {
    /**
     * Built with null; the constructor ignores its argument.
     */
    public static final MatchTimers INSTANCE = new MatchTimers(null);
  }
  
  public void stopMatchTimer() {
    if (this.matchTimer != null)
      Tinker.cancel(this.matchTimer); 
  }
  
  public void stopRoomTimer() {
    if (this.roomTimer != null)
      Tinker.cancel(this.roomTimer); 
  }
  
  public void startHeartbeat() {
    if (this.heartbeatTimer != null)
      Tinker.cancel(this.heartbeatTimer); 
    // Runs for 180000 ms, which is three minutes.
    this.heartbeatTimer = new MatchTimer(1000L, 180000L, 0) {
        @Override
        public void onTick(long millis) {}
        
        @Override
        public void onFinish(boolean completed) {
          if (completed)
            EventDispatcher.getDefault().post(new IntBox(5)); 
        }
      };
    Tinker.schedule(this.heartbeatTimer);
  }
  
  public void startMatchTimer(final AdItem ad2, final boolean useTag) {
    if (this.matchTimer != null)
      Tinker.cancel(this.matchTimer); 
    // A null ad2 throws NullPointerException here.
    long seconds = ad2.timeout;
    if (useTag) {
      // carry over the time already spent by the previous timer
      if (this.matchTimer != null)
        seconds -= this.matchTimer.elapsed / 1000L; 
      // Example: timeout 30 and a previous elapsed time of 12000 ms give 18, plus startTime 5
      // gives 23 s. An elapsed time of 40000 ms would give -10, clamped to 0, so the result is 5.
      // Without useTag, startTime is ignored.
      long startTime = ad2.startTime;
      if (seconds <= 0L)
        seconds = 0L; 
      seconds += startTime;
    } 
    this.matchTimer = new MatchTimer(1000L, seconds * 1000L, 0) {
        @Override
        public void onTick(long millis) {}
        
        @Override
        public void onFinish(boolean completed) {
          int i;
          if (useTag) {
            i = 65536;
          } else {
            i = 32768;
          } 
          // Short-circuit: state 1024 is tried only when the move to 128 fails, and nothing is
          // sent if both fail.
          if (completed && (MatchTimers.this.statusManager.transitionTo(128, i, 1) || MatchTimers.this.statusManager.transitionTo(1024, i, 1)))
            if (useTag) {
              TagRequest2 tagRequest2 = new TagRequest2(ad2.appName);
              HttpManager.getInstance().send(tagRequest2);
            } else {
              ProfileRequest profileRequest = new ProfileRequest(ad2.adId, ad2.title, ad2.appName);
              HttpManager.getInstance().send(profileRequest);
            }  
        }
      };
    Tinker.schedule(this.matchTimer);
  }
  
  public void startRoomTimer(final long expiresIn) {
    if (this.roomTimer != null)
      Tinker.cancel(this.roomTimer); 
    this.roomTimer = new MatchTimer(1000L, expiresIn * 1000L, 0) {
        @Override
        public void onTick(long millis) {}
        
        @Override
        public void onFinish(boolean completed) {
          // instanceof is false for null, so a null extra does nothing.
          if (completed && MatchTimers.this.statusManager.getExtra() instanceof String) {
            String extra = (String)MatchTimers.this.statusManager.getExtra();
            if (extra != null && MatchTimers.this.statusManager.transitionTo(16, 64, 1)) {
              ProfileRequest profileRequest = new ProfileRequest(extra, null, null);
              HttpManager.getInstance().send(profileRequest);
            } 
          } 
        }
      };
    Tinker.schedule(this.roomTimer);
  }
}
