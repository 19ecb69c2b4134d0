/*
 * A Boolean consumer that ignores its value: both switch branches return at once, whatever the
 * mode. DEFAULT holds mode 1.
 */
package app.dialog.listener;

import androidx.core.util.Consumer;

public final class FlagConsumer implements Consumer<Boolean> {
    public static final FlagConsumer DEFAULT = new FlagConsumer(1);
    public final int mode;

    public FlagConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Boolean value) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }
}
