/*
 * Parses a JSON HTTP response and appends InetAddress objects to a caller-supplied list.
 * onResponse reads an array of record objects from the top-level object and skips records whose
 * first looked-up field is empty. For a record whose value is contained in a string returned by
 * the decoder, it reads an address field and resolves it with InetAddress.getByName. The other
 * callbacks do nothing, so errors, timeouts and cancellation leave the list untouched. A JSON or
 * unknown-host error stops the loop, and addresses added before it stay in the list.
 */
package app.dns;

import android.text.TextUtils;

import codec.StringDecoder;
import codec.DecoderHolder;

import com.lorvavan.common.http.HttpMsg;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsResponseHandler extends HttpMsg.HttpCallback {
    /**
     * A caller-owned list that this handler only appends to; no copy is made and no locking is
     * done here.
     */
    public final List addresses;

    public DnsResponseHandler(List addresses) {
        super();
        this.addresses = addresses;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onServerError() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onNetworkError() {
    }

    @Override
    public void onSocketTimeOut(Exception exception) {
    }



    @Override
    public void onResponse(int errorCode, HashMap<String, String> error, int statusCode, String responseContent, int installPkg) {
        try {
            JSONObject jsonObject = new JSONObject(responseContent);
            // khóa của mảng bản ghi, giải mã bằng XOR
            byte[] encrypted = new byte[]{};
            byte[] key = new byte[]{-58, -92};
            int j = 0;
            for (int i = 0; i < encrypted.length; i++) {
                if (j >= key.length) {
                    j = 0;
                }
                encrypted[i] = (byte) (encrypted[i] ^ key[j]);
                j++;
            }
            // If the key is missing, get throws JSONException, which the catch below handles, so
            // no address is added.
            JSONArray records = (JSONArray) jsonObject.get(new String(encrypted, StandardCharsets.UTF_8));
            if (records != null && records.length() != 0) {
                int size = records.length();
                for (int i = 0; i < size; i++) {
                    JSONObject record = (JSONObject) records.get(i);
                    StringDecoder decoder = DecoderHolder.decoder;
                    String value = record.getString(decoder.decode(new byte[]{}, new byte[]{-28, 78}));
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    // contains is a substring test, so a value that matches any part of the
                    // decoded string passes.
                    if (decoder.decode(new byte[]{}, new byte[]{}).contains(value)) {
                        record.getString(decoder.decode(new byte[]{}, new byte[]{}));
                        record.getInt(decoder.decode(new byte[]{}, new byte[]{}));
                        final String hostAddress = record.getString(decoder.decode(new byte[]{}, new byte[]{}));
                        if (!TextUtils.isEmpty(hostAddress)) {
                            // getByName on a literal IP address needs no network lookup, but a
                            // host name may block on a DNS query in the calling thread.
                            addresses.add(InetAddress.getByName(hostAddress));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Both failures are only printed; addresses added in earlier loop passes stay in the
            // list.
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }
}
