/*
 * Handles an asynchronous result for one of three receivers, chosen by the type given at
 * construction: a log export activity, a share flow keyed by a string, or the match view model.
 * Each branch receives a code i and a payload obj, and checks obj's runtime class before using it.
 * Only code 1 with a payload of the expected class takes a branch's result path. Types 0 and 1
 * have their own cases, and every other type treats the target as a MatchViewModel.
 */
package app.sync;

import android.text.TextUtils;

import app.util5.EventCallback;
import app.diagnostics.Dispatcher2;
import app.diagnostics.LogExportActivity;

import api3.NestedCounterRequest;

import app.share.CredentialsRequest;

import app.stats.report.ShareManager;

import app.stats2.EventReporter;

import app.strings.DecodedStrings;

import com.lorvavan.common.util.NetworkUtil;
import com.lorvavan.match.persenter.MatchViewModel;

import checks.Assert;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Pairs a callback type with the object its branch acts on. The constructor takes the target first
 * and the type second.
 */
public final class ResultCallback implements EventCallback {
    public final int callbackType;
    public final Object target;

    public ResultCallback(Object target, int type) {
        this.callbackType = type;
        this.target = target;
    }

    @Override
    public final void onEvent(int i, Object obj) {
        switch (this.callbackType) {
            case 0:
                LogExportActivity activity1 = (LogExportActivity) this.target;
                int i2 = LogExportActivity.REQUEST_CODE;
                Assert.checkNotNull(activity1, DecodedStrings.decoder.decode(new byte[]{}, new byte[]{}));
                // The event code is logged first. A code 1 with a TagSelectListener payload then
                // shows its result and stops.
                activity1.appendLog(Assert.concat(DecodedStrings.decoder.decode(new byte[]{}, new byte[]{}), i));
                if (i == 1 && obj != null && (obj instanceof TagSelectListener)) {
                    activity1.showResult(((TagSelectListener) obj).result);
                    return;
                }
                Dispatcher2.getContext();
                // Without a network connection the branch logs a line and stops. With one it logs
                // a line and runs a RefreshTask on AppManager, unless the activity is already
                // finishing.
                if (!NetworkUtil.isNetworkConnected()) {
                    activity1.appendLog(DecodedStrings.decoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                activity1.appendLog(DecodedStrings.decoder.decode(new byte[]{}, new byte[]{}));
                if (!activity1.isFinishing()) {
                    AppManager.INSTANCE.execute(new RefreshTask(activity1));
                    return;
                }
                return;
            case 1:
                String str2 = (String) this.target;
                ShareManager shareManager = ShareManager.INSTANCE;
                // XOR-decoded with a repeating two-byte key
                byte[] encoded1 = {};
                byte[] key1 = {-100, -19};
                for (int pos = 0, k = 0; pos < encoded1.length; pos++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded1[pos] ^= key1[k];
                }
                Assert.checkNotNull(str2, new String(encoded1, StandardCharsets.UTF_8));
                // The target string is passed on to handleCredentials. Credentials are used only
                // for code 1 with a non-empty token; any other code, payload class or an empty
                // token returns without action.
                if (i == 1 && (obj instanceof CredentialsRequest.Credentials)) {
                    CredentialsRequest.Credentials creds = (CredentialsRequest.Credentials) obj;
                    if (!TextUtils.isEmpty(creds.token)) {
                        ShareManager.INSTANCE.handleCredentials(creds, str2);
                        return;
                    }
                    return;
                }
                return;
            default:
                MatchViewModel viewModel3 = (MatchViewModel) this.target;
                if (i == 1 && (obj instanceof NestedCounterRequest.NestedCounterResult)) {
                    NestedCounterRequest.NestedCounterResult result = (NestedCounterRequest.NestedCounterResult) obj;
                    // On success the result object and its value are posted to genderState and
                    // matchCount, and a status event carrying that value is reported.
                    viewModel3.genderState.postValue(result);
                    viewModel3.matchCount.postValue(result.value);

                    EventReporter.reportStatusEvent(2, 1, 1, result.value, -1, "");
                    return;
                }
                // Any other outcome clears genderState and reports a failure built from a code and
                // message parsed out of a JSON string payload. The defaults 500 and "" remain when
                // obj is not a String, when the keys are absent, or when parsing throws, because
                // the exception is swallowed.
                viewModel3.genderState.postValue(null);
                int statusCode = 500;
                String msg = "";
                try {
                    if (obj instanceof String) {
                        JSONObject jsonObject = new JSONObject((String) obj);
                        byte[] encodedCodeKey = {};
                        byte[] codeKey = {-53, 0};
                        for (int pos = 0, k = 0; pos < encodedCodeKey.length; pos++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            encodedCodeKey[pos] ^= codeKey[k];
                        }
                        statusCode = jsonObject.optInt(new String(encodedCodeKey, StandardCharsets.UTF_8), 500);
                        byte[] encodedErrorKey = {};
                        byte[] errorKeyMask = {88, 93};
                        for (int pos = 0, k = 0; pos < encodedErrorKey.length; pos++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            encodedErrorKey[pos] ^= errorKeyMask[k];
                        }
                        String errorKey = new String(encodedErrorKey, StandardCharsets.UTF_8);
                        msg = jsonObject.optString(errorKey, "");
                    }
                } catch (Exception e) {
                }
                // The failure report reads matchCount's current value as its count.
                EventReporter.reportStatusEvent(2, 2, 1, viewModel3.matchCount.getValue().intValue(), statusCode, msg);
                return;
        }
    }
}
