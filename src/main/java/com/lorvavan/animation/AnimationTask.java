/*
 * The base class for animation tasks. Each instance records its concrete class name and builds a
 * tag from an XOR-decoded prefix plus the next value of a static counter, then stores the host and
 * the worker that subclasses log through.
 */
package com.lorvavan.animation;

import androidx.annotation.NonNull;

import app.animation.AnimationHost;
import anim.AnimWorker;

import java.nio.charset.StandardCharsets;

public abstract class AnimationTask {
    /**
     * Shared by all tasks. Each construction uses the current value and then increments it, so the
     * first task's tag ends in 0 and the second task's tag ends in 1.
     */
    public static int counter;
    public final String simpleName;
    public final String tag;
    public AnimationHost host;
    /**
     * Subclasses use this worker for remote logging. AnimationPlayTask also casts it to a
     * DecodeRequest to read the path.
     */
    public AnimWorker listener;

    public AnimationTask(@NonNull AnimationHost host, @NonNull AnimWorker listener) {
        super();
        this.simpleName = this.getClass().getSimpleName();
        StringBuilder builder = new StringBuilder();
        byte[] tagData = new byte[]{77, 115, 69, 67, 83};
        byte[] tagKey = new byte[]{12, 39};

        // XOR-decode the tag prefix with the repeating key
        for (int index = 0, keyIndex = 0; index < tagData.length; index++, keyIndex++) {
            if (keyIndex >= tagKey.length) {
                keyIndex = 0;
            }

            tagData[index] = (byte) (tagData[index] ^ tagKey[keyIndex]);
        }

        // The prefix bytes are decoded in place before use. counter++ appends the old value, so
        // tags stay distinct across instances within one process.
        this.tag = builder.append(new String(tagData, StandardCharsets.UTF_8)).append(counter++).toString();
        this.host = host;
        this.listener = listener;
        AnimationPriority priority = AnimationPriority.Low;
    }

    /**
     * This is the element type of the pending and active deques in AnimationTaskManager.
     */
    public abstract class TaskRunnable implements Runnable {
    }
}
