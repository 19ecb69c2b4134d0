/*
 * Helpers for outgoing requests and messages. buildQueryParams collects session, token, country
 * and nickname values under decoded parameter names, and wrapVideoMessage puts text messages that
 * carry a video payload into a VideoMessage.
 */
package app.analytics3;

import app.bridge2.AppBridge;
import codec.StringDecoder;
import app.context.AppGlobals;
import app.http.LoginManager2;
import app.link2.BaseMessage;
import app.session4.SessionManager;
import app.util.crypto.StringDecoderHolder;
import com.zalvirix.immsgmodel.VideoMessage;
import com.lorvavan.letter.message.rong.LetterTxtMsgContent;
import com.lorvavan.live.utils.CommonsSDK;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Objects;

public class MessageUtils {
    /**
     * Puts four entries into the map. The token and nickname are URL-encoded, while the session id
     * and country code are stored as they are. Entries whose decoded keys are equal overwrite each
     * other in the HashMap.
     */
    public static HashMap<String, String> buildQueryParams() {
        HashMap<String, String> params = new HashMap<>();

        byte[] k_f_i = {}; byte[] k_f_v = {};
        byte[] k_tk_i = {}; byte[] k_tk_v = {};
        byte[] k_ca_i = {}; byte[] k_ca_v = {};
        byte[] k_u_i = {}; byte[] k_u_v = {};

        StringDecoder decoder = StringDecoderHolder.decoder;

        String keySession = decoder.decodeBytes(k_f_i, k_f_v);
        String valSession = SessionManager.instance.getSessionId();
        params.put(keySession, valSession);

        String keyToken = decoder.decodeBytes(k_tk_i, k_tk_v);
        String token = app.net.request.SessionManager.instance.getToken();
        params.put(keyToken, URLEncoder.encode(token));

        String keyCountry = decoder.decodeBytes(k_ca_i, k_ca_v);
        String countryVal = String.valueOf(CommonsSDK.getCountryCode());
        params.put(keyCountry, countryVal);

        String keyUser = decoder.decodeBytes(k_u_i, k_u_v);
        AppBridge settings = (AppBridge) AppGlobals.settings;
        Objects.requireNonNull(settings);
        LoginManager2.LoginData loginData = LoginManager2.instance.getLoginData();
        // With no login data, an empty nickname is sent instead of failing.
        String nickname = loginData != null ? loginData.nickname : "";
        params.put(keyUser, URLEncoder.encode(nickname));

        return params;
    }

    /**
     * Returns a new VideoMessage wrapping baseMsg only when it is a LetterTxtMsgContent whose
     * letterMsg has type 14. Every other input, including a null payload, is returned unchanged.
     */
    public static io.rong.imlib.model.MessageContent wrapVideoMessage(io.rong.imlib.model.MessageContent baseMsg) {
        VideoMessage videoMsg = null;
        if (baseMsg.getClass().isAssignableFrom(LetterTxtMsgContent.class)) {
            LetterTxtMsgContent textMsg = (LetterTxtMsgContent) baseMsg;
            BaseMessage payload = textMsg.letterMsg;
            // 14: video message
            if (payload != null && 14 == payload.type) {
                videoMsg = new VideoMessage();
                videoMsg.setMsg(baseMsg);
            }
        }
        return videoMsg != null ? videoMsg : baseMsg;
    }
}
