/*
 * Runs one tick of a TimedAction. It logs the action's name under a fixed tag, then, only while
 * the action is enabled, sends event (0, 102, null) through the CallbackRegistry singleton.
 */
package app.util3;

import java.nio.charset.StandardCharsets;

import app.text.UiHelper;

public class TimedActionRunnable implements Runnable {

    public final TimedAction action;

    public TimedActionRunnable(TimedAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        byte[] data = {87, -125};
        byte[] key = {0, -55};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        String tag = new String(data, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        byte[] data2 = {};
        byte[] key2 = {9, -41};
        for (int i = 0; i < data2.length; i++) {
            data2[i] = (byte) (data2[i] ^ key2[i % key2.length]);
        }
        // The log entry is written on every run, whether or not the action is enabled.
        UiHelper.logToFile(builder.append(new String(data2, StandardCharsets.UTF_8)), action.name, tag);
        // enabled is read on each run, so setting it to false later stops the dispatch without
        // removing the runnable.
        if (action.enabled) {
            CallbackRegistry registry = CallbackRegistry.getInstance();
            registry.dispatch(0, 102, null);
        }
    }
}
