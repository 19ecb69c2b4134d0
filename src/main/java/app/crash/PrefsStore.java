/*
 * Wraps a multi-process key-value store with one shared editor and an in-memory map of values that
 * have been written but possibly not yet applied. Setters either write into the editor and record
 * the value through cacheValue, or pass the editor and this store to a helper. Getters read the
 * map first and fall back to the backing store when the cached entry is missing or of another
 * type. The map is cleared whenever pending edits are applied, so from then on reads go to the
 * backing store. Callers obtain the shared object through getInstance.
 */
package app.crash;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.bridge.ViewUtils;
import app.config8.MainApplication;
import app.storage.KvStore;
import app.sync.DeviceInfo;
import app.text.CommonHelper;
import app.text.UiHelper;
import app.util5.AppInfo;

import java.util.HashMap;
import java.util.Map;

public class PrefsStore {
    
    
    /**
     * In this class the static callback field is only tested for null, in cacheValue; a non-null
     * listener is what allows writes to be buffered instead of applied at once.
     */
    public static interface Listener{
        
        void onDidStoreOrUpdate(String key);
    }
    
    
    /**
     * Holds values set since the last apply, keyed by preference key, and is the lock for every
     * read and write of the map. Its size counts distinct keys, so rewriting one key does not
     * bring the ten-entry flush any closer.
     */
    public final Map<String,Object> cache = new HashMap<>();
    public KvStore backing = null;
    /**
     * One editor serves the store's whole lifetime: every direct setter stages into it, and
     * cacheValue's apply commits everything staged so far, including edits made by other setters.
     */
    public SharedPreferences.Editor editor = null;
    
    public static PrefsStore instance;
    /**
     * Keeps the last non-null application context passed to getInstance; it is what the first
     * construction uses.
     */
    public static Context appContext;
    public static Listener callback;
    
    
    public PrefsStore(Context appContext){
        // The store file name is the app key with "_preferences" appended.
        this.backing = KvStore.createMultiProcess(appContext,AppInfo.getAppKey() + "_preferences");
        this.editor =backing.edit();
    }
    
    /**
     * The instance is created once; later calls only refresh appContext and never rebuild the
     * store, so a context passed after the first call does not change which file is used. If the
     * first call passes null and no earlier context exists, the constructor receives null.
     */
    public static PrefsStore getInstance(Context context){
        
        if(context != null){
            appContext = context.getApplicationContext();
        }
        
        if(instance == null){
            instance = new PrefsStore(appContext);    
        }        
        return instance;   
    }
    
    
    /**
     * Keeps the change in memory. Pending changes are applied unless a listener is set
     * and the top activity is in state 1 or 2, and always once ten of them are buffered.
     */
    public final void cacheValue(String key,Object value){
        
        // True means buffer: it is set only when a listener exists and the top activity's state is
        // 1 or 2, and the test below applies when it is false.
        boolean needApply = false;        
        synchronized(cache){
            
            cache.put(key,value);
            if(PrefsStore.callback != null){
                // MainApplication.instance is dereferenced without a check, so it must be set
                // before any write made while a listener is registered.
                MainApplication app = MainApplication.instance;
                Activity lastActiviy = app.getTopActivity();
                if (lastActiviy != null) {
                    int state = app.getActivityState(lastActiviy);
                    if (state > 0 && state < 3) {
                        needApply = true;
                    }
                }
            }
            // Example: listener set, top activity in state 2, nine distinct keys already cached,
            // so the tenth put makes the size 10 and triggers clear and apply. With state 3, no
            // listener or no top activity, every put applies at once and the map is empty again
            // after the call.
            if(cache.size()>=10 || !needApply){
                // The map is emptied together with the apply, so later reads of these keys go to
                // the backing store.
                cache.clear();
                editor.apply();
            }
        }
    }
    
    /**
     * Returns null both for an absent key and for a key cached with a null value, which putString
     * allows; the typed getters treat both as a miss.
     */
    public final Object getCached(String key){
        synchronized(cache){
            return cache.get(key);
        }
    }
    
    
    public boolean containsKey(String key){
        synchronized(cache){
            
            // A key staged in the map counts even before it is applied, and so does a key cached
            // with a null value.
            if(cache.containsKey(key)||backing.store.contains(key)){
                return true;
            }
            return false;
        }
    }
    
    
    public long getLong(String key,long defValue){
        Object cacheValue  = getCached(key);
        // The cached entry is used only when it is a Long, so a value cached under the same key by
        // another setter, such as an Integer, is ignored and the store is read instead.
        if(cacheValue!=null && cacheValue instanceof Long){
            return (Long)cacheValue;
        } 
        return backing.store.getLong(key,defValue);
    }
    
    public void putLong(String key,long value){
        this.editor.putLong(key,value);
        cacheValue(key,value);
    }
    
    
    public boolean getBoolean(String key,boolean defValue){
        Object cacheValue  = getCached(key);
        if(cacheValue!=null && cacheValue instanceof Boolean){
            return (Boolean)cacheValue;
        }
        return backing.store.getBoolean(key,defValue);
    }
    
    /**
     * Unlike putLong and putString, this hands the editor, the value twice, this store and the key
     * to a helper rather than calling cacheValue itself.
     */
    public void putBooleanWithFlags(String key, boolean value) {
        UiHelper.putBooleanAndSave(this.editor,key,value, value, this, key);  
    }
    
    /**
     * Same helper path as putBooleanWithFlags under the fixed key "is_new_user"; isNewUser reads
     * it back with default false.
     */
    public void setNewUser(boolean isNewUser){
        UiHelper.putBooleanAndSave(this.editor,"is_new_user",isNewUser,isNewUser,this,"is_new_user");
    }

    public boolean isNewUser() {
        return getBoolean("is_new_user", false);
    }
    
    
    public int getInt(String key,int defValue){
        Object cacheValue  = getCached(key);
        if(cacheValue!=null && cacheValue instanceof Integer){
            return (Integer)cacheValue;
        }
        return backing.store.getInt(key,defValue);
    }
    
    /**
     * Goes through a ViewUtils helper with the same argument pattern as the boolean helper, not
     * through cacheValue directly.
     */
    public void putInt(String key,int value){
        ViewUtils.putIntAndNotify(this.editor,key,value,value,this,key);
    }   
    
    public String getString(String key,String defValue){
        Object cacheValue  = getCached(key);
        if(cacheValue!=null && cacheValue instanceof String){
            return (String)cacheValue;
        }
        return backing.store.getString(key,defValue);       
    }
        
    public void putString(String key,String value){
        this.editor.putString(key,value);
        cacheValue(key,value);
    }
    
    public void markBadgeCrash(){
       this.editor.putBoolean("badgeutil_crash_flag",true);
        cacheValue("badgeutil_crash_flag",Boolean.TRUE);
    }
    
    
    public void setThirdRegName(String thirdRegName) {
       this.editor.putString("third_reg_name",thirdRegName);
        cacheValue("third_reg_name",thirdRegName);
    }
 
    
    public void setThirdRegHead(String thirdRegHead) {
        this.editor.putString("third_reg_head",thirdRegHead);
        cacheValue("third_reg_head",thirdRegHead);
    }
    
    
    public String getThirdRegHead(){
        return getString("third_reg_head","");            
    }
    

    public void setMatchQualityCommentOptions(String commentOptions){
        this.editor.putString("match_quality_comment_options",commentOptions);
        cacheValue("match_quality_comment_options",commentOptions);
    }     

    public void setWatchLiveNormalFlag(int status) {        
        ViewUtils.putIntAndNotify(this.editor,"watch_live_normal_flag", status, status, this, "watch_live_normal_flag");
    }
    
    
    /**
     * The key is the user id followed by "_user_message_off", for example user "7" gives
     * "7_user_message_off".
     */
    public void setUserMessageOff(String user_id,int value){
        putInt(user_id + "_user_message_off",value);
    }
    

    public boolean isProductsInitialized() {
        return getBoolean("products_initialized", false);
    }

    public void setMainActive(boolean active) {
        putBooleanWithFlags("main_active", active);
    }

    public boolean hasSkipFromAd() {
        return getBoolean("has_skip_from_ad",false);
    }
    
    
    /**
     * Defaults to true, so this reads as opened until false is stored.
     */
    public boolean isNotifiOfficialLetterOpened() {
        return getBoolean("notifi_official_letter_is_opened",true);
    }
    
    
    public boolean isNotifiManagerSpNotifiOpened() {
        return getBoolean("notifi_manager_sp_notifi_is_opened",true);
    }
    
    public void setGiftGuideFirstState(String session, int isOpened) {
        putInt(session + "_gift_guide_first_state",isOpened);
    }

    public int getGiftGuideSecondState(String session) {
        return getInt(session + "_gift_guide_second_state", 0);
    }

    
    public boolean isNotifiBlockUser(){
        return getBoolean("notifi_block_user",true);
    }   
    
    
    public boolean isNotifiBlockTime(){
        return getBoolean("notifi_block_time",false);
    }

    public boolean isNotifiBlockCrush(){
        return getBoolean("notifi_block_crush",true);
    }
    
    
    /**
     * The defaults are 22 and 0 for the start getters and 8 and 0 for the end getters. They are
     * returned only when neither the map nor the store holds an int for the key.
     */
    public int getNotifiStartHour(){
        return getInt("notifi_start_hour",22);
    }  
    
    
    
    public int getNotifiStartMin(){
        return getInt("notifi_start_min",0);
    }
    

    
    public int getNotifiEndHour(){
        return getInt("notifi_end_hour",8);
    }  
    
    public int getNotifiEndMin(){
        return getInt("notifi_end_min",0);
    }   
    
    public String getDebugServerUrl(){
        // DeviceInfo computes the default URL on every call, even when a stored value will be
        // returned.
        return getString("debug_server_url",DeviceInfo.getDefaultServerUrl());
    }   
    
    public void setLastLoginPhone(String phone){
        this.editor.putString("last_login_phone",phone);
        cacheValue("last_login_phone",phone);    
    }    
    
    public String getLastLoginPhone(){
        return getString("last_login_phone","");        
    }  
    
    public String getLastLoginEmail(){
        return getString("last_login_email","");        
    } 
    
    
    public void setLastLoginEmail(String email){
       this.editor.putString("last_login_email",email);
        cacheValue("last_login_email",email);    
    }    
    
    public void setEmailActiveStatus(int emailActiveStatus){   
        ViewUtils.putIntAndNotify(this.editor,"email_active_status",emailActiveStatus,emailActiveStatus,this,"email_active_status");
    }
    
    
    
    public boolean isCountryToggled(String countryCode){
       // The country code is appended straight after the fixed prefix, with no separator.
       return getBoolean("toggle_status_counry_code" + countryCode,false);
    }
       
    
    /**
     * Match keys have no separator: matchId "12" gives "12match_watch_live".
     */
    public String getMatchWatchLive(String matchId){
        return getString(matchId + "match_watch_live","");        
    }
     

    
    public void setMatchWatchLive(String matchId,String key){
        putString(matchId + "match_watch_live",key);
    } 

    /**
     * The stored value is the two times joined by an underscore, so 100 and 200 become "100_200".
     * The key comes from CommonHelper.concatStrings with the prefix and the target id.
     */
    public void setGreetMsgNotDisturb(String targetUserId, long startTime,long endTime) {
        putString(CommonHelper.concatStrings("greet_msg_not_disturb_everyday_10_", targetUserId), startTime +
                "_" + endTime);
    }
     
    
    public int getMatchHomeType(){
        return getInt("match_home_type",0);
    }
    

    public String getMatchTargetGender(String matchId){
        return getString(matchId + "match_target_gender","");        
    }
    

    public int getMatchDownEnd(String matchId){
        return getInt(matchId + "match_down_end",0);        
    }
    

    public void setMatchDownEnd(String matchId,int status){
       putInt(matchId + "match_down_end",status);
    }
     
    public int getBadgeUtilNum(String u_id){
        // Returns -1 when no int is stored, which tells an unset counter apart from zero.
        return getInt(u_id  + "badgeutil_num_flag",-1);
    }
    
    
    public int getBadgeUtilDisturbNum(String u_id){
        return getInt(u_id + "badgeutil_disturbnum_flag",-1);
    }

    public String getLocationInfo(){
        return getString("location_info", "");
    }

    public void setMatchUnionMessage(String userId,String str) {
        putString(userId + "match_union_message",str);
    }    
    
    public String getHistoryRecord(String friendId) {
        return getString(friendId + "history_record", "");
    }
    
    public long getSplashOpenTime(String entranceEventId) {
        return getLong(entranceEventId + "splash_open_time",0L);
    }

    public boolean isSwipeLive(String matchId) {
        // Here the match id follows the prefix, the reverse of the other match keys, and the
        // default is true.
        return getBoolean("swipe_live" + matchId,true);
    }
  
    
}
