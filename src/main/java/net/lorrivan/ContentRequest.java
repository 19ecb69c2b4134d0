/*
 * Builds a signed API request for a BaseContent object, with a URL made of the base address, a
 * fixed path piece and the content's lowercase class simple name. The extra parameters carry the
 * content's string form plus, when present, the class's Route and NamedComponent annotation
 * values. The callback set by the constructor ignores every event, and parseErrorCode returns 0
 * for any response.
 */
package net.lorrivan;

import com.zalvirix.immsgmodel.BaseContent;

import app.net.request.SessionManager;

import app.util5.EventCallback;

import app.network3.NetConfig;

import app.whisper.annotation.Route;

import app.route.NamedComponent;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/*****************************************************************
 * Sends a content object to an endpoint named after its class
 *****************************************************************/
public class ContentRequest extends SessionManager.ApiRequest {

    public BaseContent content;
    public Route extraAnnotation;
    public NamedComponent metaAnnotation;

    public ContentRequest(BaseContent content) {
        super(false);
        this.callback = new EventCallback() {
            @Override
            public void onEvent(int what, Object arg) {

            }
        };
        this.content = content;
        // Both annotations are read once here. Either one is null when the content's class lacks
        // it, and getExtraParams checks for that before using it.
        metaAnnotation = content.getClass().getAnnotation(NamedComponent.class);
        extraAnnotation = content.getClass().getAnnotation(Route.class);
        this.signed = true;
    }

    @Override
    public String getUrl() {
        // Lowercasing uses the default locale; a class named TextContent gives a URL ending in
        // textcontent.
        return NetConfig.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{(byte) 0xFC, (byte) 0xB6}) + content.getClass().getSimpleName().toLowerCase();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> extraParams = new HashMap<>();
        StringDecoder decoder = DecoderHolder.decoder;
        // The content's toString is always added. The annotation entries are added only when the
        // matching annotation was found on the class.
        extraParams.put(decoder.decode(new byte[]{}, new byte[]{}), content.toString());
        if (extraAnnotation != null) {
            extraParams.put(decoder.decode(new byte[]{}, new byte[]{}), extraAnnotation.toString());
        }
        if (metaAnnotation != null) {
            extraParams.put(decoder.decode(new byte[]{}, new byte[]{}), metaAnnotation.value());
        }
        return extraParams;
    }

    @Override
    public int parseErrorCode(String rawData) {
        // Returns 0 without reading the body.
        return 0;
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
