/*
 * Reacts to wear-success messages for the room on screen. Once the fragment view exists,
 * onViewCreated keeps a reference to the background view and registers this presenter as a room
 * listener. onWearSuccess then filters each message by room id and by goods type. A static block
 * runs once when the class is loaded, before any instance exists, and calls DeviceInfo.init first.
 */
package app.room.background;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.zalvirix.immsgmodel.WearSuccessMessage;
import com.lorvavan.audio.privilege.UserUpgradeRelate;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import app.chat.listener.AbstractChatMsgListener;
import app.model7.StringPair;
import app.room.listener.RoomListenerDispatcher;
import app.sync.DeviceInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 房间背景
 */
public class RoomBackgroundPresenter extends AbstractChatMsgListener {

    /**
     * Looked up in onViewCreated, so it stays null until the fragment view has been created.
     */
    public View backgroundView;

    static {
        DeviceInfo.init();
        // decodes an embedded string; the result is discarded
        byte[] data = {58, 100, 124, 126, 112, 111, 121, 106, 58, 107, 121, 103, 96, 108, 103, 109, 102, 39, 122, 124,
                125, 109, 103, 123, 58, 58, 36, 96, 111, 87, 103, 103, 122, 101, 74, 108, 112, 110, 116, 125, 121, 124,
                59, 120, 123, 111};
        byte[] key = {21, 8};
        int i = 0;
        int k = 0;
        while (i < data.length) {
            // Wraps the key index, so the bytes are combined alternately with key[0] and key[1],
            // because the key has two entries.
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public RoomBackgroundPresenter() {
        super(3);
    }

    @Override
    public void onViewCreated(View view) {
        this.rootView = view;

        presenter.fragment.addRoomListener(this);
        RoomListenerDispatcher dispatcher = presenter.getRoomUserInfoManager().getDispatcher();
        BaseFra fragment = presenter.getBaseFragment();
        // The observer is tied to the fragment's lifecycle, so it stops receiving updates once
        // that lifecycle is destroyed.
        dispatcher.roomUserDetailResult.observe(fragment, new Observer<StringPair>() {
            @Override
            public void onChanged(StringPair result) {
                // no-op
            }
        });

        backgroundView = view.findViewById(R.id.bgk);
    }

    @Override
    public void onWearSuccess(WearSuccessMessage msg) {
        if (msg == null || presenter == null) {
            return;
        }
        // TextUtils.equals counts two null ids as equal, so a message passes when both room ids
        // are null. A mismatch such as "A" against "B" drops the message.
        if (TextUtils.equals(presenter.getRoomId(), msg.getRoomId()) == false) {
            return;
        }
        List<Integer> goodsTypeList = msg.getGoodsTypeList();
        if (goodsTypeList == null || goodsTypeList.isEmpty()) {
            return;
        }
        for (int i = 0; i < goodsTypeList.size(); i++) {
            Integer goodType = goodsTypeList.get(i);
            // The null check comes first because the comparison below unboxes goodType, which
            // would throw on a null entry.
            if (goodType != null) {
                // Only the first entry matching the room-background privilege type is acted on.
                // The loop returns right after it, so later entries are not examined.
                if (UserUpgradeRelate.PrivilegeType.Room_Background.getType() == goodType) {
                    msg.getRoomBackGround();
                    return;
                }
            }
        }
    }

}
