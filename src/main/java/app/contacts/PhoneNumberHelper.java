/*
 * Looks up phone numbers for device contacts and formats them with libphonenumber, using the SIM
 * country as the default region. The static parse and format helpers are the base: parseNumber
 * turns text into a PhoneNumber or null, and formatNumber builds an international string from it.
 * Through the shared instance, findContactMobile walks a contact's phone rows and picks a valid
 * mobile number, and findContactUri checks the data table for a number before building a contact
 * URI. Each query closes its cursor before returning.
 */
package app.contacts;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config8.MainApplication;
import app.session.CountryHelper;
import app.text.CommonHelper;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;

public class PhoneNumberHelper {
    public static final String contactDataSelection = DecoderHolder.decoder.decode(new byte[]{},new byte[]{});
    public static final String contactLookupColumn = DecoderHolder.decoder.decode(new byte[]{},new byte[]{});
    /**
     * One shared libphonenumber instance, used by the static helpers and the instance methods
     * alike.
     */
    public static PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    public Context context;
    public static final String [] emptyNumbers = new String[]{};
    public static final String [] mobilePrefixes = new String[]{DecoderHolder.decoder.decode(new byte[]{},new byte[]{})};


    private PhoneNumberHelper() {
        // Captures the application context when the holder first creates the instance, so
        // MainApplication.instance must already be set by then.
        context = MainApplication.instance;
    }

    // XOR-decodes data in place with a repeating key
    private static String decodeString(byte[] data, byte[] key) {
        // The key repeats over the data: with 3 data bytes and a 2-byte key, the key indices used
        // are 0, 1, 0. The data array is changed in place, and the key must be non-empty whenever
        // the data is not.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }


    public static Phonenumber.PhoneNumber parseNumber(String number){
        // The SIM country is the default region, so numbers without a country prefix are read as
        // local to that SIM.
        String code = CountryHelper.getSimCountry();
        try {
            // Parsing keeps the raw input and checks the region, as the formatting below needs.
            return phoneUtil.parseAndKeepRawInput(number, code);
        } catch (NumberParseException e) {
            // A number that cannot be parsed is logged and reported as null rather than thrown.
            e.printStackTrace();
        }
        return null;
    }


    public static String formatNumber(String phoneNumber){
        Phonenumber.PhoneNumber phone = parseNumber(phoneNumber);
        // Unparseable input gives an empty string, so callers never see null from here.
        if(phone == null){
            return "";
        }
        // INTERNATIONAL format gives a leading plus and country code with spacing, for example "+1
        // 650-253-0000".
        return phoneUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }


    @SuppressLint("Range")
    public final String findContactMobile(@NonNull String contactId, @Nullable ContentResolver resolver, boolean isNumberFormatted){
        if(TextUtils.isEmpty(contactId)){
            return "";
        }
        // The selection is built by appending contactId to a decoded prefix, and the rows come
        // from the phone data kind.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                CommonHelper.appendTwoStrings(new StringBuilder(),decodeString(new byte[]{}, new byte[]{-17,-124}),contactId),
                null,
                null);
        String number = "";
        if (cursor != null) {
            try {
                // Every row overwrites number, so if the loop never breaks, the result is the last
                // row's number as stored.
                while (cursor.moveToNext()) {
                    number = cursor.getString(cursor.getColumnIndex(decodeString(new byte[]{},new byte[]{-14,10})));
                    Phonenumber.PhoneNumber parsed = parseNumber(number);
                    // Only numbers that parse and pass the validity check are tested for the
                    // mobile type.
                    if (parsed != null && phoneUtil.isValidNumber(parsed)) {
                        boolean isMobile = false;
                        Phonenumber.PhoneNumber candidate = parseNumber(number);
                        if (candidate != null) {
                            isMobile = phoneUtil.getNumberType(candidate) == PhoneNumberUtil.PhoneNumberType.MOBILE;
                        }
                        // The loop stops early only for a mobile number when formatting was asked
                        // for, and that number is returned in international form.
                        if (isMobile && isNumberFormatted) {
                            number = formatNumber(number);
                            break;
                        }
                    }
                }
            } finally {
                // The finally block closes the cursor even if reading a column or parsing throws.
                cursor.close();
            }
        }
        return number;

    }



    @Nullable
    public Uri findContactUri(@NonNull String phoneNumber, @Nullable ContentResolver resolver){
        if(TextUtils.isEmpty(phoneNumber)){
            return null;
        }
        Cursor cursor = null;
        boolean found;
        try {
            StringDecoder decoder = DecoderHolder.decoder;
            // The data table is queried with phoneNumber placed inside a selection built from
            // decoded pieces, and only whether any row exists is used.
            cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                    null,
                    decoder.decode(new byte[]{},new byte[]{-35,-53}) + phoneNumber + decoder.decode(new byte[]{},new byte[]{}) + decoder.decode(new byte[]{},new byte[]{}) + decoder.decode(new byte[]{},new byte[]{}) + decoder.decode(new byte[]{},new byte[]{}) + decoder.decode(new byte[]{},new byte[]{}),
                    null,
                    null);
            if(cursor == null){
                return null;
            }
            // Only the existence of a first row is recorded, because the cursor is closed in the
            // finally block below.
            found = cursor.moveToFirst();

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        if(!found){
            return null;
        }
        // phoneNumber itself is parsed as a long and appended as the id to the contacts URI.
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(phoneNumber));
    }

    /**
     * Holder class that creates the instance the first time InstanceHolder is accessed, through
     * the static initializer that the JVM runs once.
     */
    public static final class InstanceHolder{

        public static final PhoneNumberHelper instance = new PhoneNumberHelper();
    }
}
