/*
 * Forwards CountdownTimer ticks to owner.updateTimer. On finish it reports zero and then calls
 * owner.resetRound.
 */
package app.imageload;

import app.util3.CountdownTimer;

public class CountdownListener implements CountdownTimer.TickListener {
    public final PkBattleView owner;

    public CountdownListener(PkBattleView owner) {
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        owner.updateTimer(millisUntilFinished, true);
    }

    @Override
    public void onFinish() {
        // Zero is pushed before resetRound, so the last timer update the owner sees is 0.
        owner.updateTimer(0L, true);
        owner.resetRound();
    }
}
