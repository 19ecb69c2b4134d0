/*
 * Sends the events queued in ReportStore.queue as one gzip-compressed JSON array in a POST to
 * ReportStore.getUrl(1). run reads only ReportStore's static state: the queue, the tag and the
 * URL. The request goes to the HttpManager singleton with UploadCallback as its listener, and that
 * listener reports the outcome. If the queue is empty, nothing is sent and the queue is left as it
 * is. After an attempt, the queue is cleared when the delivery mode's ordinal is 0.
 */
package app.util3;

import android.text.TextUtils;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;

import codec.DecoderHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;

/**
 * Task that gzips the queued events of {@link ReportStore} and posts them.
 */
public class ReportUploader implements Runnable {

    public final ReportStore owner;

    public ReportUploader(ReportStore owner, String name) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String tag = ReportStore.tag;
        byte[] encoded = {};
        byte[] key = {-37, 74};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        new String(encoded, StandardCharsets.UTF_8);

        if (ReportStore.queue.size() > 0) {
            // The array copies the queue's current elements, and its text is what gets compressed
            // below.
            JSONArray reportParam = new JSONArray(ReportStore.queue);
            String json = reportParam.toString();

            encoded = new byte[]{};
            key = new byte[]{-90, 30};
            for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] ^= key[k];
            }
            new String(encoded, StandardCharsets.UTF_8);

            encoded = new byte[]{};
            key = new byte[]{85, 106};
            for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] ^= key[k];
            }
            new String(encoded, StandardCharsets.UTF_8);

            reportParam.toString();

            encoded = new byte[]{};
            key = new byte[]{-63, 55};
            for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] ^= key[k];
            }
            new String(encoded, StandardCharsets.UTF_8);

            encoded = new byte[]{};
            key = new byte[]{-117, -28};
            for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] ^= key[k];
            }
            new String(encoded, StandardCharsets.UTF_8);

            if (!TextUtils.isEmpty(json)) {
                byte[] data = null;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // Closing the gzip stream writes its trailer into bos, so toByteArray must
                        // come after close to get complete gzip data. json.getBytes() uses the
                        // platform default charset.
                        GZIPOutputStream gzip = new GZIPOutputStream(bos);
                        gzip.write(json.getBytes());  //这里的数据是使用json结果了。
                        gzip.close();
                        data = bos.toByteArray();
                        bos.flush();
                        bos.close();
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Selector 1 picks the upload address; a null or empty URL skips sending,
                    // since TextUtils.isEmpty treats both as empty.
                    String url = ReportStore.getUrl(1);
                    DecoderHolder.decoder.decode(new byte[]{}, new byte[]{126, -104});
                    if (!TextUtils.isEmpty(url)) {
                        final HttpMsg request = new HttpMsg(url);
                        final HashMap<String, String> headers = new HashMap<>();
                        headers.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                        headers.put(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                        request.headers.putAll(headers);
                        request.responseType = HttpMsg.ResponseType.STREAM;
                        // UploadCallback keeps the request so it can report this URL with the
                        // outcome.
                        request.listener = new UploadCallback(request);
                        request.method = HttpMsg.Method.POST;
                        // The body is the gzip bytes built above.
                        request.binaryBody = data;
                        HttpManager.getInstance().send(request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The queue is cleared right after posting only in the first delivery mode.
            ReportStore.Mode mode = ReportStore.Mode.DEFAULT;
            // Clearing depends only on the mode ordinal, not on whether the post was made or
            // succeeded. Events queued before this point leave the queue even when the URL was
            // empty.
            if (mode.ordinal() == 0) {
                ReportStore.queue.clear();
            }
        }
    }
}
