/*
 * Media message content that holds a local file path, an IM type and extra data, plus an origin
 * URL and expiration set through overrides. The byte-array constructor converts the payload to
 * text and keeps it whole in mMsgContent without parsing any field out of it. The no-arg
 * constructor leaves every field null or zero. Both send and show probabilities are 1.
 */
package com.lorvavan.letter.message.rong;

import android.annotation.SuppressLint;

import com.zalvirix.immsgmodel.CrushMediaBaseMsgContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import app.route.NamedComponent;

@SuppressLint("ParcelCreator")
@NamedComponent("app:lettermediamsgcontent")
public class CrushMediaMessage extends CrushMediaBaseMsgContent {

    /**
     * These fields are public; within this class they are only read by the getters and are never
     * assigned.
     */
    public String mLocalPath;
    public int mImType;
    public String mExtra;

    @Override
    public String getImLocalFilePath() {
        return mLocalPath;
    }

    @Override
    public int getImType() {
        return mImType;
    }

    public String mOriginUrl;
    public String mOriginExpiration;
    public String mMsgContent;

    @Override
    public void setOriginExpiration(String originExpiration) {
        this.mOriginExpiration = originExpiration;
    }

    @Override
    public void setOriginUrl(String origianUrl) {
        this.mOriginUrl = origianUrl;
    }

    @Override
    public double probabilityOfSend(int network) {
        // 1 is returned whatever network value is passed, and the same holds for
        // probabilityOfShow.
        return 1;
    }

    @Override
    public double probabilityOfShow(int network) {
        return 1;
    }

    public CrushMediaMessage() {

    }

    /**
     * If the charset name is unsupported, the exception is printed and mMsgContent stays null.
     */
    public CrushMediaMessage(byte[] data) {
        try {
            // the charset name is stored XOR-encoded
            byte[] charsetData = {};
            byte[] charsetKey = {103, 107};
            int length = charsetData.length;
            int keyLength = charsetKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                charsetData[index] ^= charsetKey[keyIndex];
                index++;
                keyIndex++;
            }
            String jsonStr = new String(data, new String(charsetData, StandardCharsets.UTF_8));
            // The whole payload is kept as raw text. mOriginUrl, mOriginExpiration, mLocalPath,
            // mImType and mExtra are not filled from it.
            mMsgContent = jsonStr;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
}
