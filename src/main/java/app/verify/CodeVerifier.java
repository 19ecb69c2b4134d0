/*
 * Holds an account and token for a verification request, plus a verified flag. The flag is set by
 * VerifyCallback when the HTTP request finishes. verified becomes true only when the response is
 * non-empty, contains a marker string and is shorter than 15 characters. Every error or timeout
 * path sets it to false, and errors are also reported through NetworkConfig.
 */
package app.verify;

import android.text.TextUtils;

import app.chat.report.ViewHelper;

import app.network.NetworkConfig;

import com.lorvavan.common.http.HttpMsg;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class CodeVerifier implements RequestModelBase {
    public String account;
    public String token;
    /**
     * Written only by VerifyCallback, so it should be read only after a response, error or timeout
     * has arrived.
     */
    public boolean verified;

    public CodeVerifier(String account, String token) {
        this.account = account;
        this.token = token;
    }

    /**
     * Writes the outcome into the CodeVerifier it was built with. The lifecycle callbacks that
     * have empty bodies leave verified unchanged.
     */
    public static class VerifyCallback extends HttpMsg.HttpCallback {

        public CodeVerifier verifier;

        public VerifyCallback(CodeVerifier verifier, ViewHelper confirmListener) {
            this.verifier = verifier;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResponse(int requestCode, HashMap<String, String> headers, int statusCode, String response, int extra) {
            // A null or empty response counts as failed.
            if (TextUtils.isEmpty(response)) {
                this.verifier.verified = false;
                return;
            }
            // XOR-decode the expected marker text
            byte[] data = {};
            byte[] key = {-66, 69};
            for (int di = 0, ki = 0; di < data.length; di++, ki++) {
                if (ki >= key.length) {
                    ki = 0;
                }
                data[di] ^= key[ki];
            }
            // Both conditions must hold. For example, a 20-character response that contains the
            // marker still sets verified to false.
            if (response.contains(new String(data, StandardCharsets.UTF_8)) && response.length() < 15) {
                this.verifier.verified = true;
            } else {
                this.verifier.verified = false;
            }
        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onProgress() {

        }

        @Override
        public void onError(Exception e) {
            // The flag is cleared before the error is reported, with a message built by the XOR
            // loop below.
            this.verifier.verified = false;
            byte[] data = {};
            byte[] key = {-20, 91};
            for (int di = 0, ki = 0; di < data.length; di++, ki++) {
                if (ki >= key.length) {
                    ki = 0;
                }
                data[di] ^= key[ki];
            }
            NetworkConfig.report(new String(data, StandardCharsets.UTF_8));
        }

        @Override
        public void onSocketTimeOut(Exception e) {
            // A socket timeout also clears the flag, but, unlike onError, it reports nothing.
            this.verifier.verified = false;
        }

        @Override
        public void onComplete() {

        }
    }
}
