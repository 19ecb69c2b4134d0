/*
 * Consumer that forwards each frame, and its lifecycle and render-controller calls, to the shared
 * AI controller singleton. An instance holds nothing but its name, so every instance acts on the
 * same controller state.
 */
package com.lorbenix.lmlivecorecomponent.video;

import android.text.TextUtils;

import com.lorbenix.lmlivecorecomponent.ai.LMAIController;
import com.lorbenix.lmlivecorecomponent.render.LMRenderController;

import java.nio.charset.StandardCharsets;

public class LMVideoConsumerAI implements LMVideoConsumer{
    /**
     * Built once in the static block by XORing each byte with the key byte at its index modulo
     * two.
     */
    public static final String DEFAULT_NAME;

    private final String mName;

    // The name is stored XOR-obfuscated with a repeating key.
    static {
        byte[] name = {13, 120, 0, 100, 27, 122, 11, 101, 99, 118, 7};
        byte[] key = {78, 55};
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            name[i] ^= key[k];
        }
        DEFAULT_NAME = new String(name, StandardCharsets.UTF_8);
    }

    /**
     * Leaves the name null, so invalid reports -1 and insertConsumer rejects the consumer.
     */
    public LMVideoConsumerAI() {
        mName = null;
    }

    public LMVideoConsumerAI(String mName) {
        this.mName = mName;
    }

    @Override
    public int consume(LMVideoConsumerParams params) {
        // Always reports 0 whatever the controller does with the frame.
        LMAIController.sharedInstance().processVideoConsumerParams(params);
        return 0;
    }

    @Override
    public void destroy() {
        // Stops both detectors and clears the render controller on the shared controller, which
        // affects every instance, not just this one.
        LMAIController.sharedInstance().stopBGDetector();
        LMAIController.sharedInstance().stopFaceDetector();
        LMAIController.sharedInstance().setRenderController(null);
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int invalid() {
        // Returns -1 for a null or empty name and 0 otherwise.
        if(TextUtils.isEmpty(mName)) {
            return -1;
        }
        return 0;
    }

    @Override
    public void onDeviceChanged() {

    }

    @Override
    public void onDeviceCreated() {
        // Only the created event does work; the changed and destroyed events do nothing here.
        LMAIController.sharedInstance().restoreResources();
    }

    @Override
    public void onDeviceDestroyed() {

    }

    /**
     * The controller is stored on the singleton, so the latest call from any instance wins.
     */
    public void setRenderController(LMRenderController renderController) {
        LMAIController.sharedInstance().setRenderController(renderController);
    }
}
