/*
 * Carries the result of a remote session query and, when run, makes exactly one call to the
 * listener held by its SessionQueryCallback. It logs the result code, checks the transport and
 * body status, then walks the returned JSON down to an array of messages and converts each object
 * with IMMsg.fromJsonObject.
 */
package com.im.imlogic;

import com.im.imlogic.utils.LvImLogs;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import textutil.StringBuilders;

public class SessionQueryResultTask implements Runnable {

    public final SessionQueryCallback owner;
    public final int resultCode;
    public final int httpStatus;
    public final int bodyStatus;
    public final JSONObject data;

    public SessionQueryResultTask(SessionQueryCallback owner,int resultCode,int httpStatus,int bodyStatus,JSONObject data){
        this.owner = owner;
        this.resultCode = resultCode;
        this.httpStatus = httpStatus;
        this.bodyStatus = bodyStatus;
        this.data = data;
    }

    @Override
    public void run() {

        StringDecoder decoder = DecoderHolder.decoder;
        String resultMessage = StringBuilders.of(decoder.decode(new byte[]{}, new byte[]{})).append(resultCode).toString();
        LvImLogs.d(decoder.decode(new byte[]{}, new byte[]{}),resultMessage);

        // A nonzero resultCode, or an HTTP or body status other than 200, is passed on unchanged
        // with a null list.
        if(resultCode != 0 || 200 != httpStatus || 200 != bodyStatus){
            owner.listener.onIMQueryRemoteSessionListCallback(resultCode,httpStatus,bodyStatus,null);
            return;
        }

        // -4001, -4002 and -4003 mark, in that order, a missing data object, a missing inner
        // object and a missing message array; the statuses are still passed on.
        if(data == null){
            owner.listener.onIMQueryRemoteSessionListCallback(-4001,httpStatus,bodyStatus,null);
            return;
        }

        String dataMessage = StringBuilders.of(decoder.decode(new byte[]{}, new byte[]{})).append(data).toString();
        LvImLogs.d(decoder.decode(new byte[]{}, new byte[]{}),dataMessage);

        JSONObject o = data.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));

        if(o == null){
            owner.listener.onIMQueryRemoteSessionListCallback(-4002,httpStatus,bodyStatus,null);
            return;
        }

        JSONArray rawArray = o.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));

        if(rawArray == null){
            owner.listener.onIMQueryRemoteSessionListCallback(-4003,httpStatus,bodyStatus,null);
            return;
        }

        ArrayList<IMMsg> cMsgArray = new ArrayList<IMMsg>();
        // Entries that are not JSON objects are skipped, so the list can be shorter than the
        // array, and an empty array gives an empty list.
        for (int i=0; i < rawArray.length() ; i++){
            JSONObject msg = rawArray.optJSONObject(i);
            if(msg != null){
                cMsgArray.add(IMMsg.fromJsonObject(msg));
            }
        }

        // resultCode is always 0 here, because any other value returned earlier.
        owner.listener.onIMQueryRemoteSessionListCallback(resultCode,httpStatus,bodyStatus,cMsgArray);
    }
}
