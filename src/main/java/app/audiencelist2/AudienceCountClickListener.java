/*
 * Handles a debounced tap on the audience count label. It reports the click against the room
 * config. It then builds a fresh AudienceListFra wired to the panel's presenter and join callback,
 * and stores it on the panel. Finally it shows the dialog through the presenter's child fragment
 * manager. The string passed to showDialog is produced by XOR-ing a byte array in place with a
 * repeating two-byte key and reading the bytes as UTF-8.
 */
package app.audiencelist2;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import audience.AudienceCallback;
import app.click2.ClickDebounce;
import app.modules.ModuleHostDelegate;
import com.lorvavan.audio.room.core.module.audiencelist.view.AudienceListFra;
import com.lorvavan.audio.room.point.RoomOperatePoint;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AudienceCountClickListener extends ClickDebounce {
    public final AudienceListPanel owner;

    public AudienceCountClickListener(AudienceListPanel panel) {
        super();
        owner = panel;
    }

    @Override
    public void onDebouncedClick(View view) {
        RoomOperatePoint.report(owner.presenter.getRoomConfig(), RoomOperatePoint.RoomOperateType.Audience_List_Count_Click);
        AudienceListPanel ap = owner;
        ap.getRoomId();
        ModuleHostDelegate module = ap.presenter;
        AudienceCallback callback = ap.joinListener;
        AudienceListFra fra = new AudienceListFra();
        fra.host = module;
        fra.callback = callback;
        // Storing the fragment on the panel lets PanelCallback.onJoinChatRoom dismiss this same
        // dialog later.
        ap.listFragment = fra;
        FragmentManager manager = ap.presenter.getChildFragmentManager();
        byte[] encoded = {};
        byte[] key = {84, -29};
        // XOR-decode with the repeating two-byte key
        int i = 0;
        int keyIndex = 0;
        while (i < encoded.length) {
            // Wraps keyIndex back to 0 after key[1], so byte i is XOR-ed with key[i % 2]; for
            // example byte 2 uses key[0] again and byte 3 uses key[1].
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            // The array is rewritten in place, so after the loop it holds the bytes that are
            // turned into the String.
            encoded[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        fra.showDialog(manager, new String(encoded, charset));
    }
}
