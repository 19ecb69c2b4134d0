/*
 * First link of the guide chain that AutoTakeMicTask feeds. It logs the take-mic status and then
 * posts the next step, GuideStepTwoConsumer, on the controller's main handler. A Success status
 * delays that step by 1000 ms, and every other status posts it with no delay. Step two keeps a
 * reference to this object, so the later steps can reach the same controller through it.
 */
package app.guide;

import androidx.core.util.Consumer;

import com.lorvavan.audio.room.max.presenter.guide.beam.GuideStatus;

import app.bridge.DispatchTask;
import app.logging3.TagLogger;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GuideStepOneConsumer implements Consumer<GuideStatus> {

    public final TakeMicGuideController presenter;

    public GuideStepOneConsumer(TakeMicGuideController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(GuideStatus status) {
        // XOR-decodes the log tag
        byte[] tagBytes = {};
        byte[] tagKey = {-16, -80};
        int index = 0;
        int keyIndex = 0;
        // Uses the same repeating two-byte XOR as the other steps: byte i uses tagKey[i % 2].
        while (index < tagBytes.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            tagBytes[index] ^= tagKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(tagBytes, charset);
        StringBuilder builder = new StringBuilder();
        // XOR-decodes the log message prefix
        byte[] messageBytes = {};
        byte[] messageKey = {34, 14};
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageBytes.length) {
            if (messageKeyIndex >= 2) {
                messageKeyIndex = 0;
            }
            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        TagLogger.logInfoWithFlag(tag, builder.append(new String(messageBytes, charset)).append(status).toString(), true);
        GuideStatus guideStatus = GuideStatus.Success;
        // For example, Success gives 1000 ms, while Fail, NotNeed or Done give 0 and the next step
        // is queued at once.
        int delay = status == guideStatus ? 1000 : 0;
        TakeMicGuideController instance = presenter;
        GuideStepTwoConsumer consumer = new GuideStepTwoConsumer(this);
        // The step is posted rather than called directly, so it runs on the handler's looper and
        // not inside this call. The value 12 goes to DispatchTask as given.
        instance.mainHandler.postDelayed(new DispatchTask(instance, consumer, 12), delay);
    }
}
