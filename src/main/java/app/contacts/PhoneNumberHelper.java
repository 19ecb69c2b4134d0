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
import com.google.i18n.phonenumbers.Phonemetadata;
import com.google.i18n.phonenumbers.Phonenumber;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;

public class PhoneNumberHelper {
    public static final String contactDataSelection = DecoderHolder.decoder.decode(new byte[]{},new byte[]{});
    public static final String contactLookupColumn = DecoderHolder.decoder.decode(new byte[]{},new byte[]{});
    public static PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    public Context context;
    public static final String [] emptyNumbers = new String[]{};
    public static final String [] mobilePrefixes = new String[]{DecoderHolder.decoder.decode(new byte[]{},new byte[]{})};


    private PhoneNumberHelper() {
        context = MainApplication.instance;
    }

    // XOR-decodes data in place with a repeating key
    private static String decodeString(byte[] data, byte[] key) {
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
        String code = CountryHelper.getSimCountry();
        try {
            Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber();
            phoneUtil.parseHelper(number, code,true, true,phoneNumber);
            return phoneNumber;
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String formatNumber(String phoneNumber){
        Phonenumber.PhoneNumber phone = parseNumber(phoneNumber);
        if(phone == null){
            return "";
        }
        PhoneNumberUtil.PhoneNumberFormat numberFormat = PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL;
        if (phone.getNationalNumber() == 0L && phone.hasRawInput()) {
            String rawInput = phone.getRawInput();
            if (rawInput.length() > 0) {
                return rawInput;
            }
        }
        StringBuilder formatted = new StringBuilder(20);
        formatted.setLength(0);
        int countryCode = phone.getCountryCode();
        String nationalNumber = phoneUtil.getNationalSignificantNumber(phone);
        if (numberFormat == PhoneNumberUtil.PhoneNumberFormat.E164) {
            formatted.append(nationalNumber);
            phoneUtil.prefixNumberWithCountryCallingCode(countryCode, PhoneNumberUtil.PhoneNumberFormat.E164, formatted);
        } else if (!phoneUtil.countryCallingCodeToRegionCodeMap.containsKey(countryCode)) {
            formatted.append(nationalNumber);
        } else {
            Phonemetadata.PhoneMetadata metadata = phoneUtil.getMetadataForRegionOrCallingCode(countryCode,
                    phoneUtil.getRegionCodeForCountryCode(countryCode));
            Phonemetadata.NumberFormat pattern = phoneUtil.chooseFormattingPatternForNumber(
                    metadata.intlNumberFormats().size() != 0
                            && numberFormat != PhoneNumberUtil.PhoneNumberFormat.NATIONAL
                            ? metadata.intlNumberFormats() : metadata.numberFormats(), nationalNumber);
            if (pattern != null) {
                String formatRule = pattern.getFormat();
                Matcher matcher = phoneUtil.regexCache.getPatternForRegex(pattern.getPattern()).matcher(nationalNumber);
                String prefixRule = pattern.getNationalPrefixFormattingRule();
                if (numberFormat == PhoneNumberUtil.PhoneNumberFormat.NATIONAL && prefixRule != null
                        && prefixRule.length() > 0) {
                    nationalNumber = matcher.replaceAll(PhoneNumberUtil.FIRST_GROUP_PATTERN.matcher(formatRule)
                            .replaceFirst(prefixRule));
                } else {
                    nationalNumber = matcher.replaceAll(formatRule);
                }
                if (numberFormat == PhoneNumberUtil.PhoneNumberFormat.RFC3966) {
                    Matcher separatorMatcher = PhoneNumberUtil.SEPARATOR_PATTERN.matcher(nationalNumber);
                    if (separatorMatcher.lookingAt()) {
                        nationalNumber = separatorMatcher.replaceFirst("");
                    }
                    nationalNumber = separatorMatcher.reset(nationalNumber).replaceAll("-");
                }
            }
            formatted.append(nationalNumber);
            if (phone.hasExtension() && phone.getExtension().length() > 0) {
                if (numberFormat == PhoneNumberUtil.PhoneNumberFormat.RFC3966) {
                    formatted.append("");
                    formatted.append(phone.getExtension());
                } else if (metadata.hasPreferredExtnPrefix()) {
                    formatted.append(metadata.getPreferredExtnPrefix());
                    formatted.append(phone.getExtension());
                } else {
                    formatted.append("");
                    formatted.append(phone.getExtension());
                }
            }
            phoneUtil.prefixNumberWithCountryCallingCode(countryCode, numberFormat, formatted);
        }
        return formatted.toString();
    }


    @SuppressLint("Range")
    public final String findContactMobile(@NonNull String contactId, @Nullable ContentResolver resolver, boolean isNumberFormatted){
        if(TextUtils.isEmpty(contactId)){
            return "";
        }
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                CommonHelper.appendTwoStrings(new StringBuilder(),decodeString(new byte[]{}, new byte[]{-17,-124}),contactId),
                null,
                null);
        String number = "";
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    number = cursor.getString(cursor.getColumnIndex(decodeString(new byte[]{},new byte[]{-14,10})));
                    Phonenumber.PhoneNumber parsed = parseNumber(number);
                    if (parsed != null && phoneUtil.p(parsed)) {
                        boolean isMobile = false;
                        Phonenumber.PhoneNumber candidate = parseNumber(number);
                        if (candidate != null) {
                            String regionCode = phoneUtil.getRegionCodeForNumber(candidate);
                            Phonemetadata.PhoneMetadata metadata = phoneUtil.getMetadataForRegionOrCallingCode(
                                    candidate.getCountryCode(), regionCode);
                            PhoneNumberUtil.PhoneNumberType type = metadata == null
                                    ? PhoneNumberUtil.PhoneNumberType.UNKNOWN
                                    : phoneUtil.getNumberTypeHelper(phoneUtil.getNationalSignificantNumber(candidate), metadata);
                            isMobile = type == PhoneNumberUtil.PhoneNumberType.MOBILE;
                        }
                        if (isMobile && isNumberFormatted) {
                            number = formatNumber(number);
                            break;
                        }
                    }
                }
            } finally {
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
            cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                    null,
                    decoder.decode(new byte[]{},new byte[]{-35,-53}) + phoneNumber + decoder.decode(new byte[]{},new byte[]{}) + decoder.decode(new byte[]{},new byte[]{}) + decoder.decode(new byte[]{},new byte[]{}) + decoder.decode(new byte[]{},new byte[]{}) + decoder.decode(new byte[]{},new byte[]{}),
                    null,
                    null);
            if(cursor == null){
                return null;
            }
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
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(phoneNumber));
    }

    public static final class InstanceHolder{

        public static final PhoneNumberHelper instance = new PhoneNumberHelper();
    }
}
