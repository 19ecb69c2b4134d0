/*
 * Hosts one live room screen: onCreate reads the room state, a join type and a flag from the
 * launching intent, finishes any room activity already listed in RoomLauncher.pendingRooms and
 * lists itself there, then loads the IJK player libraries, keeps the screen on, requests audio
 * focus and adds a RoomFragment configured from those extras. Lifecycle steps are written to
 * FileLogger under the static tag, and several steps store a watch-live flag in PrefsStore (2 on
 * stop, 3 on kick or session expiry, 4 on destroy). The activity listens on
 * CallbackRegistry.firstSlot from creation to destruction, and an event on that slot finishes it.
 * Request codes are split by their upper 16 bits so that results from this activity and its
 * non-RoomFragment children are forwarded to roomFragment.
 */
package app.room.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.page.RoomFromType;
import com.lorvavan.live.R;

import app.seekbar.VideoPlayerView;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

import app.context.AppGlobals;

import codec.StringDecoder;

import codec.DecoderHolder;

import app.crash.PrefsStore;

import immersive.ImmersiveUtil;

import app.util3.CallbackRegistry;
import app.util3.DeviceLocale;
import app.util3.ReflectionHelper;

import app.room.callback2.RoomLauncher;

import app.config8.MainApplication;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import app.ui7.FloatingActivity;

import app.model7.RoomState;

import app.bridge2.AppBridge;

import callback.ChildFragmentCallback;

import app.logging4.FileLogger;

public class RoomActivity extends FloatingActivity implements CallbackRegistry.Callback2 {

    /**
     * Log tag used by every FileLogger call in this class; it is built once, in the static
     * initializer below.
     */
    public static String tag;
    /**
     * Parcelable room state from the launching intent; when it is null, onCreate finishes at once,
     * which is why onDestroy checks it before use.
     */
    public RoomState roomInfo = null;
    /**
     * Boolean intent extra, false when absent, handed to the fragment as roomInfoLoaded.
     */
    public boolean startFlag = false;
    /**
     * Set only once onCreate passes its early-exit checks, so onActivityResult must guard against
     * null.
     */
    public RoomFragment roomFragment = null;
    /**
     * Falls back to RoomFromType.Default when the intent carries no join type.
     */
    public RoomFromType roomFromType;

    /**
     * Static count shared by every instance: raised in onCreate after super.onCreate and lowered
     * at the start of onDestroy.
     */
    public static int liveCount = 0;

    static {
        // strings are stored XOR-ed with a repeating key
        byte[] tagBytes = {};
        // The key index wraps to 0 at the key length, so byte i is XOR-ed with key[i % 2]: bytes
        // 0, 2, 4 use key[0] and bytes 1, 3, 5 use key[1]; the same loop shape recurs in the
        // methods below.
        byte[] tagKey = {-15, -33};
        int pos = 0;
        int keyPos = 0;
        while (pos < tagBytes.length) {
            if (keyPos >= tagKey.length) {
                keyPos = 0;
            }
            tagBytes[pos] ^= tagKey[keyPos];
            pos++;
            keyPos++;
        }
        // The charset is named explicitly, so the result does not depend on the platform default
        // encoding.
        tag = new String(tagBytes, StandardCharsets.UTF_8);
    }

    @Override
    public void onAccountKicked() {
        super.onAccountKicked();
        // Kick and session expiry both record flag 3 after the superclass has handled the event.
        PrefsStore.getInstance(this).setWatchLiveNormalFlag(3);
    }

    @Override
    public void onSessionExpired() {
        super.onSessionExpired();
        PrefsStore.getInstance(this).setWatchLiveNormalFlag(3);
    }

    @Override
    public void onRelogin() {
        super.onRelogin();
    }

    @Override
    public void overrideEnterAnimation() {
        // Under right-to-left layouts the two animation pairs swap, so each direction slides the
        // mirror way; exit uses the pair that enter uses in the other layout direction.
        if (DeviceLocale.isRtl()) {
            overridePendingTransition(R.anim.cp, R.anim.cs);
        } else {
            overridePendingTransition(R.anim.cr, R.anim.cq);
        }
    }

    @Override
    public void overrideExitAnimation() {
        if (DeviceLocale.isRtl()) {
            overridePendingTransition(R.anim.cr, R.anim.cq);
        } else {
            overridePendingTransition(R.anim.cp, R.anim.cs);
        }
    }

    @Override
    public void finish() {
        // Before finishing, every VideoPlayerView in the shared map is released and the map is
        // emptied, so no later screen finds a released player there; null entries and other value
        // types are skipped but still cleared.
        if (VideoPlayerView.sharedValues != null && VideoPlayerView.sharedValues.size() > 0 ) {
            byte[] messageBytes = {};
            byte[] messageKey = {25, 65};
            int pos = 0;
            int keyPos = 0;
            while (pos < messageBytes.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                messageBytes[pos] ^= messageKey[keyPos];
                pos++;
                keyPos++;
            }
            new String(messageBytes, StandardCharsets.UTF_8);
            VideoPlayerView.sharedValues.size();
            Collection<Object> values = VideoPlayerView.sharedValues.values();
            if (values != null && values.size() > 0) {
                for (Object value : values) {
                    if (value!=null) {
                        if (value instanceof VideoPlayerView) {
                            ((VideoPlayerView) value).releasePlayer();
                        }
                    }
                }
            }
            // Clearing happens after the loop so the values view is not changed while it is being
            // iterated.
            VideoPlayerView.sharedValues.clear();
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A code whose upper 16 bits are zero comes from this activity or a child routed through
        // startActivityFromFragment's else branch and goes to roomFragment; e.g. 5 >> 16 is 0, so
        // it reaches the fragment, while 0x10005 >> 16 is 1 and -1 >> 16 is -1, so both go to
        // super.
        if (requestCode >> 16 == 0) {
            if (roomFragment!=null) {
                roomFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // handle children fragment
        FragmentManager manager = getSupportFragmentManager();
        // The first fragment that implements ChildFragmentCallback and answers true to
        // canSwipeBack consumes the back press, and the activity stays open.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ChildFragmentCallback
                    && ((ChildFragmentCallback) fragment).canSwipeBack()) {
                return;
            }
        }

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every exit path calls super.onCreate before finish, because Android throws if an
        // activity's onCreate returns without calling the superclass.
        StringDecoder decoder = DecoderHolder.decoder;
        FileLogger.logInfo(tag, decoder.decode(new byte[]{}, new byte[]{}) + hashCode(), true);
        roomInfo = getIntent().getParcelableExtra(decoder.decode(new byte[]{}, new byte[]{}));
        // No room state means nothing is set up: no counter change, no listener, no fragment.
        if (roomInfo == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        // When the player is not available, a toast is shown and the room closes before any
        // registration.
        if (!VideoPlayerView.available) {
            super.onCreate(savedInstanceState);
            showToast(R.string.ry);
            finish();
            return;
        }

        // The cast below assumes the extra is a RoomFromType; any other Serializable would throw
        // ClassCastException.
        Serializable roomJoinType = getIntent().getSerializableExtra(decoder.decode(new byte[]{}, new byte[]{}));
        startFlag =  getIntent().getBooleanExtra(decoder.decode(new byte[]{}, new byte[]{}),false);
        if (roomJoinType != null) {
            roomFromType = (RoomFromType) roomJoinType;
        } else {
            roomFromType = RoomFromType.Default;
        }
        super.onCreate(savedInstanceState);
        ++liveCount;
        // Paired with removeListener in onDestroy; onEvent relies on this registration.
        CallbackRegistry.getInstance().addListener(CallbackRegistry.firstSlot, this);

        this.setContentView(R.layout.bf);
        ImmersiveUtil.makeStatusBarTransparent(this);

        RoomState state = roomInfo;
        // room launching logics
        //NOTE: 新的RoomActivity要显示之前应该把其他的关掉，否则可能同时出现两个房间
        for (RoomLauncher.PendingRoom pendingRoom : (ArrayList<RoomLauncher.PendingRoom>) (ArrayList) RoomLauncher.pendingRooms) {
            pendingRoom.activity.finish();
        }
        ArrayList<RoomLauncher.PendingRoom> pendingRooms = (ArrayList) RoomLauncher.pendingRooms;
        pendingRooms.clear();
        pendingRooms.add(new RoomLauncher.PendingRoom(this, state)); // register this launching room.

        // The native libraries are loaded once per process, and this must precede
        // native_profileBegin, which is a native call.
        IjkMediaPlayer.loadLibrariesOnce(null, getApplicationContext());
        byte[] profileBytes = {};
        byte[] profileKey = {-112, 46};
        int profilePos = 0;
        int profileKeyPos = 0;
        while (profilePos < profileBytes.length) {
            if (profileKeyPos >= profileKey.length) {
                profileKeyPos = 0;
            }
            profileBytes[profilePos] ^= profileKey[profileKeyPos];
            profilePos++;
            profileKeyPos++;
        }
        IjkMediaPlayer.native_profileBegin(new String(profileBytes, StandardCharsets.UTF_8));
        // The window stays awake for as long as this room is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AppGlobals.Settings2 bridge = AppGlobals.settings;
        byte[] activityKeyBytes = {};
        byte[] activityKeyKey = {66, -20};
        int activityPos = 0;
        int activityKeyPos = 0;
        while (activityPos < activityKeyBytes.length) {
            if (activityKeyPos >= 2) {
                activityKeyPos = 0;
            }
            activityKeyBytes[activityPos] ^= activityKeyKey[activityKeyPos];
            activityPos++;
            activityKeyPos++;
        }
        String activityKey = new String(activityKeyBytes, StandardCharsets.UTF_8);
        // Fails fast unless the global settings object is a non-null AppBridge.
        Objects.requireNonNull((AppBridge) bridge);
        // Every activity the application finds under that class name is finished; an empty list
        // makes the loop a no-op.
        ArrayList<Activity> activities = MainApplication.instance.findActivitiesByClassName(activityKey);
        if (!activities.isEmpty()) {
            for (Activity activity : activities) {
                activity.finish();
            }
        }

        byte[] serviceBytes = {};
        byte[] serviceKey = {-2, -100};
        int servicePos = 0;
        int serviceKeyPos = 0;
        while (servicePos < serviceBytes.length) {
            if (serviceKeyPos >= serviceKey.length) {
                serviceKeyPos = 0;
            }
            serviceBytes[servicePos] ^= serviceKey[serviceKeyPos];
            servicePos++;
            serviceKeyPos++;
        }
        AudioManager am = (AudioManager) AppGlobals.application.getSystemService(new String(serviceBytes, StandardCharsets.UTF_8));
        // A null service is skipped; focus is requested with no listener, so later focus changes
        // are not reported back to this activity.
        if(am!=null) {
            am.requestAudioFocus(null,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
        }

        // The fragment is configured through public fields before it is added; roomType is derived
        // from roomInfo.roomInfo.type by RoomInfo.RoomType.getRoomType.
        roomFragment = new RoomFragment();
        roomFragment.roomParam = roomInfo;
        roomFragment.roomType = RoomInfo.RoomType.getRoomType(roomInfo.roomInfo.type);
        roomFragment.fromType = roomFromType;
        roomFragment.roomInfoLoaded = startFlag;
        // commit schedules the transaction asynchronously, so the fragment is not yet attached
        // when onCreate returns.
        getSupportFragmentManager().beginTransaction().add(R.id.azi,roomFragment).commit();

        byte[] prefixBytes = {};
        byte[] prefixKey = {95, -45};
        int prefixPos = 0;
        int prefixKeyPos = 0;
        while (prefixPos < prefixBytes.length) {
            if (prefixKeyPos >= 2) {
                prefixKeyPos = 0;
            }
            prefixBytes[prefixPos] ^= prefixKey[prefixKeyPos];
            prefixPos++;
            prefixKeyPos++;
        }
        String prefix = new String(prefixBytes, StandardCharsets.UTF_8);
        byte[] separatorBytes = {};
        byte[] separatorKey = {31, -33};
        int separatorPos = 0;
        int separatorKeyPos = 0;
        while (separatorPos < separatorBytes.length) {
            if (separatorKeyPos >= 2) {
                separatorKeyPos = 0;
            }
            separatorBytes[separatorPos] ^= separatorKey[separatorKeyPos];
            separatorPos++;
            separatorKeyPos++;
        }
        String separator = new String(separatorBytes, StandardCharsets.UTF_8);
        // One log line joins the join type and the start flag between the two built strings.
        FileLogger.logInfo(tag, prefix+roomFromType+separator+startFlag, true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        --liveCount;
        byte[] messageBytes = {};
        byte[] messageKey = {-12, 10};
        int pos = 0;
        int keyPos = 0;
        while (pos < messageBytes.length) {
            if (keyPos >= messageKey.length) {
                keyPos = 0;
            }
            messageBytes[pos] ^= messageKey[keyPos];
            pos++;
            keyPos++;
        }
        FileLogger.logInfo(tag, new String(messageBytes, StandardCharsets.UTF_8)+hashCode(), true);
        // Unregistering here stops the registry from reaching a destroyed activity through
        // onEvent.
        CallbackRegistry.getInstance().removeListener(CallbackRegistry.firstSlot, this);
        // roomInfo can be null here when onCreate finished early.
        if (roomInfo != null) {
            byte[] roomMessageBytes = {};
            byte[] roomMessageKey = {-61, -96};
            int roomPos = 0;
            int roomKeyPos = 0;
            while (roomPos < roomMessageBytes.length) {
                if (roomKeyPos >= roomMessageKey.length) {
                    roomKeyPos = 0;
                }
                roomMessageBytes[roomPos] ^= roomMessageKey[roomKeyPos];
                roomPos++;
                roomKeyPos++;
            }
            FileLogger.logInfo(tag, new String(roomMessageBytes, StandardCharsets.UTF_8) + roomInfo.roomInfo.id, false);
        }
        byte[] serviceBytes = {};
        byte[] serviceKey = {8, 107};
        int servicePos = 0;
        int serviceKeyPos = 0;
        while (servicePos < serviceBytes.length) {
            if (serviceKeyPos >= 2) {
                serviceKeyPos = 0;
            }
            serviceBytes[servicePos] ^= serviceKey[serviceKeyPos];
            servicePos++;
            serviceKeyPos++;
        }
        Object systemService = this.getSystemService(new String(serviceBytes, StandardCharsets.UTF_8));
        IBinder windowToken = this.getWindow().getDecorView().getWindowToken();
        // ReflectArg carries IBinder.class explicitly, since the token's runtime class, or a null
        // token, would not match the method's declared parameter type.
        ReflectArg tokenArg = new ReflectArg(windowToken, IBinder.class);
        byte[] methodBytes = {};
        byte[] methodKey = {98, 116};
        int methodPos = 0;
        int methodKeyPos = 0;
        while (methodPos < methodBytes.length) {
            if (methodKeyPos >= 2) {
                methodKeyPos = 0;
            }
            methodBytes[methodPos] ^= methodKey[methodKeyPos];
            methodPos++;
            methodKeyPos++;
        }
        String methodName = new String(methodBytes, StandardCharsets.UTF_8);
        ReflectArg[] args = {tokenArg};
        if (systemService != null) {
            try {
                // The loop copies parameter types and values out of the ReflectArg array into the
                // parallel arrays that Method lookup and invoke need.
                Class[] argTypes = new Class[1];
                Object[] argValues = new Object[1];
                for (int index = 0; index < 1; index++) {
                    argTypes[index] = args[index].argType;
                    argValues[index] = args[index].value;
                }
                // getDeclaredMethod searches only the service object's own concrete class, not its
                // superclasses, and setAccessible allows non-public methods; any failure in lookup
                // or call is swallowed.
                Method method = systemService.getClass().getDeclaredMethod(methodName, argTypes);
                method.setAccessible(true);
                method.invoke(systemService, argValues);
            } catch (Throwable e) {
                // reflection failures are ignored
            }
        }

        // The reflection cache is cleared before the superclass tears the activity down.
        ReflectionHelper.clearArrayCache();
        super.onDestroy();
        // Flag 4 is recorded after super.onDestroy, following the 2 written by onStop.
        PrefsStore.getInstance(this).setWatchLiveNormalFlag(4);

        // Only entries whose activity is this exact instance (by identity) are dropped;
        // iterator.remove avoids a ConcurrentModificationException while walking the shared list.
        Iterator<RoomLauncher.PendingRoom> iterator = ((ArrayList<RoomLauncher.PendingRoom>) (ArrayList) RoomLauncher.pendingRooms).iterator();
        while (iterator.hasNext()) {
            RoomLauncher.PendingRoom pendingRoom = iterator.next();
            if (pendingRoom.activity == this) {
                iterator.remove(); // remove from pending rooms.
            }
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only logging and a bundle read follow; the current intent and fields are not changed.
        super.onNewIntent(intent);
        byte[] messageBytes = {};
        byte[] messageKey = {-30, 63};
        int pos = 0;
        int keyPos = 0;
        while (pos < messageBytes.length) {
            if (keyPos >= messageKey.length) {
                keyPos = 0;
            }
            messageBytes[pos] ^= messageKey[keyPos];
            pos++;
            keyPos++;
        }
        FileLogger.logInfo(tag, new String(messageBytes, StandardCharsets.UTF_8), true);
        if (intent != null) {
            byte[] extraBytes = {};
            byte[] extraKey = {-67, -124};
            int extraPos = 0;
            int extraKeyPos = 0;
            while (extraPos < extraBytes.length) {
                if (extraKeyPos >= extraKey.length) {
                    extraKeyPos = 0;
                }
                extraBytes[extraPos] ^= extraKey[extraKeyPos];
                extraPos++;
                extraKeyPos++;
            }
            intent.getBundleExtra(new String(extraBytes, StandardCharsets.UTF_8));
        }
    }

    @Override
    public void onPause() {
        // Pause, start and stop log after their superclass call, while resume logs before it.
        super.onPause();
        byte[] messageBytes = {};
        byte[] messageKey = {-8, -90};
        int pos = 0;
        int keyPos = 0;
        while (pos < messageBytes.length) {
            if (keyPos >= messageKey.length) {
                keyPos = 0;
            }
            messageBytes[pos] ^= messageKey[keyPos];
            pos++;
            keyPos++;
        }
        FileLogger.logInfo(tag, new String(messageBytes, StandardCharsets.UTF_8), true);
    }

    @Override
    public void onResume() {
        byte[] messageBytes = {};
        byte[] messageKey = {94, 108};
        int pos = 0;
        int keyPos = 0;
        while (pos < messageBytes.length) {
            if (keyPos >= messageKey.length) {
                keyPos = 0;
            }
            messageBytes[pos] ^= messageKey[keyPos];
            pos++;
            keyPos++;
        }
        FileLogger.logInfo(tag, new String(messageBytes, StandardCharsets.UTF_8), true);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        byte[] messageBytes = {};
        byte[] messageKey = {-55, -39};
        int pos = 0;
        int keyPos = 0;
        while (pos < messageBytes.length) {
            if (keyPos >= messageKey.length) {
                keyPos = 0;
            }
            messageBytes[pos] ^= messageKey[keyPos];
            pos++;
            keyPos++;
        }
        FileLogger.logInfo(tag, new String(messageBytes, StandardCharsets.UTF_8), true);
    }

    @Override
    public void onStop() {
        super.onStop();
        byte[] messageBytes = {};
        byte[] messageKey = {92, -43};
        int pos = 0;
        int keyPos = 0;
        while (pos < messageBytes.length) {
            if (keyPos >= messageKey.length) {
                keyPos = 0;
            }
            messageBytes[pos] ^= messageKey[keyPos];
            pos++;
            keyPos++;
        }
        FileLogger.logInfo(tag, new String(messageBytes, StandardCharsets.UTF_8), true);
        // Flag 2 marks the room as stopped; later kick, expiry or destroy events overwrite it.
        PrefsStore.getInstance(this).setWatchLiveNormalFlag(2);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Codes using any of the upper 16 bits are rejected, except -1 (no result wanted), so
        // every code reaching onActivityResult from here falls in its lower branch; e.g. 42 and -1
        // pass, 0x10000 and -2 throw.
        if ((requestCode != -1) && ((requestCode & 0xFFFF0000) != 0)) {
            byte[] messageBytes = {};
            byte[] messageKey = {20, 37};
            int pos = 0;
            int keyPos = 0;
            while (pos < messageBytes.length) {
                if (keyPos >= messageKey.length) {
                    keyPos = 0;
                }
                messageBytes[pos] ^= messageKey[keyPos];
                pos++;
                keyPos++;
            }
            throw new IllegalArgumentException(new String(messageBytes, StandardCharsets.UTF_8));
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // handle children fragment startActivity -> startActivityForResult
        if (fragment instanceof RoomFragment) {
            // RoomFragment goes through the normal fragment route; other fragments are started as
            // if by the activity, with their raw code, so their results reach roomFragment through
            // onActivityResult.
            super.startActivityFromFragment(fragment, intent, requestCode);
        } else {
            // This calls the superclass method directly, so the upper-bit check in this class's
            // startActivityForResult is not applied to these codes.
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public int onEvent(int event, Object arg1, Object arg2) {
        // The registered slot's event closes the room unless it is already finishing; every event
        // returns 0.
        if (event == CallbackRegistry.firstSlot) {
            byte[] messageBytes = {};
            byte[] messageKey = {119, 52};
            int pos = 0;
            int keyPos = 0;
            while (pos < messageBytes.length) {
                if (keyPos >= messageKey.length) {
                    keyPos = 0;
                }
                messageBytes[pos] ^= messageKey[keyPos];
                pos++;
                keyPos++;
            }
            new String(messageBytes, StandardCharsets.UTF_8);
            hashCode();
            if (!isFinishing()) {
                finish();
            }
        }

        return 0;
    }

    /**
     * Holds one argument value with the declared parameter type used to look up a method by
     * reflection in onDestroy.
     */
    public static final class ReflectArg {
        public final Object value;
        public final Class argType;

        public ReflectArg(Object value, Class argType) {
            this.value = value;
            this.argType = argType;
        }
    }
}
