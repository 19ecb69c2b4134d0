/*
 * Parses a built-in JSON string of live push settings into video profiles for each beam type, plus
 * a few playback timeouts. Constructing LiveConfigLoader reads defaultConfigJson and stops unless
 * status is 200. It then writes the audience_config timeouts into PrefsStore and turns each
 * video_config entry into an audience, host and host-HD LivePushConfigData, grouped in a
 * LivePushConfigByLiveTypeData. Those groups go into the static configByBeamType map, keyed by
 * beam_type and shared by every instance, and the two texture flags are set on the instance.
 * Resolution strings of the form "W*H" are split into numbers only when they pass a shape check;
 * otherwise the numbers stay 0.
 */
package app.live.config;

import android.text.TextUtils;
import java.util.HashMap;

import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.text.CommonHelper;
import app.util3.SettingsKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Does all of its work in the constructor, so each new instance parses the JSON again and re-puts
 * the same beam types into the shared map.
 */
public class LiveConfigLoader {
    /**
     * One push profile. Which fields get filled depends on the role it is parsed for: the audience
     * profile gets bitrate, resolution, role and the two_* fields; host profiles get the mix and
     * rec_vbr fields, resolution and role; only the plain host and audience profiles get the two_*
     * fields.
     */
    public static class LivePushConfigData {

        /**
         * Kept as the raw "W*H" string from mix_resolution; unlike resolution, it is never split
         * into width and height.
         */
        public String mixResolution;
        /**
         * Filled only for host and host-HD profiles.
         */
        public int mixBitrate;             // 混流码率
        /**
         * Read from rec_vbr, for host and host-HD profiles only.
         */
        public int recVbr;             // 码率
        public int recVbrMin;             // 最低码率
        /**
         * Filled only for the audience profile; host profiles leave it 0.
         */
        public int bitrate;             // 码率
        /**
         * Source for recWidth and recHeight; host-HD stays null when the entry has no hd_push.
         */
        public String resolution;          // 分辨率
        /**
         * Derived from resolution; stays 0 when resolution is empty or fails the check (a '*'
         * after the first character and at least 7 characters).
         */
        public int recWidth;             // 宽
        public int recHeight;             // 高
        public String role;          // 用途
        /**
         * 选择9宫格双码率，单码率时默认为800
         */
        public int nineBeamTwoBitRate;
        /**
         * 选择9宫格双码率的宽
         */
        public int nineBeamTwoWidth;

        /**
         * 选择9宫格双码率的高
         */
        public int nineBeamTwoHeight;

        /**
         * Prints all twelve fields under snake_case labels; from rec_Width on, the int values are
         * wrapped in quotes like the strings.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("LivePushConfigData{");
            sb.append("mix_resolution='").append(this.mixResolution).append('\'');
            sb.append(", mix_bitrate=").append(this.mixBitrate);
            sb.append(", rec_vbr=").append(this.recVbr);
            sb.append(", bitrate=").append(this.bitrate);
            sb.append(", resolution='").append(this.resolution).append('\'');
            sb.append(", role='").append(this.role).append('\'');
            sb.append(", rec_Width='").append(this.recWidth).append('\'');
            sb.append(", rec_Height='").append(this.recHeight).append('\'');
            sb.append(", rec_vbr_min='").append(this.recVbrMin).append('\'');
            sb.append(", nineBeamTwoBitRate='").append(this.nineBeamTwoBitRate).append('\'');
            sb.append(", nineBeamTwoWidth='").append(this.nineBeamTwoWidth).append('\'');
            sb.append(", nineBeamTwoHeight='").append(this.nineBeamTwoHeight).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }


    /**
     * Groups the three profiles parsed from one video_config entry; it is stored in
     * configByBeamType under that entry's beam_type.
     */
    public static class LivePushConfigByLiveTypeData {
        public LivePushConfigData hostLiveConfig;
        /**
         * Always non-null after parsing, even without hd_push; in that case its strings are null
         * and its numbers are 0.
         */
        public LivePushConfigData hostHDLiveConfig;
        public LivePushConfigData audienceLiveConfig;
        /**
         * Defaults to 1, and the parser also writes 1 when streamer_index is absent; the default
         * JSON sets 0 or 4.
         */
        public int hostIndex = 1;


        /**
         * Nests each profile's own toString, so a null profile prints as "null"; the labels differ
         * from the field names.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("LivePushConfigByLiveTypeData{");
            sb.append("mHostLiveConfig=").append(this.hostLiveConfig);
            sb.append(", mAudienceLiveConfig=").append(this.audienceLiveConfig);
            sb.append(", getHostHDLiveConfig=").append(this.hostHDLiveConfig);
            sb.append(", getHostIndex=").append(this.hostIndex);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Starts null; the constructor does not set it.
     */
    public static volatile LiveConfigLoader instance = null;

    /**
     * Static and shared by every instance; the constructor only puts into it and never clears it,
     * so a later parse replaces entries for the same beam_type and keeps the others.
     */
    public static HashMap<Integer, LivePushConfigByLiveTypeData> configByBeamType = new HashMap();


    /**
     * Set true only when video_config has at least one entry and texture_input equals 1; otherwise
     * it keeps false.
     */
    public boolean textureInput = false;

    /**
     * Same rule as textureInput, but read from cm_texture_input.
     */
    public boolean cmTextureInput = false;


    /**
     * Parses defaultConfigJson in place. Failures end the parse early without undoing earlier
     * steps, so prefs writes and map entries made before the failure remain.
     */
    public LiveConfigLoader() {
        // Read at construction time; the field is static, so it is already initialised even though
        // it is declared below. An empty string skips all parsing.
        String a = defaultConfigJson;
        try {
            if (!TextUtils.isEmpty(a)) {
                JSONObject jSONObject = new JSONObject(a);
                // The status is stored as the string "200"; Android's optInt converts numeric
                // strings. Any other value returns with the map and flags untouched.
                if (jSONObject.optInt("status") != 200) {
                    return;
                }
                // Requires data.ddconfig to exist; video_config and audience_config inside it are
                // optional and null-checked below.
                JSONObject optJSONObject2 = jSONObject.optJSONObject("data").optJSONObject("ddconfig");
                JSONArray optJSONArray = optJSONObject2.optJSONArray("video_config");
                JSONObject optJSONObject3 = optJSONObject2.optJSONObject("audience_config");
                if (optJSONObject3 != null) {
                    if (optJSONObject3.has("multi_domain")) {
                        optJSONObject3.optString("multi_domain");
                    }
                    if (optJSONObject3.has("first_frame_timeout")) {
                        PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.application);
                        // Scaled by 1000 as a long, so "9" in the default JSON becomes 9000; the
                        // long multiplier keeps large inputs from overflowing int.
                        long singleRetryTimeout = optJSONObject3.getInt("first_frame_timeout") * 1000L;
                        // Each setting goes both to the editor and to the store's cache under the
                        // same key.
                        prefsStore.editor.putLong("check_singleRetryTimeout", singleRetryTimeout);
                        prefsStore.cacheValue("check_singleRetryTimeout", singleRetryTimeout);
                    }
                    if (optJSONObject3.has("timeout")) {
                        PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.application);
                        // The same scaling applies here: "45" becomes 45000.
                        long allRetryTimeout = optJSONObject3.getInt("timeout") * 1000L;
                        prefsStore.editor.putLong("check_allRetryTimeout", allRetryTimeout);
                        prefsStore.cacheValue("check_allRetryTimeout", allRetryTimeout);
                    }
                    // When the retry count is positive, the key is read without a has check. If it
                    // is missing, getInt throws a JSONException, the outer catch takes it, and
                    // video_config is never parsed.
                    if (SettingsKeys.readRetryCount() > 0) {
                        PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.application);
                        // The value is stored as given, with no scaling; the default JSON gives 6.
                        int initTimeLimit = optJSONObject3.getInt("multiple_init_time_limit");
                        prefsStore.editor.putInt("set_multivcallplay_emptytimeout", initTimeLimit);
                        prefsStore.cacheValue("set_multivcallplay_emptytimeout", initTimeLimit);
                    } else if (optJSONObject3.has("multiple_init_time_limit")) {
                        PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.application);
                        int initTimeLimit = optJSONObject3.getInt("multiple_init_time_limit");
                        prefsStore.editor.putInt("set_multivcallplay_emptytimeout", initTimeLimit);
                        prefsStore.cacheValue("set_multivcallplay_emptytimeout", initTimeLimit);
                    }
                    // Writes the same key as the block above and runs after it, so when both keys
                    // are read this value wins; with the default JSON the final value is 12, not
                    // 6.
                    if (SettingsKeys.readTimeout() > 0) {
                        PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.application);
                        int emptyTimeLimit = optJSONObject3.getInt("multiple_stream_empty_time_limit");
                        prefsStore.editor.putInt("set_multivcallplay_emptytimeout", emptyTimeLimit);
                        prefsStore.cacheValue("set_multivcallplay_emptytimeout", emptyTimeLimit);
                    } else if (optJSONObject3.has("multiple_stream_empty_time_limit")) {
                        PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.application);
                        int emptyTimeLimit = optJSONObject3.getInt("multiple_stream_empty_time_limit");
                        prefsStore.editor.putInt("set_multivcallplay_emptytimeout", emptyTimeLimit);
                        prefsStore.cacheValue("set_multivcallplay_emptytimeout", emptyTimeLimit);
                    }
                }
                // A missing or empty array skips the profiles and also leaves textureInput and
                // cmTextureInput unset.
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                        // Fresh objects are made for each entry, so no two map values share a
                        // profile.
                        LivePushConfigData livePushConfigData = new LivePushConfigData();
                        LivePushConfigData livePushConfigData2 = new LivePushConfigData();
                        LivePushConfigData livePushConfigData3 = new LivePushConfigData();
                        LivePushConfigByLiveTypeData livePushConfigByLiveTypeData = new LivePushConfigByLiveTypeData();
                        JSONObject jSONObject2 = optJSONArray.getJSONObject(i2);
                        // Falls back to 0 when beam_type is missing or not numeric. A repeated
                        // beam_type replaces the earlier entry when it is put into the map.
                        int optInt = jSONObject2.optInt("beam_type");
                        JSONObject optJSONObject4 = jSONObject2.optJSONObject("audience");
                        // Every entry must carry audience.push; getJSONObject throws a
                        // JSONException when push is missing, which ends the loop through the
                        // outer catch.
                        JSONObject jSONObject3 = optJSONObject4.getJSONObject("push");
                        livePushConfigData.bitrate = (jSONObject3.optInt("bitrate"));
                        livePushConfigData.resolution = (jSONObject3.optString("resolution"));
                        livePushConfigData.role = (jSONObject3.optString("role"));
                        // Falls back to 800 when two_bitrate is absent.
                        livePushConfigData.nineBeamTwoBitRate = (jSONObject3.optInt("two_bitrate", 800));
                        // If two_resolution is absent, the size is 240 by 320. If it is present
                        // but empty or fails the shape check, width and height stay 0.
                        if (jSONObject3.has("two_resolution")) {
                            String optString = jSONObject3.optString("two_resolution");
                            if (!TextUtils.isEmpty(optString)) {
                                int indexOf = optString.indexOf("*");
                                // The '*' must not be first and the text must be at least 7
                                // characters. For "368*640", '*' is at index 3, giving width 368
                                // and height 640; "64*64" has only 5 characters and is skipped.
                                if (indexOf > 0 && optString.length() >= 7) {
                                    livePushConfigData.nineBeamTwoWidth = Integer.parseInt(optString.substring(0, indexOf));
                                    livePushConfigData.nineBeamTwoHeight = Integer.parseInt(optString.substring(optString.indexOf("*") + 1));
                                }
                            }
                        } else {
                            livePushConfigData.nineBeamTwoWidth = 240;
                            livePushConfigData.nineBeamTwoHeight = 320;
                        }
                        // For the default beam_type 10 audience, "144*192" gives recWidth 144 and
                        // recHeight 192.
                        if (!TextUtils.isEmpty(livePushConfigData.resolution)) {
                            int indexOf2 = livePushConfigData.resolution.indexOf("*");
                            if (indexOf2 > 0 && livePushConfigData.resolution.length() >= 7) {
                                livePushConfigData.recWidth = Integer.parseInt(livePushConfigData.resolution.substring(0, indexOf2));
                                livePushConfigData.recHeight = Integer.parseInt(livePushConfigData.resolution.substring(livePushConfigData.resolution.indexOf("*") + 1));
                            }
                        }
                        // Like audience, the host object and its push object are required for
                        // every entry.
                        JSONObject optJSONObject5 = jSONObject2.optJSONObject("host");
                        JSONObject jSONObject4 = optJSONObject5.getJSONObject("push");
                        livePushConfigData2.mixBitrate = jSONObject4.optInt("mix_bitrate");
                        livePushConfigData2.mixResolution = jSONObject4.optString("mix_resolution");
                        livePushConfigData2.recVbr = (jSONObject4.optInt("rec_vbr"));
                        jSONObject4.optInt("rec_vbr_max");
                        jSONObject4.optInt("rec_vbr_max_slow");
                        livePushConfigData2.recVbrMin = (jSONObject4.optInt("rec_vbr_min"));
                        jSONObject4.optInt("rec_vbr_min_slow");
                        jSONObject4.optInt("rec_vbr_slow");
                        livePushConfigData2.resolution = jSONObject4.optString("resolution");
                        livePushConfigData2.role = jSONObject4.optString("role");
                        jSONObject4.optInt("voice_num");
                        jSONObject4.optInt("push_frame_rate");
                        // For the beam_type 8 host, "720*1280" has '*' at index 3 and length 8,
                        // giving 720 by 1280.
                        if (!TextUtils.isEmpty(livePushConfigData2.resolution)) {
                            int indexOf3 = livePushConfigData2.resolution.indexOf("*");
                            if (indexOf3 > 0 && livePushConfigData2.resolution.length() >= 7) {
                                livePushConfigData2.recWidth = Integer.parseInt(livePushConfigData2.resolution.substring(0, indexOf3));
                                livePushConfigData2.recHeight = Integer.parseInt(livePushConfigData2.resolution.substring(livePushConfigData2.resolution.indexOf("*") + 1));
                            }
                        }
                        // Uses the same 800 default and 240 by 320 fallback as the audience
                        // profile.
                        livePushConfigData2.nineBeamTwoBitRate = (jSONObject4.optInt("two_bitrate", 800));
                        if (jSONObject4.has("two_resolution")) {
                            String optString2 = jSONObject4.optString("two_resolution");
                            if (!TextUtils.isEmpty(optString2)) {
                                int indexOf4 = optString2.indexOf("*");
                                if (indexOf4 > 0 && optString2.length() >= 7) {
                                    livePushConfigData2.nineBeamTwoWidth = Integer.parseInt(optString2.substring(0, indexOf4));
                                    livePushConfigData2.nineBeamTwoHeight = Integer.parseInt(optString2.substring(optString2.indexOf("*") + 1));
                                }
                            }
                        } else {
                            livePushConfigData2.nineBeamTwoWidth = 240;
                            livePushConfigData2.nineBeamTwoHeight = 320;
                        }
                        // Without hd_push, this profile keeps null strings and zero numbers but is
                        // still stored. Its two_* fields are never parsed, so they stay 0 even
                        // when hd_push exists.
                        if (optJSONObject5.has("hd_push")) {
                            JSONObject jSONObject5 = optJSONObject5.getJSONObject("hd_push");
                            livePushConfigData3.mixBitrate = jSONObject5.optInt("mix_bitrate");
                            livePushConfigData3.mixResolution = jSONObject5.optString("mix_resolution");
                            livePushConfigData3.recVbr = (jSONObject5.optInt("rec_vbr"));
                            jSONObject5.optInt("rec_vbr_max");
                            jSONObject5.optInt("rec_vbr_max_slow");
                            livePushConfigData3.recVbrMin = (jSONObject5.optInt("rec_vbr_min"));
                            jSONObject5.optInt("rec_vbr_min_slow");
                            jSONObject5.optInt("rec_vbr_slow");
                            livePushConfigData3.resolution = jSONObject5.optString("resolution");
                            livePushConfigData3.role = jSONObject5.optString("role");
                            jSONObject5.optInt("push_frame_rate");
                            if (!TextUtils.isEmpty(livePushConfigData3.resolution)) {
                                int indexOf5 = livePushConfigData3.resolution.indexOf("*");
                                if (indexOf5 > 0 && livePushConfigData3.resolution.length() >= 7) {
                                    livePushConfigData3.recWidth = Integer.parseInt(livePushConfigData3.resolution.substring(0, indexOf5));
                                    livePushConfigData3.recHeight = Integer.parseInt(livePushConfigData3.resolution.substring(livePushConfigData3.resolution.indexOf("*") + 1));
                                }
                            }
                        }
                        // An absent key gives 1; a present but non-numeric value also gives 1
                        // through the optInt fallback.
                        if (jSONObject2.has("streamer_index")) {
                            livePushConfigByLiveTypeData.hostIndex = (jSONObject2.optInt("streamer_index", 1));
                        } else {
                            livePushConfigByLiveTypeData.hostIndex = 1;
                        }
                        livePushConfigByLiveTypeData.audienceLiveConfig = livePushConfigData;
                        livePushConfigByLiveTypeData.hostLiveConfig = livePushConfigData2;
                        livePushConfigByLiveTypeData.hostHDLiveConfig = livePushConfigData3;
                        // The key comes from beam_type; the default JSON fills keys 3, 0, 10, 6,
                        // 9, 11 and 8.
                        configByBeamType.put(optInt, livePushConfigByLiveTypeData);
                        livePushConfigByLiveTypeData.toString();
                    }
                    // Read only after the loop and only when the array was non-empty; with the
                    // default JSON, "1" makes textureInput true.
                    int optInt2 = optJSONObject2.optInt("texture_input", 0);
                    String optString3 = optJSONObject2.optString("col_resolution");
                    try {
                        if (!TextUtils.isEmpty(optString3)) {
                            int indexOf6 = optString3.indexOf("*");
                            // Uses the same shape check as the profile resolutions; the default
                            // "720*960" passes it.
                            if (indexOf6 > 0 && optString3.length() >= 7) {
                                Integer.parseInt(optString3.substring(0, indexOf6));
                                Integer.parseInt(optString3.substring(optString3.indexOf("*") + 1));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    textureInput = optInt2 == 1;
                    // The default "0" leaves cmTextureInput false.
                    cmTextureInput = optJSONObject2.optInt("cm_texture_input", 0) == 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        configByBeamType.toString();
    }

    /**
     * Public, static and not final, so whatever it holds when an instance is constructed is what
     * gets parsed. It has a status, and data.ddconfig holds audience_config, the texture flags,
     * col_resolution and seven video_config entries. Every number is a quoted string that relies
     * on org.json's string-to-int conversion, and gdelay is never read.
     */
    public static String defaultConfigJson = "{\n" +
            "\t\"status\": \"200\",\n" +
            "\t\"msg\": \"\",\n" +
            "\t\"data\": {\n" +
            "\t\t\"ddconfig\": {\n" +
            "\t\t\t\"audience_config\": {\n" +
            "\t\t\t\t\"first_frame_timeout\": \"9\",\n" +
            "\t\t\t\t\"multiple_init_time_limit\": \"6\",\n" +
            "\t\t\t\t\"multi_domain\": \"\",\n" +
            "\t\t\t\t\"multiple_stream_empty_time_limit\": \"12\",\n" +
            "\t\t\t\t\"timeout\": \"45\"\n" +
            "\t\t\t},\n" +
            "\t\t\t\"cm_texture_input\": \"0\",\n" +
            "\t\t\t\"col_resolution\": \"720*960\",\n" +
            "\t\t\t\"texture_input\": \"1\",\n" +
            "\t\t\t\"video_config\": [{\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"800\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"lmunitedguest\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"3\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"1000\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"544*960\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"600\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"400\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"livemelow\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"0\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"300\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"240*320\",\n" +
            "\t\t\t\t\t\t\"role\": \"lmnormalguest\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"0\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"hd_push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"2000\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"720*1280\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"720*1280\",\n" +
            "\t\t\t\t\t\t\"role\": \"zhubo720\"\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"800\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"544*960\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"800\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"800\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"700\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"600\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"livemehigh\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"0\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"50\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"144*192\",\n" +
            "\t\t\t\t\t\t\"role\": \"9beamaudio\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"10\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"400\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"500\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"3zhubo\",\n" +
            "\t\t\t\t\t\t\"voice_num\": \"5\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"4\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"500\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"livemelow\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"6\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"1000\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"544*960\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"600\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"400\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"livemelow\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"0\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"50\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"144*192\",\n" +
            "\t\t\t\t\t\t\"role\": \"9beamaudio\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"9\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"400\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"500\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"500\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"3zhubo\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"4\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"1200\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"544*960\",\n" +
            "\t\t\t\t\t\t\"role\": \"lmnormalguest\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"11\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"hd_push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"2000\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"720*1280\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"720*1280\",\n" +
            "\t\t\t\t\t\t\"role\": \"zhubo720\"\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"800\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"544*960\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"800\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"800\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"700\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"600\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"livemehigh\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"0\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"audience\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"bitrate\": \"200\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"144*192\",\n" +
            "\t\t\t\t\t\t\"two_bitrate\": \"1000\",\n" +
            "\t\t\t\t\t\t\"two_resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"7beamtest2\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"beam_type\": \"8\",\n" +
            "\t\t\t\t\"host\": {\n" +
            "\t\t\t\t\t\"push\": {\n" +
            "\t\t\t\t\t\t\"mix_bitrate\": \"700\",\n" +
            "\t\t\t\t\t\t\"mix_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"mix_resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"push_frame_rate\": \"15\",\n" +
            "\t\t\t\t\t\t\"rec_vbr\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_max_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min\": \"300\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_min_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"rec_vbr_slow\": \"2000\",\n" +
            "\t\t\t\t\t\t\"resolution\": \"720*1280\",\n" +
            "\t\t\t\t\t\t\"two_bitrate\": \"1000\",\n" +
            "\t\t\t\t\t\t\"two_resolution\": \"368*640\",\n" +
            "\t\t\t\t\t\t\"role\": \"zhubo720\"\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"streamer_index\": \"4\"\n" +
            "\t\t\t}]\n" +
            "\t\t}\n" +
            "\t},\n" +
            "\t\"gdelay\": \"14\"\n" +
            "}";

}
