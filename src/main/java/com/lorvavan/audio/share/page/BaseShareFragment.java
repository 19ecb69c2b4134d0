/*
 * Reads the share page data from the fragment arguments when created and builds the list of share
 * channels to show. Background and source come from the page data when it sets them.
 * getRealChannels starts from every ShareChannel value, drops channels whose app must be installed
 * but is missing when the page asks for that, and drops the contact channel unless the source is
 * LEGION. onCreate also creates a ShareChannelManager that follows this fragment's lifecycle, and
 * onActivityResult forwards results to whatever handler that manager holds at the time.
 */
package com.lorvavan.audio.share.page;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.lorvavan.audio.share.ShareBackGround;
import com.lorvavan.audio.share.ShareChannel;
import com.lorvavan.audio.share.ShareChannelManager;
import com.lorvavan.audio.share.SharePageData;
import com.lorvavan.audio.share.ShareSource;
import com.lorvavan.user.fra.BaseFra;

import app.crypto.UiUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import app.share2.ShareHandler;

import app.share.fans.FansPageSource;

/**
 *   分享基类fragment
 *
 */
public class BaseShareFragment extends BaseFra {
    /**
     * Created in onCreate. Subclasses set its shareCallback when a channel is picked, and
     * onActivityResult reads it.
     */
    public ShareChannelManager channelManager;

    @Override
    public boolean canSwipeBack() {
        return false;
    }

    //分享左右滑动的数据
    public ArrayList<ShareChannel> channels;
    //分享参数
    public SharePageData pageData;
    //分享回调
    public FansPageSource shareListener;
    //通道回调
    public ShareHandler.ShareListener channelCallback;
    //分享回调
    public ShareHandler.ShareOptions shareCallback;
    //页面背景
    public ShareBackGround background = ShareBackGround.DEFAULT;
    //页面打开的来源
    public ShareSource source = ShareSource.SOURCE_COMMON;
    /**
     * Key under which onCreate reads the serialized SharePageData from the arguments.
     */
    public static final String ARG_PAGE_DATA =
            decode(new byte[]{-100, -94, -98, -94, -127}, new byte[]{-20, -61});

    // XOR-decodes the bytes with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // k indexes the key and wraps to 0 past its end, so with a two-byte key, data bytes 0, 1
        // and 2 use key bytes 0, 1 and 0. The array is changed in place.
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The manager's handler stays null until a channel is tapped, so earlier results go only
        // to super.
        if (channelManager != null
                && channelManager.shareCallback != null) {
            channelManager.shareCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments pageData keeps its previous value. The lines below dereference it,
            // so arguments carrying page data are a precondition.
            pageData = (SharePageData) args.getSerializable(ARG_PAGE_DATA);
        }
        // A null background or source in the page data keeps the field defaults, DEFAULT and
        // SOURCE_COMMON.
        if (pageData.getShareBackGround() != null) {
            background = pageData.getShareBackGround();
        }
        if (pageData.getShareSource() != null) {
            source = pageData.getShareSource();
        }
        //筛选展示的分享图标
        channels = getRealChannels(source, pageData.isNeedInstalled());
        channelManager = new ShareChannelManager();
        getLifecycle().addObserver(channelManager);
    }

    public static ArrayList<ShareChannel> getRealChannels(@Nullable ShareSource source,
                                                          boolean isNeedInstalled) {
        ArrayList<ShareChannel> channels = new ArrayList<>();
        channels.addAll(Arrays.asList(ShareChannel.values()));
        if (isNeedInstalled) {
            // The loop walks backwards so that removing index i does not shift items not yet
            // visited. For example, removing index 3 of 5 leaves indices 0 to 2 in place.
            for (int i = channels.size() - 1; i >= 0; --i) {
                ShareChannel item = channels.get(i);
                if (item.isShouldInstall() &&
                        !UiUtils.isPackageInstalled(item.getPackageName())) {
                    channels.remove(i);
                }
            }
        }
        //除了家族，其他页面不要通过通讯录
        if (source != ShareSource.LEGION) {
            // remove(Object) does nothing if the channel was already filtered out. A null source
            // also loses the contact channel.
            channels.remove(ShareChannel.SHARE_CONTACT);
        }
        return channels;
    }
}
