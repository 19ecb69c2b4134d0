// Stand-in for the Sobot customer support SDK (com.sobot.chat.utils.ExtAudioRecorder): the voice
// recorder of the support chat; b_2 is its listener (a: the recording failed, b: it started).
package com.sobot.chat.utils;

public class ExtAudioRecorder {

    public interface b_2 {
        void a();

        void b();
    }
}
