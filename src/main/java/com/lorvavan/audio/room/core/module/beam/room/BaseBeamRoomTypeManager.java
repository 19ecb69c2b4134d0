/*
 * Base for room-type managers that log their lifecycle and, on prepare, hand the room type's
 * maximum mic sort number to the presenter. roomType and presenter must be set before onPrepare,
 * which reads both without null checks. Overrides of onPrepare must call it, as @CallSuper
 * requires, or the presenter never receives the limit.
 */
package com.lorvavan.audio.room.core.module.beam.room;

import androidx.annotation.CallSuper;

import app.logging3.TagLogger;
import app.room.callback.BeamRoomOperations;
import app.room.view.RoomViewHost;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.core.BaseDataViewModel;

import java.nio.charset.StandardCharsets;

public abstract class BaseBeamRoomTypeManager extends BaseDataViewModel {

    public static final String logTag;

    public RoomInfo.RoomType roomType;
    public BeamRoomOperations presenter;
    public RoomViewHost roomContext;

    static {
        // the tag is stored masked and unmasked with a repeating XOR key
        byte[] data = {-98, 123, -81, 127, -114, 117, -77, 119, -120, 99, -84, 127, -98, 127, -67, 119, -104, 123, -88,
                123, -111, 123, -78, 123, -69, 127, -82};
        byte[] key = {-36, 26};
        // Each byte is XORed with key[i % 2], so even positions use the first key byte and odd
        // positions the second; the result is read as UTF-8.
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        logTag = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    @CallSuper
    public void onPrepare() {
        byte[] data = {60, 19, 114, 63, 110, 25, 125, 8, 121};
        byte[] key = {28, 124};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        TagLogger.logInfo(logTag, new String(data, StandardCharsets.UTF_8));

        // The value from getMaxMicSortMun is passed on as is; nothing here checks its range.
        presenter.setMaxMicSortNum(roomType.getMaxMicSortMun());
    }

    @Override
    public void clear() {
        // The parent is cleared first, and the teardown message is logged afterwards with the flag
        // set to true.
        super.clear();
        byte[] data = {90, 106, 20, 65, 31, 118, 14, 119, 21, 124};
        byte[] key = {122, 5};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        TagLogger.logInfoWithFlag(logTag, new String(data, StandardCharsets.UTF_8), true);
    }
}
