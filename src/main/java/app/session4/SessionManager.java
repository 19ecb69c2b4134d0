/*
 * Holds the app-wide room session as a fixed default RoomBean plus a current one. At construction
 * the current bean is restored from SecurePrefs, but only when both a stored mode and a stored
 * JSON payload are usable. updateSession is the write path: it merges into or replaces the current
 * bean, clears its change counter, writes mode, room name, token and JSON back to SecurePrefs,
 * then diffs the old snapshot against the new bean. Each difference it finds goes out as a numeric
 * code to the registered ChangeListener objects. setUpdateTime and setRoomInfo build a modified
 * bean and route it through updateSession, so persisting and notifying stay in one place.
 */
package app.session4;

import android.text.TextUtils;

import com.lorvavan.audio.bean.RoomInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import codec.DecoderHolder;
import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.face.FaceMode;
import app.prefs.SecurePrefs;

public class SessionManager {

    /**
     * Wall-clock millis of the last restore from SecurePrefs. The constructor sets it only when a
     * stored bean was actually parsed.
     */
    public static volatile long loadedAt;
    public static volatile long savedAt;

    /**
     * idPrefix starts every generated session id. The four keys name the SecurePrefs entries
     * written by updateSession: stateKey holds the mode as a decimal string, nameKey the room
     * name, tokenKey the token and dataKey the full JSON.
     */
    public static final String idPrefix = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String stateKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String nameKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String dataKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    public static final String tokenKey = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});

    /**
     * Created eagerly, so the constructor and its SecurePrefs reads run on first use of the class.
     */
    public static SessionManager instance = new SessionManager();

    public DisplayConfig tracker;
    /**
     * Fallback bean with mode 100, an empty name and token, and a freshly generated id; it is used
     * whenever nothing is restored.
     */
    public RoomBean defaultSession;
    public RoomBean currentSession;
    /**
     * Created lazily by addListener. While it is null, notifyListeners returns at once.
     */
    public List<ChangeListener> listeners = null;

    /**
     * Receives one int code per detected change; notifyChanges, setUpdateTime and setRoomInfo
     * choose the codes.
     */
    public interface ChangeListener {
        void onChanged(int i2);
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public SessionManager() {
        RoomBean session = new RoomBean();
        this.defaultSession = session;
        // Mode 100 marks the untouched default; isCustomized reports false for exactly this value.
        session.statusCode.mode = 100;
        session.roomName = "";
        // XOR-decodes the separator placed between timestamp and device id
        byte[] separator = {5};
        byte[] separatorKey = {90, 51};
        int i2 = 0;
        for (int i = 0; i < 1; i++) {
            if (i2 >= 2) {
                i2 = 0;
            }
            separator[i] = (byte) (separator[i] ^ separatorKey[i2]);
            i2++;
        }
        // The id joins idPrefix, the current millis, the separator and the device id, so it varies
        // with construction time.
        session.sessionId = idPrefix + System.currentTimeMillis() + new String(separator, StandardCharsets.UTF_8) + ((AppBridge) AppGlobals.settings).getDeviceId();
        this.defaultSession.token = "";

        FaceMode faceMode;
        // A restore is attempted only when stateKey holds a non-empty string. A non-numeric value
        // makes Integer.parseInt throw NumberFormatException, which aborts construction.
        String stringKey = SecurePrefs.getInstance().getString(stateKey, "");
        boolean isEmpty = TextUtils.isEmpty(stringKey);
        RoomBean obj = null;
        if (!isEmpty) {
            int mode = Integer.parseInt(stringKey);
            faceMode = new FaceMode(mode);
        } else {
            faceMode = null;
        }
        if (faceMode != null) {
            // If fromJson returns null, obj stays null and the default clone is used instead.
            RoomBean roomBean = RoomBean.fromJson(SecurePrefs.getInstance().getString(dataKey, ""), 1);
            if (roomBean != null) {
                // The mode read from stateKey overrides whatever statusCode the stored JSON
                // carried.
                roomBean.statusCode = faceMode;
                obj = roomBean;
            }
        }
        this.currentSession = obj;
        if (obj == null) {
            // With nothing restored, current starts as a clone of the default and loadedAt is left
            // unchanged.
            this.currentSession = this.defaultSession.clone();
        } else {
            loadedAt = System.currentTimeMillis();
        }
        this.tracker = new DisplayConfig();
    }

    /**
     * Tries the current bean's id first, then the default's, and returns "" instead of null when
     * both are empty. For example, a current bean with id "" and a default with id "x" gives "x".
     */
    public String getSessionId() {
        RoomBean roomBean = this.currentSession;
        String str = roomBean == null ? null : roomBean.sessionId;
        if (TextUtils.isEmpty(str)) {
            RoomBean roomBean2 = this.defaultSession;
            str = roomBean2 != null ? roomBean2.sessionId : null;
        }
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public synchronized RoomBean getSession() {
        return this.currentSession;
    }

    public synchronized DisplayConfig getTracker() {
        return this.tracker;
    }

    /**
     * True only for a non-null current bean whose mode is not 100. A restored mode of 2 gives
     * true; the default gives false.
     */
    public boolean isCustomized() {
        RoomBean roomBean = this.currentSession;
        return (roomBean == null || roomBean.statusCode.mode == 100) ? false : true;
    }

    public boolean isValid() {
        RoomBean roomBean = this.currentSession;
        if (roomBean == null) {
            return false;
        }
        return roomBean.isLoggedIn();
    }

    /**
     * Diffs the bean from before an update against the bean after it. If either is null or the ids
     * differ, it sends only code 1. Otherwise each check fires on its own: 7 createTime, 18
     * updateTime, 10 any of six text fields, 4 roomInfo, 2 token, 3 startTime, 14 notice, 15
     * cover, and 19 vipLevel when both beans carry extra info. One update can therefore send
     * several codes.
     */
    public final void notifyChanges(RoomBean roomBean, RoomBean roomBean2) {
        if (roomBean == null || roomBean2 == null) {
            notifyListeners(1);
            return;
        }
        if (!roomBean.sessionId.equals(roomBean2.sessionId)) {
            notifyListeners(1);
            return;
        }
        if (roomBean.createTime != roomBean2.createTime) {
            notifyListeners(7);
        }
        if (roomBean.updateTime != roomBean2.updateTime) {
            notifyListeners(18);
        }
        if (!TextUtils.equals(roomBean.roomName, roomBean2.roomName) || !TextUtils.equals(roomBean.notice, roomBean2.notice) || !TextUtils.equals(roomBean.name2, roomBean2.name2) || !TextUtils.equals(roomBean.schoolName, roomBean2.schoolName) || !TextUtils.equals(roomBean.companyName, roomBean2.companyName) || !TextUtils.equals(roomBean.title, roomBean2.title)) {
            notifyListeners(10);
        }
        // Compares references, so an equal but distinct RoomInfo object still counts as a change.
        if (roomBean.roomInfo != roomBean2.roomInfo) {
            notifyListeners(4);
        }
        if (!roomBean.token.equals(roomBean2.token)) {
            notifyListeners(2);
        }
        if (!TextUtils.equals(roomBean.startTime, roomBean2.startTime)) {
            notifyListeners(3);
        }
        if (!TextUtils.equals(roomBean.getRoomNotice(), roomBean2.getRoomNotice())) {
            notifyListeners(14);
        }
        if (!TextUtils.equals(roomBean.getRoomCover(), roomBean2.getRoomCover())) {
            notifyListeners(15);
        }
        LiveRoomInfo roomInfo = roomBean.roomExtraInfo;
        LiveRoomInfo roomInfo2;
        if (roomInfo == null || (roomInfo2 = roomBean2.roomExtraInfo) == null) {
            return;
        }
        if (roomInfo.vipLevel != roomInfo2.vipLevel) {
            notifyListeners(19);
        }
    }

    /**
     * Listeners run in registration order on the caller's thread. A listener must not add or
     * remove listeners inside onChanged, because the ArrayList is being iterated directly.
     */
    public final void notifyListeners(int i2) {
        List<ChangeListener> list = this.listeners;
        if (list == null) {
            return;
        }
        for (ChangeListener changeListener : list) {
            changeListener.onChanged(i2);
        }
    }

    /**
     * Writes createTime despite the method's name. The bean is edited in place before
     * updateSession takes its snapshot, so notifyChanges sees equal createTimes. That is why code
     * 7 is sent here instead, and only when the value actually changed.
     */
    public void setUpdateTime(long j2) {
        RoomBean session = getSession();
        long j3 = session.createTime;
        session.createTime = j2;
        updateSession(session);
        if (j3 != j2) {
            notifyListeners(7);
        }
    }

    /**
     * Ignores null. Duplicates are allowed, and each registration is called separately.
     */
    public void addListener(ChangeListener changeListener) {
        if (changeListener == null) {
            return;
        }
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }
        this.listeners.add(changeListener);
    }

    /**
     * Copies the source's extra fields into the target and does nothing when the source is null.
     * Object fields are assigned by reference, so both beans share those lists and objects
     * afterwards.
     */
    public final void copyExtraFields(RoomBean roomBean, RoomBean roomBean2) {
        if (roomBean2 == null) {
            return;
        }
        roomBean.gifts = roomBean2.gifts;
        roomBean.tagList = roomBean2.tagList;
        roomBean.stringsA = roomBean2.stringsA;
        roomBean.stringsB = roomBean2.stringsB;
        roomBean.enabled = roomBean2.enabled;
        roomBean.visible = roomBean2.visible;
        roomBean.locked = roomBean2.locked;
        roomBean.muted = roomBean2.muted;
        roomBean.recording = roomBean2.recording;
        roomBean.pinned = roomBean2.pinned;
        roomBean.rankText = roomBean2.rankText;
        roomBean.rankIcon = roomBean2.rankIcon;
        roomBean.rankName = roomBean2.rankName;
        roomBean.blocked = roomBean2.blocked;
        roomBean.firstPart = roomBean2.firstPart;
        roomBean.secondPart = roomBean2.secondPart;
        roomBean.lat = roomBean2.lat;
        roomBean.lng = roomBean2.lng;
        roomBean.verified = roomBean2.verified;
        roomBean.fansCount = roomBean2.fansCount;
        roomBean.roomExtraInfo = roomBean2.roomExtraInfo;
        roomBean.expireTime = roomBean2.expireTime;
        roomBean.lastActive = roomBean2.lastActive;
        roomBean.giftInfo = roomBean2.giftInfo;
        roomBean.ruleCode = roomBean2.ruleCode;
        roomBean.seats = roomBean2.seats;
        roomBean.levelRankA = roomBean2.levelRankA;
        roomBean.levelRankB = roomBean2.levelRankB;
        roomBean.countA = roomBean2.countA;
        roomBean.modeId = roomBean2.z();
    }

    /**
     * Copies identity, text, count, time and binding fields, then the extra fields. A null target
     * makes this a no-op, but the source must be non-null.
     */
    public final void copyFields(RoomBean roomBean, RoomBean roomBean2) {
        if (roomBean == null) {
            return;
        }
        roomBean.sessionId = roomBean2.sessionId;
        roomBean.roomName = roomBean2.roomName;
        roomBean.name2 = roomBean2.name2;
        roomBean.joinCount = roomBean2.joinCount;
        roomBean.onlineCount = roomBean2.onlineCount;
        roomBean.token = roomBean2.token;
        roomBean.coverUrl = roomBean2.coverUrl;
        roomBean.roomType = roomBean2.roomType;
        roomBean.language = roomBean2.language;
        roomBean.maxSeats = roomBean2.maxSeats;
        roomBean.title = roomBean2.title;
        roomBean.level = roomBean2.level;
        roomBean.visitCount = roomBean2.visitCount;
        roomBean.rankNo = roomBean2.rankNo;
        roomBean.createTime = roomBean2.createTime;
        roomBean.updateTime = roomBean2.updateTime;
        roomBean.schoolName = roomBean2.schoolName;
        roomBean.companyName = roomBean2.companyName;
        roomBean.groupType = roomBean2.groupType;
        roomBean.roomInfo = roomBean2.roomInfo;
        roomBean.roomExtraInfo = roomBean2.roomExtraInfo;
        roomBean.bindKey = roomBean2.bindKey;
        roomBean.bindToken = roomBean2.bindToken;
        copyExtraFields(roomBean, roomBean2);
    }

    /**
     * How the incoming bean becomes current depends on its blocked flag and changeCount. If it is
     * blocked with pending changes, its fields are copied into the existing current object. If it
     * is unblocked but the current bean is blocked and it has pending changes, it replaces current
     * and takes back the extra fields from the snapshot. In every other case it simply replaces
     * current.
     */
    public synchronized void updateSession(RoomBean roomBean) {
        RoomBean roomBean2 = this.currentSession;
        // The snapshot is taken before anything changes, so that notifyChanges can compare old
        // against new.
        RoomBean clone = roomBean2 != null ? roomBean2.clone() : null;
        if (roomBean != null && roomBean.blocked && roomBean.changeCount != 0) {
            copyFields(this.currentSession, roomBean);
        } else if (roomBean != null && !roomBean.blocked) {
            RoomBean roomBean3 = this.currentSession;
            if (roomBean3 != null && roomBean3.blocked && roomBean.changeCount != 0) {
                this.currentSession = roomBean;
                copyExtraFields(roomBean, clone);
            } else {
                this.currentSession = roomBean;
            }
        } else {
            this.currentSession = roomBean;
        }
        // Clearing changeCount means that passing the same bean again takes the plain replace
        // path.
        this.currentSession.changeCount = 0;
        // The mode is stored as a decimal string, the form the constructor parses back.
        SecurePrefs.getInstance().putString(stateKey, "" + this.currentSession.statusCode.mode);
        SecurePrefs.getInstance().putString(nameKey, this.currentSession.roomName);
        SecurePrefs.getInstance().putString(tokenKey, this.currentSession.token);
        SecurePrefs securePrefs = SecurePrefs.getInstance();
        String str = dataKey;
        JSONObject json = this.currentSession.b();
        // When b() returns null, null is stored under dataKey.
        securePrefs.putString(str, json != null ? json.toString() : null);
        notifyChanges(clone, this.currentSession);
    }

    /**
     * Ignores null. Otherwise it sets roomInfo on a clone of the current bean and persists it.
     * Code 13 follows the update, after any code 4 that notifyChanges sent for a different
     * reference.
     */
    public void setRoomInfo(RoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        RoomBean session = getSession().clone();
        session.roomInfo = roomInfo;
        instance.updateSession(session);
        notifyListeners(13);
    }

    /**
     * Does nothing for null or when no list exists yet; otherwise it removes one matching
     * registration.
     */
    public void removeListener(ChangeListener changeListener) {
        List<ChangeListener> list;
        if (changeListener == null || (list = this.listeners) == null) {
            return;
        }
        list.remove(changeListener);
    }
}
