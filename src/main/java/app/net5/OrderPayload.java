/*
 * Holds one order payload string and the values read from it. refresh clears all state and keeps
 * the raw string as the transaction ID. It then parses that string as JSON and takes an order ID
 * from a nested object. Last, it derives a version: it reads a string field, parses that string as
 * JSON again and reads an int from it. Each step that fails leaves its own code instead, so
 * getPayloadVersion reports either the version or where derivation stopped.
 */
package app.net5;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse data for payload
 */
public abstract class OrderPayload {

    /**
     * Stays -1 from construction or clear until refreshPayloadVersion runs, which then leaves 0, a
     * negative stop code or the read version.
     */
    private int mPayloadVersion = -1;

    public String mServerTransID;
    public String mServerOrderID;

    private JSONObject mPayloadObject;

    private void clear() {
        mServerTransID = null;
        mServerOrderID = null;
        mPayloadObject = null;
        mPayloadVersion = -1;
    }

    /**
     * Relies on refresh having parsed the payload first: when that parse failed, mPayloadObject is
     * null and the result is 0 with no further work.
     */
    private int refreshPayloadVersion() {
        if (null == mPayloadObject) {
            mPayloadVersion = 0;
            return mPayloadVersion;
        }
        mPayloadVersion = -1;
        if (TextUtils.isEmpty(mServerTransID)) {
            mPayloadVersion = -2;
            return mPayloadVersion;
        }
        try {
            mPayloadObject = new JSONObject(mServerTransID);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (null == mPayloadObject) {
            mPayloadVersion = 0;
            return mPayloadVersion;
        }
        // The version is kept as a JSON string inside the payload, so it is read as text here and
        // parsed a second time below.
        final String version = mPayloadObject.optString(RequestUtils.decode(new byte[]{-41}, new byte[]{-76, 10}));
        if (TextUtils.isEmpty(version)) {
            mPayloadVersion = -3;
            return mPayloadVersion;
        }
        JSONObject versionObject = null;
        try {
            versionObject = new JSONObject(version);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (null == versionObject) {
            mPayloadVersion = -4;
            return mPayloadVersion;
        }
        // A missing or non-numeric key falls back to -5; for example, a nested object without that
        // key yields version -5.
        mPayloadVersion = versionObject.optInt(RequestUtils.decode(new byte[]{-113}, new byte[]{-7, -33}), -5);
        return mPayloadVersion;
    }

    public int getPayloadVersion() {
        return mPayloadVersion;
    }

    public void refresh(final String payload) {
        clear();
        mServerTransID = payload;
        if (!TextUtils.isEmpty(mServerTransID)) {
            try {
                mPayloadObject = new JSONObject(mServerTransID);
                final JSONObject payProperties = mPayloadObject.optJSONObject(RequestUtils.decode(new byte[]{71}, new byte[]{52, -70}));
                if (null != payProperties) {
                    mServerOrderID = payProperties.optString(RequestUtils.decode(new byte[]{-77}, new byte[]{-48, 101}));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        refreshPayloadVersion();
    }

    @Override
    public String toString() {
        return mServerTransID;
    }

}
