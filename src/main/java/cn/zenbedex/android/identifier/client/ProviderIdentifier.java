/*
 * Reads advertising-style identifiers from a content provider whose URI, keys and column names are
 * decoded from encoded constants when the class loads. Each getter checks the supported flag, then
 * queryValue passes a key as the only selection argument, and parseCursor copies value, version
 * and timestamp from the first row into a ProviderCacheEntry and closes the cursor. isSupported
 * gets a Context through a reflective static call and then asks the same provider whether a
 * tracking row matches an expected value. refresh only notifies IdentifierHelper.
 */
package cn.zenbedex.android.identifier.client;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import cn.zenbedex.android.identifier.client.BaseProviderIdentifier;
import cn.zenbedex.android.identifier.client.Config;

import java.lang.reflect.Method;

public class ProviderIdentifier extends BaseProviderIdentifier {

    /**
     * All provider keys and column names are built once, in declaration order, during static
     * initialisation, and each decode call uses its own key number.
     */
    private final static String vaidQuery = decode("", 116);
    private final static String vaidKey = decode("", 70);
    private final static String oaidKey = decode("", 3);
    private final static String contentUri = decode("", 8);
    private final static String oaidColumn = decode("", 91);
    private final static String flagColumn = decode("", 103);
    private final static String timeColumn = decode("", 61);
    private final static String trackingKey = decode("", 58);

    private boolean supported;

    public ProviderIdentifier(Context context, Config config) {
        super(context, config);
    }

    /**
     * Turns each pair of characters into one byte, taking the high and low nibble from each
     * character's position in a lookup string, then undoes a chained XOR. The first byte is XORed
     * with a fixed constant, and every later byte with the previous still-encoded byte and with
     * key XOR 0x19. Any failure, such as an odd-length input, an unknown character or a bad
     * charset, prints the stack trace and falls back to returning an empty string.
     */
    public static String decode(String source, int key) {
        try {
            int bytesLen = source.length() / 2;
            char bytes[] = source.toCharArray();
            byte[] data = new byte[bytesLen];
            for (int i = 0; i < bytesLen; i++) {
                int idx1 = "".indexOf(bytes[i * 2]) << 4;
                int idx2 = "".indexOf(bytes[i * 2 + 1]);
                int r = idx1 | idx2;
                data[i] = (byte) (r);
            }
            int mutator = key;
            mutator = mutator ^ 0x19;
            data[0] = (byte) (data[0] ^ 0x1d);
            // prev holds the undecoded byte, so each step depends on the input rather than on
            // decoded output; saving tmp before data[i] is overwritten is what keeps this true.
            byte prev = data[0];
            for (int i = 1; i < data.length; i++) {
                byte tmp = data[i];
                data[i] = (byte) (data[i] ^ prev ^ mutator);
                prev = tmp;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null when the cursor is missing or closed. Otherwise it returns the value column of
     * the first row, which stays null if parsing failed before that column was read.
     */
    private String queryValue(String key) {
        Uri uri = Uri.parse(contentUri);
        ContentResolver resolver = context.getContentResolver();
        // The selection is null and the key is the sole selection argument, so the provider itself
        // decides which row the key selects.
        Cursor cursor = resolver.query(uri, null, null, new String[]{key}, null);
        ProviderCacheEntry queryResult = parseCursor(cursor);
        if (queryResult == null) {
            return null;
        }
        return queryResult.value;
    }

    /**
     * Returns false when the query gives no cursor or an empty one. Otherwise it compares the
     * value column of the first row with a fixed decoded string.
     */
    private boolean isTrackingLimited(Context context) {
        Uri uri = Uri.parse(contentUri);
        Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{trackingKey}, null);
        if (cursor == null || !cursor.moveToFirst()) {
            return false;
        }
        try {
            String tracking = cursor.getString(cursor.getColumnIndex(oaidColumn));
            return decode("", 114).equals(tracking);
        } finally {
            cursor.close();
        }
    }

    @Nullable
    @Override
    public String getOaid() {
        if (!supported) {
            return null;
        }
        return queryValue(oaidKey);
    }

    @Nullable
    @Override
    public String getVaid() {
        if (!supported) {
            return null;
        }
        return queryValue(vaidQuery);
    }

    @Override
    public boolean isSupported() {
        // Looks up a class and a public static no-argument method by decoded name and invokes it
        // with a null receiver to obtain a Context. Any reflection failure is swallowed and leaves
        // context null, which reports unsupported.
        Context context = null;
        try {
            Class<?> clazz = Class.forName(decode("", 46));
            Method method = clazz.getMethod(decode("", 125));
            method.setAccessible(true);
            context = (Context) method.invoke(null);
        } catch (Exception e) {
        }
        if (context == null) {
            return false;
        }
        return isTrackingLimited(context);
    }

    @Nullable
    @Override
    public String getAaid() {
        if (!supported) {
            return null;
        }
        return queryValue(vaidKey);
    }

    @Override
    public void refresh() {
        // Nothing is cached in this class, so after the notification the next getter call queries
        // the provider again.
        IdentifierHelper.notifyChanged(this);
    }

    private ProviderCacheEntry parseCursor(Cursor cursor) {
        // The entry is created before the checks, but a null or closed cursor still yields null
        // rather than an empty entry.
        ProviderCacheEntry result = new ProviderCacheEntry(this);
        if (cursor == null) {
            return null;
        }
        if (cursor.isClosed()) {
            return null;
        }
        try {
            // Only the first row is read. A missing column is logged, and the get call is still
            // made with index -1; if it throws, the catch logs it and the entry keeps the fields
            // already filled.
            cursor.moveToFirst();
            String columnName = oaidColumn;
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex < 0) {
                logError(columnName + decode("", 23));
            }
            result.value = cursor.getString(columnIndex);
            columnName = flagColumn;
            columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex < 0) {
                logError(columnName + decode("", 70));
            }
            result.version = cursor.getInt(columnIndex);
            columnName = timeColumn;
            columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex < 0) {
                logError(columnName + decode("", 119));
            }
            result.timestamp = cursor.getLong(columnIndex);
        } catch (Exception e) {
            logError(decode("", 103) + e.toString());
        } finally {
            // The cursor is closed on every path that reached the try, so it must not be used
            // after this method.
            cursor.close();
        }
        return result;
    }
}
