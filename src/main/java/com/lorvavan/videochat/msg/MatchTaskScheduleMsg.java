/*
 * Carries a task progress update: user and task ids, a task name, and int type, target and
 * completed values. encode writes these six values into a JSONObject under keys from
 * codec.DecoderHolder.prefs.decode. The byte[] constructor parses them back with optString and
 * optInt, and the Parcel constructor reads them in writeToParcel's order. isTaskComplete compares
 * the two counters, and isInterceptMsg is a flag that only its setter changes.
 */
package com.lorvavan.videochat.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.text.TextUtils;

import com.zalvirix.immsgmodel.BaseContent;

import app.route.NamedComponent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ParcelWriter;

@SuppressLint("ParcelCreator")
@NamedComponent("app:task")
public class MatchTaskScheduleMsg extends BaseContent {
    private String uid;
    private String taskId;
    private String taskName;

    /**
     * 任务类型
     */
    private int type;

    /**
     * 任务目的地
     */
    private int target;

    /**
     * 任务完成度。
     */
    private int completed;

    /**
     * 是否拦截消息，不显示。
     */
    private boolean isInterceptMsg = false;

    public MatchTaskScheduleMsg() {
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips a null key or value, so unset strings are left out; the three ints are
            // boxed and always written unless their key is null.
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{-102, 5}), uid);
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), taskId);
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), taskName);
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), type);
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), target);
            jsonObject.putOpt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}), completed);
        } catch (JSONException e) {
        }

        // TextUtils.isEmpty(null) is always true, so this branch never runs and encode() returns null
        if (!TextUtils.isEmpty(null)) {
            byte[] charsetBytes = {};
            byte[] key = {-40, -23};
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                charsetBytes[i] ^= key[k];
            }
            try {
                return ((String) null).getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns 0 for every direction; the argument is not read.
     */
    @Override
    public double probabilityOfSend(int direction) {
        return 0;
    }

    @Override
    public double probabilityOfShow(int direction) {
        return 0;
    }

    public int getCompleted() {
        return completed;
    }

    public int getTarget() {
        return target;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The test is exact equality: target 5 with completed 5 is complete, completed 6 is not, and
     * two zero counters, as a failed parse leaves them, also count as complete.
     */
    public boolean isTaskComplete() {
        return target == completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Defaults to false; encode, writeToParcel and both parsing constructors leave it out, so a
     * value set here holds only on this instance.
     */
    public boolean isInterceptMsg() {
        return isInterceptMsg;
    }

    public void setInterceptMsg(boolean interceptMsg) {
        isInterceptMsg = interceptMsg;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Three strings and then three ints are written; the Parcel constructor must read them in
        // exactly this order.
        out.writeString(uid);

        out.writeString(taskId);
        out.writeString(taskName);

        // The ints go through ParcelWriter.writeInt and are read back with Parcel.readInt as type,
        // target, completed.
        ParcelWriter.writeInt(out, type);
        ParcelWriter.writeInt(out, target);
        ParcelWriter.writeInt(out, completed);
    }

    public MatchTaskScheduleMsg(Parcel in) {
        setUid(in.readString());

        setTaskId(in.readString());
        setTaskName(in.readString());

        setType(in.readInt());
        setTarget(in.readInt());
        setCompleted(in.readInt());
    }

    /**
     * If the charset lookup or the JSON parse fails, the exception is printed and swallowed,
     * leaving strings null and ints 0.
     */
    public MatchTaskScheduleMsg(byte[] data) {
        super();
        try {
            final String jsonStr = new String(data, codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{43, -78}));
            // These two decode results are discarded.
            codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{});
            codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{});
            final JSONObject jsonObject = new JSONObject(jsonStr);

            uid = jsonObject.optString(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));

            taskId = jsonObject.optString(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));
            taskName = jsonObject.optString(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));

            // optInt gives 0 for a missing or non-numeric value, so a payload without the counters
            // reads as target 0 and completed 0.
            type = jsonObject.optInt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));
            target = jsonObject.optInt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));
            completed = jsonObject.optInt(codec.DecoderHolder.prefs.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
