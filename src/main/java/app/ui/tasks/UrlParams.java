/*
 * Collects extra url parameters in a map and appends them to a url, skipping any key that the url
 * already carries. applyParams passes the url through appendParam once per entry, feeding each
 * result into the next call. The separator and format strings are rebuilt from byte tables at run
 * time. HashMap iteration order is unspecified, so the order of the appended parameters is not
 * fixed.
 */
package app.ui.tasks;

import android.text.TextUtils;

import codec.DecoderHolder;
import app.text.UiHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class UrlParams
{
    /**
     * Values are kept as strings; putting the same key again replaces the earlier value, so each
     * key is appended at most once.
     */
    public final Map<String, String> params;

    static
    {
        // decoded value is not used
        byte[] data = {-11, 39, -17};
        byte[] mask = {-73, 111};
        for (int i = 0, j = 0; i < data.length; i++, j++)
        {
            if (j >= mask.length)
                j = 0;
            data[i] ^= mask[j];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public UrlParams()
    {
        params = new HashMap<>();
    }

    public UrlParams putNumber(String key, Number value)
    {
        // Number plus an empty string gives the number's string form, and a null Number becomes
        // the text null.
        params.put(key, value + "");
        return this;
    }

    /**
     * Returns the url with one parameter built from key and value added at the end, unless a
     * parameter with that key is already found in the url's query.
     */
    public static String appendParam(String url, String key, Object value)
    {
        // The builder starts from the whole url, so the new parameter can only be added after it.
        StringBuilder builder = UiHelper.newBuilderFrom(url);
        boolean exist = false;
        byte[] qData = {-110};
        byte[] qMask = {-83, -111};
        // Rebuilds a one-character marker by XOR; only urls that contain it are parsed for
        // existing keys, and any other url gets the parameter without a check.
        for (int i = 0, j = 0; i < qData.length; i++, j++)
        {
            if (j >= qMask.length)
                j = 0;
            qData[i] ^= qMask[j];
        }
        String q = new String(qData, StandardCharsets.UTF_8);
        if (url.contains(q))
        {
            try
            {
                // java.net.URL rejects a string without a known protocol, such as a relative path;
                // that exception is printed, exist stays false and the parameter is appended
                // anyway.
                URL uri = new URL(url);
                String query = uri.getQuery();
                if (!TextUtils.isEmpty(query))
                {
                    byte[] eData = {-35};
                    byte[] eMask = {-5, 77};
                    for (int i = 0, j = 0; i < eData.length; i++, j++)
                    {
                        if (j >= eMask.length)
                            j = 0;
                        eData[i] ^= eMask[j];
                    }
                    String e = new String(eData, StandardCharsets.UTF_8);
                    byte[] epData = {-6};
                    byte[] epMask = {-57, 63};
                    for (int i = 0, j = 0; i < epData.length; i++, j++)
                    {
                        if (j >= epMask.length)
                            j = 0;
                        epData[i] ^= epMask[j];
                    }
                    String ep = new String(epData, StandardCharsets.UTF_8);
                    // String.split takes a regular expression, so the rebuilt separator is used as
                    // a pattern, not as plain text.
                    String[] params = query.split(e);
                    for (String param : params)
                    {
                        // Only the text before the first key-value separator is compared, so a
                        // parameter with no separator matches by its whole text.
                        if (TextUtils.equals(param.split(ep)[0], key))
                        {
                            exist = true;
                            break;
                        }
                    }
                }
            } catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
        }
        if (!exist)
        {
            // One of two joining strings is chosen, depending on whether the url already contains
            // a given character, before the new parameter is written.
            if (url.contains(DecoderHolder.decoder.decode(new byte[]{23}, new byte[]{40, -49})))
                builder.append(DecoderHolder.decoder.decode(new byte[]{-102}, new byte[]{-68, -43}));
            else
                builder.append(DecoderHolder.decoder.decode(new byte[]{-82}, new byte[]{-111, -79}));
            byte[] formatData = {-85, -60, -77, -110, -3};
            byte[] formatMask = {-114, -73};
            for (int i = 0, j = 0; i < formatData.length; i++, j++)
            {
                if (j >= formatMask.length)
                    j = 0;
                formatData[i] ^= formatMask[j];
            }
            // The rebuilt format string is filled with key and then value, so value is written as
            // String.format renders the object.
            builder.append(String.format(new String(formatData, StandardCharsets.UTF_8), key, value));
        }
        return builder.toString();
    }

    public final String applyParams(String url)
    {
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            // Each call gets the url that the previous call returned, so all entries end up in one
            // string.
            url = UrlParams.appendParam(url, entry.getKey(), entry.getValue());
        }
        return url;
    }
}
