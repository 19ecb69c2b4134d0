/*
 * Keeps the process-wide remote config: a table of records keyed by name, a cache of values
 * already parsed from them, and the session object whose flags drive two background tasks.
 * attachSession stores a session and posts the cache-check task. flushSession later posts the
 * remote fetch once the context, the ready flag and the network allow it. Both tasks report to
 * handlers that call parseConfigJson, which replaces the table through updateConfigs, while
 * lookupValue reads it under the shared read-write lock.
 */
package app.session2;

import android.content.Context;
import android.text.TextUtils;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.device.AbstractDeviceInfo;
import model.RecordInfo;
import app.log.NetworkMonitor;
import app.live.config.ThreadHandlers;
import app.text.CommonHelper;
import app.text.UiHelper;
import app.net4.Logger2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {
    /**
     * Static switches set elsewhere: enabled gates getInstance, ready and the context gate
     * flushSession, and debugMode is copied into the fetch task when the instance is built.
     */
    public static boolean enabled;
    public static boolean ready;
    public static Context appContext;
    public static boolean debugMode ;

    public boolean pending;
    public AbstractDeviceInfo session;
    /**
     * configs maps a record's subtitle to the record; values caches lookups by combined key and is
     * cleared whenever configs is replaced.
     */
    public HashMap<String, RecordInfo> configs;
    public HashMap<String, Object> values;
    public RemoteFetchTask client;
    public CacheCheckTask store;

    public ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * The instance is created on first use of Holder, so appContext and debugMode must be set
     * before the first getInstance call with enabled true; later changes to them do not reach the
     * tasks.
     */
    public static class Holder{
        public static SessionManager instance = new SessionManager(null);
    }
    static{
        byte[] encoded={};
        byte[] mask={50, 7};
        int pos=0;
        int maskPos=0;
        while (pos<encoded.length){
            if (maskPos>=2){
                maskPos=0;
            }
            encoded[pos]^=mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset=StandardCharsets.UTF_8;
        new String(encoded, charset);
    }

    /**
     * Returns null while enabled is false, so callers must check the result.
     */
    public static SessionManager getInstance(){
        if(enabled){
            return Holder.instance;
        }
        return null;
    }

    public SessionManager(EventHandler handler){
        store=new CacheCheckTask(appContext,new EventHandler(this));
        SessionHandler hndlr= new SessionHandler(this);
        this.client=new RemoteFetchTask(appContext,hndlr);
        this.client.useAlternate = debugMode;
        this.configs=new HashMap<>();
        this.values=new HashMap<>();
    }

    public void updateConfigs(HashMap<String, RecordInfo> configs) {
        if (values!=null&&this.configs!=null){
            lock.writeLock().lock();
            // An empty map leaves the current table and cache as they are. A non-empty one
            // replaces the whole table and clears the value cache, so no value parsed from an old
            // record survives.
            if (configs.size()>0){
                values.clear();
                this.configs.clear();
                this.configs.putAll(configs);
            }
            lock.writeLock().unlock();
        }
    }

    /**
     * 获取动态参数（支持泛型）
     *
     * @param jsonKey      JSON主key
     * @param dataKey      数据key
     * @param defaultValue 默認值
     */
    public <T> Object lookupValue(String jsonKey, String dataKey, T defaultValue) {
        Object ret;
        lock.readLock().lock();
        // Every path releases the read lock exactly once: early returns unlock just before
        // returning, the parse path unlocks in finally, and empty keys unlock in the else branch.
        if (!TextUtils.isEmpty(jsonKey) && !TextUtils.isEmpty(dataKey)) {
            StringBuilder keyBuilder = UiHelper.newBuilderFrom(jsonKey);
            byte[] encoded = {};
            byte[] mask = {-99, -120};
            int pos = 0;
            int maskPos = 0;
            while (pos < encoded.length) {
                if (maskPos >= 2) {
                    maskPos = 0;
                }
                encoded[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The cache key joins jsonKey, a decoded separator and dataKey, so the same data key
            // under two records gets two entries.
            String key = CommonHelper.appendTwoStrings(keyBuilder, new String(encoded, charset), dataKey);
            if (values != null && (ret = values.get(key)) != null) {
                lock.readLock().unlock();
                return ret;
            }
            JSONObject jsonObject = null;
            RecordInfo configItem = configs == null || TextUtils.isEmpty(jsonKey) ? null : configs.get(jsonKey);
            //解析数据JSON
            if (configItem == null) {
                lock.readLock().unlock();
                return defaultValue;
            }
            // Only a record whose count equals 1 is read; any other count returns the default
            // without touching the cache.
            if (configItem.count != 1) {
                lock.readLock().unlock();
                return defaultValue;
            }
            String dataJson = configItem.title;
            if (TextUtils.isEmpty(dataJson)) {
                lock.readLock().unlock();
                return defaultValue;
            }
            try {
                jsonObject = new JSONObject(dataJson);
                // opt returns null for a missing key, which keeps the default and caches nothing,
                // so a missing key is parsed again on every call.
                ret = jsonObject.opt(dataKey);
                if (ret != null) {
                    if (values != null) {
                        values.put(key, ret);
                    }
                    defaultValue = (T) ret;
                }
            } catch (Exception e) {
                e.printStackTrace();
                StringBuilder builder = new StringBuilder();
                StringDecoder decoder = DecoderHolder.configDecoder;
                UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, jsonKey);
                UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, dataKey);
                Logger2.log(builder.append(decoder.decode(new byte[]{}, new byte[]{})).append(e.getMessage()).toString());
            } finally {
                lock.readLock().unlock();
            }
        } else {
            lock.readLock().unlock();
        }
        return defaultValue;
    }


    public final void parseConfigJson(String configJson) {
        try {
            if (!TextUtils.isEmpty(configJson)) {
                JSONArray array = new JSONArray(configJson);
                if (array.length() > 0) {
                    HashMap<String, RecordInfo> configs = new HashMap<>();
                    // Each element gives a record whose subtitle is its key, title its data JSON
                    // and count its flag. A later element with the same subtitle replaces an
                    // earlier one.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        RecordInfo item = new RecordInfo();
                        StringDecoder decoder = DecoderHolder.configDecoder;
                        String v3=decoder.decode(new byte[]{}, new byte[]{55, 40});
                        item.subtitle = object.optString(v3);
                        v3=decoder.decode(new byte[]{}, new byte[]{});
                        item.title = object.optString(v3);
                        v3=decoder.decode(new byte[]{}, new byte[]{});
                        item.count = object.optInt(v3);
                        configs.put(item.subtitle, item);
                    }
                    // Called only for a non-empty array, so an empty array keeps the previous
                    // table.
                    updateConfigs(configs);
                }
            }
        } catch (JSONException e) {
            StringBuilder builder = new StringBuilder();
            byte[] encoded = {};
            byte[] mask = {30, 19};
            int length = encoded.length;
            int maskLength = mask.length;
            int pos = 0;
            int maskPos = 0;
            while (pos < length) {
                if (maskPos >= maskLength) {
                    maskPos = 0;
                }
                encoded[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            builder.append(new String(encoded, charset));
            builder.append(e.getMessage());
            Logger2.log(builder.toString());
            e.printStackTrace();
        }
    }

    public void attachSession(AbstractDeviceInfo session) {
        if(store!=null) {
            if(session!=null){
                int mode=session.heightPx;
                // A session is accepted when none is held yet or when its heightPx is 1.
                // Otherwise, or when the store or the session is null, only a log line is written.
                if((this.session==null||mode==1)){
                    this.session=session;
                    store.info=session;
                    ThreadHandlers.postIo(store);
                    // widthPx 1 marks the session for the fetch that flushSession posts. heightPx
                    // -1 means that passing this same object again is refused while a session is
                    // held.
                    session.widthPx=1;
                    session.heightPx=-1;
                    return;
                }
            }
        }
        byte[] encoded={};
        byte[] mask={-87, -117};
        int pos=0;
        int maskPos=0;
        while (pos<encoded.length){
            if (maskPos>=2){
                maskPos=0;
            }
            encoded[pos]^=mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset=StandardCharsets.UTF_8;
        Logger2.log(new String(encoded, charset));
    }

    public void flushSession(){
        if(client!=null){
            AbstractDeviceInfo session=this.session;
            if(session!=null){
                // A networkType of -1, a missing context or ready being false blocks the fetch,
                // and that path logs instead.
                if((appContext!=null)&&(ready)&&(NetworkMonitor.networkType!=-1)){
                    // The fetch is posted once per marking: widthPx is reset to -1, so later calls
                    // return quietly until attachSession marks a session again.
                    if(session.widthPx==1){
                        RemoteFetchTask client=this.client;
                        client.info = session;
                        ThreadHandlers.postIo(client);
                        this.session.widthPx=-1;
                    }
                    return;
                }
            }
        }
        byte[] encoded={};
        byte[] mask={-57, 74};
        int pos=0;
        int maskPos=0;
        while (pos<encoded.length){
            if (maskPos>=2){
                maskPos=0;
            }
            encoded[pos]^=mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset=StandardCharsets.UTF_8;
        Logger2.log(new String(encoded, charset));
    }
}
