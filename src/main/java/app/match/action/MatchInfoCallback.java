/*
 * Takes the result of a match-info request as a JSON string and reads fields whose names are
 * decoded at runtime by the shared StringDecoder. It then publishes them to the MatchViewModel's
 * LiveData. The update time goes to elapsedTime and an online count to matchCount. A Metrics
 * object paired with the reload flag goes to matchInfo, so observers can tell a reload from a
 * first load.
 */
package app.match.action;

import android.util.Pair;

import com.lorvavan.match.persenter.MatchViewModel;

import org.json.JSONObject;

import app.util5.EventCallback;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.ad.Metrics;

public final class MatchInfoCallback implements EventCallback {

    public final MatchViewModel viewModel;

    public final boolean reload;

    public MatchInfoCallback(MatchViewModel viewModel, boolean reload) {
        this.viewModel = viewModel;
        this.reload = reload;
    }

    @Override
    public final void onEvent(int event, Object result) {
        MatchViewModel viewModel = this.viewModel;
        boolean reload = this.reload;
        // Only event 1 with a String payload is handled; any other event or payload type is
        // ignored.
        if (event == 1
                && result instanceof String) {
            String stateJson = (String) result;
            // Any exception, including malformed JSON, is swallowed, so nothing is posted and the
            // view model keeps its previous values.
            try {
                JSONObject jsonObject = new JSONObject(stateJson);
                // The field name is held as bytes and turned into text by decoder.decode with the
                // two-byte key.
                byte[] data = new byte[11];
                data[0] = -40;
                data[1] = 80;
                data[2] = -45;
                data[3] = 91;
                data[4] = -3;
                data[5] = 94;
                data[6] = -45;
                data[7] = 94;
                data[8] = -47;
                data[9] = 92;
                data[10] = -38;
                byte[] key = {-65, 63};
                StringDecoder decoder = DecoderHolder.decoder;
                // optLong and optInt return 0 when a key is missing or not numeric, so absent
                // fields become zeros rather than errors.
                long updateTime = jsonObject.optLong(decoder.decode(data, key));
                int count = jsonObject.optInt(decoder.decode(new byte[]{},
                        new byte[]{}));
                int total = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                jsonObject.optInt(decoder.decode(new byte[]{},
                        new byte[]{}));
                int limit = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                int online = jsonObject.optInt(decoder.decode(new byte[]{},
                        new byte[]{}));
                int level = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                // visible is true only when the field is exactly 1; the explicit fallback 0 makes
                // a missing field false.
                boolean visible = jsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0) == 1;
                JSONObject myProfile = jsonObject.optJSONObject(decoder.decode(new byte[]{},
                        new byte[]{}));
                // active needs a nested profile object whose field equals 3; a missing profile
                // gives false without reading further.
                boolean active = myProfile != null
                        && myProfile.optInt(decoder.decode(new byte[]{},
                        new byte[]{}), 0) == 3;

                Metrics metrics = new Metrics();
                metrics.count = count;
                metrics.total = total;
                metrics.visible = visible;
                metrics.active = active;
                metrics.limit = limit;
                metrics.level = level;

                viewModel.elapsedTime.postValue(updateTime);
                // For an active user, matchCount is posted as 0 instead of the online value.
                viewModel.matchCount.postValue(active ? 0 : online);
                // postValue lets this callback run off the main thread; LiveData delivers the
                // values to observers on the main thread.
                viewModel.matchInfo.postValue(Pair.create(reload, metrics));
            } catch (Exception ignored) {
            }
        }
    }
}
