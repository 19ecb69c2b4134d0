/*
 * Receives the remote-fetch result that SessionManager posts in flushSession and applies it to the
 * shared manager. It first loads the JSON array into the config table. When a context, a session
 * and non-empty JSON are present, it also stores the result's second field as the session id,
 * records a hash-plus-time stamp in preferences and writes the JSON to a per-session file. It then
 * broadcasts the session object, and finally cancels and reschedules a daily alarm from two remote
 * config values.
 */
package app.session2;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.twitter.sdk.android.core.internal.scribe.p_2;

import app.bridge2.AppBridge;
import social.callback.ScribeResultHandler;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.config2.RemoteConfig;
import app.device.AbstractDeviceInfo;
import app.context.AppGlobals;
import util.FileUtils;
import app.net4.Logger2;
import app.net4.PreferencesStore;
import app.notify.AlarmCanceller;
import app.notify.PushNotifyReceiver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Holds the manager passed in by SessionManager's constructor; every call works on that one
 * instance and its static context.
 */
public class SessionHandler implements ScribeResultHandler {
    public final SessionManager cache;

    public SessionHandler(SessionManager manager) {
        cache=manager;
    }

    @Override
    public void handleResult(p_2 result) {
        SessionManager manager=cache;
        // requireNonNull throws NullPointerException at once if the handler was built without a
        // manager, before any field of the result is read.
        Objects.requireNonNull(manager);
        if (result!=null){
            String messages= result.b;
            String jsonString= result.a;
            byte[] encoded={};
            byte[] mask={74, 25};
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
            // Parsing comes before the context check, so the config table is refreshed even when
            // no context is set; an empty or malformed string leaves the table unchanged.
            manager.parseConfigJson(jsonString);
            if (SessionManager.appContext!=null) {
                if ( manager.session!=null ){
                    // The id, stamp and file are written only for non-empty JSON, while the
                    // broadcast and alarm blocks below need only the static context.
                    if (!TextUtils.isEmpty(jsonString)) {
                        manager.session.saveId(SessionManager.appContext, messages);
                        AbstractDeviceInfo info= manager.session;
                        Context client= SessionManager.appContext;
                        StringBuilder builder=new StringBuilder();
                        // The stamp is the JSON's hashCode followed directly by the current
                        // millis. For example, hash 12345 at 1000 ms gives "123451000", so the
                        // same JSON fetched at different times yields different stamps.
                        builder.append(jsonString.hashCode());
                        builder.append(System.currentTimeMillis());
                        String strVal= builder.toString();
                        Objects.requireNonNull(info);

                        PreferencesStore store=new PreferencesStore(client);
                        StringBuilder builder1=new StringBuilder();
                        // The preference key is the session's key prefix followed by two decoded
                        // suffixes, so each key prefix gets its own stamp entry.
                        builder1.append(info.getKeyPrefix());
                        byte[] encoded1={};
                        byte[] mask1={55, 56};
                        int maskPos1=0;
                        int pos1=0;
                        while (pos1<encoded1.length){
                            if (maskPos1>=2){
                                maskPos1=0;
                            }
                            encoded1[pos1]^=mask1[maskPos1];
                            pos1++;
                            maskPos1++;
                        }
                        Charset charset1=StandardCharsets.UTF_8;
                        builder1.append(new String(encoded1, charset1));
                        byte[] encoded2={};
                        byte[] mask2={123, -21};
                        int maskPos2=0;
                        int pos2=0;
                        while (pos2<encoded2.length){
                            if (maskPos2>=2){
                                maskPos2=0;
                            }
                            encoded2[pos2]^=mask2[maskPos2];
                            pos2++;
                            maskPos2++;
                        }
                        Charset charset2=StandardCharsets.UTF_8;
                        builder1.append(new String(encoded2, charset2));
                        String id4=builder1.toString();
                        SharedPreferences.Editor editor=store.editor;
                        // The stamp is committed only when the store has an editor, but it is
                        // copied into info.appVersion in either case, so memory and preferences
                        // can disagree.
                        if (editor!=null){
                            editor.putString(id4,strVal);
                            store.editor.commit();
                        }
                        info.appVersion=strVal;

                        String name= manager.session.getKeyPrefix();
                        String path=FileUtils.getDirPath(SessionManager.appContext,name);
                        File file=new File(path);
                        // getBytes() uses the platform default charset, whereas the strings
                        // decoded here use UTF-8.
                        byte[] data=jsonString.getBytes();
                        ByteArrayInputStream stream=new ByteArrayInputStream(data);
                        boolean saved;
                        try {
                            // The stream is closed in the finally block whether the copy returns
                            // or throws; an error while closing is ignored, but an exception from
                            // the copy itself still leaves handleResult.
                            saved=FileUtils.copyStreamToFile(stream,file );
                        }
                        finally{
                            try {
                                stream.close();
                            }
                            catch (Exception e3){
                                //nothing
                            }
                        }
                        StringBuilder builder2=new StringBuilder();
                        byte[] encoded3={};
                        byte[] mask3={-14, -14};
                        int pos3=0;
                        int maskPos3=0;
                        while (pos3<encoded3.length){
                            if (maskPos3>=2){
                                maskPos3=0;
                            }
                            encoded3[pos3]^=mask3[maskPos3];
                            pos3++;
                            maskPos3++;
                        }
                        Charset charset3=StandardCharsets.UTF_8;
                        // Logs the boolean that copyStreamToFile returned for the write.
                        Logger2.log(builder2.append(new String(encoded3, charset3)).append(saved).toString());
                    }
                }
            }

            if (SessionManager.appContext!=null){
                Intent intent=new Intent();
                StringDecoder decoder=DecoderHolder.configDecoder;
                intent.setAction(decoder.decode(new byte[]{},new byte[]{}));
                Bundle bundle=new Bundle();
                // The class loader is set so the receiver can unmarshal the AbstractDeviceInfo
                // parcelable. The session is put even when it is null, because only the context is
                // checked here.
                bundle.setClassLoader(AbstractDeviceInfo.class.getClassLoader());
                bundle.putParcelable(decoder.decode(new byte[]{},new byte[]{}),manager.session);
                intent.putExtra(decoder.decode(new byte[]{},new byte[]{}),bundle);
                SessionManager.appContext.sendBroadcast(intent);
                Logger2.log(decoder.decode(new byte[]{},new byte[]{}));
            }

            if (SessionManager.appContext!=null){
                Objects.requireNonNull((AppBridge) AppGlobals.settings);
                // cancelAlarm runs before the schedule is read, so it is called on every path,
                // including those that then set a new alarm.
                AlarmCanceller.getInstance().cancelAlarm();
                AppGlobals.Settings2 settings1= AppGlobals.settings;
                Context client= SessionManager.appContext;
                // Throws NullPointerException when the global settings are unset; the AppBridge
                // cast also throws if they are of another type.
                Objects.requireNonNull((AppBridge) settings1);
                AlarmCanceller canceller= AlarmCanceller.getInstance();
                Objects.requireNonNull(canceller);

                StringDecoder decoder=DecoderHolder.alarmDecoder;
                String fallback="";
                // Both values come from RemoteConfig with an empty fallback. If either is missing
                // or empty, the alarm is cancelled and no new one is set.
                String schedule=RemoteConfig.getString(decoder.decode(new byte[]{},new byte[]{}),decoder.decode(new byte[]{},new byte[]{}),fallback );
                String otherValue=RemoteConfig.getString(decoder.decode(new byte[]{},new byte[]{}),decoder.decode(new byte[]{},new byte[]{}),fallback );
                if ( TextUtils.isEmpty(schedule)||TextUtils.isEmpty(otherValue) ){
                    canceller.cancelAlarm();
                }
                else{
                    String[] content= null;
                    if (schedule.contains(decoder.decode(new byte[]{},new byte[]{}))){
                        // Only a schedule that contains the separator is split; otherwise content
                        // stays null and the else branch cancels the alarm.
                        content=schedule.split(decoder.decode(new byte[]{},new byte[]{}));
                    }
                    if (content!=null&&content.length>=2){
                        // next alarm at the configured hour and minute, moved to the next day once passed
                        int unit;
                        long time;
                        time=System.currentTimeMillis();
                        Calendar calendar=Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        TimeZone timeZone=TimeZone.getDefault();
                        calendar.setTimeZone(timeZone);

                        // The field numbers are java.util.Calendar constants: 5 DAY_OF_MONTH, 11
                        // HOUR_OF_DAY, 12 MINUTE, 13 SECOND, 14 MILLISECOND.
                        unit=5;
                        int day=calendar.get(unit);
                        calendar.set(unit,day);
                        // Integer.valueOf throws NumberFormatException for a non-numeric part, and
                        // that exception propagates out of handleResult. Out-of-range hours or
                        // minutes are rolled over by the lenient Calendar.
                        int hourOfDay=Integer.valueOf(content[0]);
                        unit=11;
                        calendar.set(unit,hourOfDay);
                        int minute=Integer.valueOf(content[1]);
                        unit=12;
                        calendar.set(unit,minute);
                        int second=0;
                        unit=13;
                        calendar.set(unit,second);
                        unit=14;
                        calendar.set(unit,second);
                        long timeInMillis=calendar.getTimeInMillis();
                        String alarmId=decoder.decode(new byte[]{},new byte[]{});
                        AlarmManager alarmManager=(AlarmManager) client.getSystemService(alarmId);
                        // Suppose the split gives {"8","30"} and it is now 09:00. Today's 08:30
                        // has passed, so a day is added and the time set again, giving tomorrow at
                        // 08:30; at 07:00 the alarm stays today.
                        if (time>timeInMillis){
                            unit=5;
                            calendar.add(unit,1);
                            unit=11;
                            calendar.set(unit, Integer.valueOf(content[0]));
                            unit=12;
                            calendar.set(unit, Integer.valueOf(content[1]));
                            unit=13;
                            calendar.set(unit, 0);
                            unit=14;
                            calendar.set(unit, 0);
                        }
                        long time4=calendar.getTimeInMillis();

                        Intent intent=new Intent( client,PushNotifyReceiver.class);
                        String action=decoder.decode(new byte[]{},new byte[]{});
                        intent.setAction(action);
                        // Type 1 is AlarmManager.RTC, so time4 is wall-clock millis and the alarm
                        // does not wake the device to be delivered.
                        alarmManager.set(1, time4, app.live.config.FileUtils.createBroadcast(client,0,intent));
                        decoder.decode(new byte[]{},new byte[]{});
                        decoder.decode(new byte[]{},new byte[]{});
                        new Date(time4).toString();
                        decoder.decode(new byte[]{},new byte[]{});
                    }
                    else{
                        canceller.cancelAlarm();
                    }
                }
            }
            StringBuilder builder=new StringBuilder();
            byte[] encoded4={};
            byte[] mask4={73, -58};
            int pos4=0;
            int maskPos4=0;
            while (pos4<encoded4.length){
                if (maskPos4>=2){
                    maskPos4=0;
                }
                encoded4[pos4]^=mask4[maskPos4];
                pos4++;
                maskPos4++;
            }
            Charset charset4=StandardCharsets.UTF_8;
            // This final log runs for every non-null result, after all the steps above, with the
            // result's second field appended.
            Logger2.log(builder.append(new String(encoded4, charset4)).append(result.b).toString());
        }
    }
}
