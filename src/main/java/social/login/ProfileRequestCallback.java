/*
 * Handles the Graph response of a profile request and, on success, copies one string from a nested
 * JSON object into the user held by a ProfileCallback. It checks in order for a null response, a
 * response error and a missing JSON body, and in those cases leaves the user unchanged. Otherwise
 * it decodes an object key and a field key, reads that field and writes it to both iconUrl and
 * coverUrl. A parse failure falls back to an empty string, which is still written.
 */
package social.login;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONObject;

public class ProfileRequestCallback implements GraphRequest.Callback {
    public final FacebookLoginHandler.LoginCallback callback;

    public ProfileRequestCallback(FacebookLoginHandler.LoginCallback loginCallback) {
        this.callback = loginCallback;
    }

    @Override
    public void onCompleted(GraphResponse graphResponse) {
        JSONObject jSONObject;
        String string;
        // Strings are stored XOR-ed with a repeating two-byte mask and decoded in place
        if (graphResponse == null) {
            FacebookLoginHandler.LoginCallback loginCallback3 = this.callback;
            byte[] message = {-49, 23, -54, 19, -53, 25, -58, 29, -119, 16, -56, 31, -59, 19, -51};
            byte[] mask = {-87, 118};
            int length = message.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            // j wraps at the mask length, so byte i is XOR-ed with mask[i % maskLength]; the
            // decoding loops below work the same way.
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                message[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(message, charset);
            // requireNonNull throws NullPointerException when the callback is null, so a null
            // callback fails on this path too.
            Objects.requireNonNull(loginCallback3);
        } else if (graphResponse.getError() != null) {
            FacebookRequestError error = graphResponse.getError();
            FacebookLoginHandler.LoginCallback loginCallback4 = this.callback;
            byte[] message = {-32, 74, -27, 78, -28, 68, -23, 64, -90, 77, -25, 66, -22, 78, -30, -60, 58, -79};
            byte[] mask = {-122, 43};
            int length = message.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                message[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(message, charset);
            error.getErrorMessage();
            Objects.requireNonNull(loginCallback4);
        } else if ((jSONObject = graphResponse.getJSONObject()) == null) {
            FacebookLoginHandler.LoginCallback loginCallback5 = this.callback;
            byte[] message = {81, -81, 84, -85, 85, -95, 88, -91, 23, -88, 86, -89, 91, -85, 83};
            byte[] mask = {55, -50};
            int length = message.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                message[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(message, charset);
            Objects.requireNonNull(loginCallback5);
        } else {
            try {
                byte[] objectKey = {17, -47, 1, -47};
                byte[] objectMask = {117, -80};
                int length = objectKey.length;
                int maskLength = objectMask.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= maskLength) {
                        j = 0;
                    }
                    objectKey[i] ^= objectMask[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // org.json's getJSONObject and getString throw JSONException for a missing key or
                // a wrong type, which the catch below turns into an empty string.
                JSONObject nested = jSONObject.getJSONObject(new String(objectKey, charset));
                byte[] valueKey = {-7, 64, -32};
                byte[] valueMask = {-116, 50};
                int length2 = valueKey.length;
                int maskLength2 = valueMask.length;
                int k = 0;
                int m = 0;
                while (k < length2) {
                    if (m >= maskLength2) {
                        m = 0;
                    }
                    valueKey[k] ^= valueMask[m];
                    k++;
                    m++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                string = nested.getString(new String(valueKey, charset1));
            } catch (Exception exc) {
                FacebookLoginHandler.LoginCallback loginCallback5 = this.callback;
                byte[] message = {6, 107, 3, 111, 2, 101, 15, 97, 64, 108, 1, 99, 12, 111, 4};
                byte[] mask = {96, 10};
                int length = message.length;
                int maskLength = mask.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= maskLength) {
                        j = 0;
                    }
                    message[i] ^= mask[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(message, charset);
                exc.getStackTrace().toString();
                Objects.requireNonNull(loginCallback5);
                // An empty string rather than null means the null check below still passes and
                // both URLs are overwritten.
                string = "";
            }
            // The constructor's callback must be a ProfileCallback; any other LoginCallback throws
            // ClassCastException here, after the response has been parsed.
            ProfileCallback loginCallback6 = (ProfileCallback) this.callback;
            Objects.requireNonNull(loginCallback6);
            // The same string goes into both iconUrl and coverUrl of the held user.
            if (string != null) {
                loginCallback6.user.iconUrl = string;
                loginCallback6.user.coverUrl = string;
            }
        }
    }
}
