/*
 * Callback that receives a list of LMStreamSoundLevel entries whenever sound levels change.
 */
package com.lorbenix.lmlivecorecomponent.room;

import com.lorbenix.lmlivecorecomponent.user.LMStreamSoundLevel;

import java.util.List;

public interface LMStreamSoundLevelListener {

    /**
     * 音浪变化回调
     */
    void onLMStreamSoundLevelChange(List<LMStreamSoundLevel> soundLevels);
}
