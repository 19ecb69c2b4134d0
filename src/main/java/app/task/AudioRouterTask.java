package app.task;

import app.cpu.AudioRouter;

/**
 * A routing change queued on the AudioRouter's worker thread. Kind 2 turns the speakerphone on or off.
 */
public class AudioRouterTask implements Runnable {
    public static final int KIND_SPEAKERPHONE = 2;

    private final AudioRouter router;
    private final boolean on;
    private final int kind;

    public AudioRouterTask(AudioRouter router, boolean on, int kind) {
        this.router = router;
        this.on = on;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == KIND_SPEAKERPHONE && router.audioManager != null) {
            router.audioManager.setSpeakerphoneOn(on);
        }
    }
}
