package com.lorvavan.audio.room.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging3.TagLogger;
import app.net.request.SessionManager;
import app.network3.NetConfig;
import app.util5.EventCallback;
import codec.DecoderHolder;
import codec.StringDecoder;

/**
 * Asks to join a room, with its password when the room has one. The answer comes to the
 * callback as a JoinResult: event 1 when the server let the user in, 2 otherwise.
 */
public class RoomJoinRequest extends SessionManager.ApiRequest {

    public static final String logTag = "RoomJoinRequest";

    /** The server's codes for a join. */
    public enum ResponseCode {
        Success(200), RoomPasswordInputFail(1), RoomPasswordBeyond(2), Unknown(-1);

        public final int code;

        ResponseCode(int code) {
            this.code = code;
        }

        public static ResponseCode parse(int code) {
            for (ResponseCode value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
            return Unknown;
        }
    }

    /** The outcome of a join. */
    public static class JoinResult {
        public final ResponseCode responseCode;

        public JoinResult(ResponseCode responseCode) {
            this.responseCode = responseCode;
        }
    }

    /** A room state change observed while a room is entered. */
    public static class Result {
    }

    public final String roomId;
    public final String password;

    public RoomJoinRequest(String roomId, String password, EventCallback callback) {
        super(false);
        this.roomId = roomId;
        this.password = password;
        this.addHashSign = true;
        this.callback = callback;
    }

    /** 1 when the server let the user in, 2 otherwise; the payload is the JoinResult either way. */
    @Override
    public int parseErrorCode(String data) {
        if (TextUtils.isEmpty(data)) {
            payload = new JoinResult(ResponseCode.Unknown);
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            ResponseCode code = ResponseCode.parse(jsonObject.optInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})));
            payload = new JoinResult(code);
            return code == ResponseCode.Success ? 1 : 2;
        } catch (JSONException e) {
            TagLogger.logError(logTag, e);
        }
        payload = new JoinResult(ResponseCode.Unknown);
        return 2;
    }

    @Override
    public String getUrl() {
        return NetConfig.getBaseUrl() + DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        StringDecoder decoder = DecoderHolder.decoder;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), roomId);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), password);
        return params;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
