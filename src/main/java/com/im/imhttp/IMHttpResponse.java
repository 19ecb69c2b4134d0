/*
 * Holds the state and result of one HTTP exchange: error code and text, status code, expected and
 * received byte counts, and an output stream for the body. getOutputStream creates that stream
 * lazily, as a file stream when mResponseFilePath is non-empty and otherwise as an in-memory
 * buffer. getBytesContent returns the buffered body only once mReceivedLength has reached
 * mContentLength and the stream is the memory buffer, and the string and JSON getters build on it
 * in turn. Only status 200 and 206 count as success, and closeOutputStream drops the stream, which
 * later makes completion checks fail.
 */
package com.im.imhttp;

import codec.DecoderHolder;
import codec.StringDecoder;

import strings.BuilderUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import builders.StringBuilders;

public class IMHttpResponse {
    public long    mResponseTimestamp;//响应时间戳

    //错误信息
    public int     mErrorCode;//错误码
    public String  mErrorMsg;//错误描述

    //数据信息
    public int     mResponseCode;//响应状态码
    /**
     * A value of 0 or less is treated as "no body" by getBytesContent and as "nothing to wait for"
     * by isResponseSuccessed.
     */
    public int     mContentLength;//获取响应数据字节总长度
    public int     mReceivedLength;//已收到响应数据字节长度
    public String  mResponseMessage;//响应描述
    /**
     * Null until getOutputStream runs and again after closeOutputStream, so the next
     * getOutputStream call opens a fresh stream.
     */
    private OutputStream      mResponseStream;//响应数据输出流
    public String  mResponseFilePath;//下载时文件保存路径

    //关闭输出流并释放输出流资源
    public void closeOutputStream(){
        if(mResponseStream != null){
            try {
                mResponseStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }catch (Throwable  e) {
                e.printStackTrace();
            }
            // Cleared even when close threw, so a closed stream is never handed out again.
            mResponseStream = null;
        }
    }

    //获取响应数据输出流，不存在时按保存路径创建文件流或缓存流
    public OutputStream getOutputStream(){
        // Created once, and repeated calls return the same stream until it is closed.
        if(mResponseStream == null){
            // A null or empty path falls through to the in-memory buffer.
            if(mResponseFilePath != null && mResponseFilePath.length() > 0){//需要将响应数据写入文件
                try {
                    // FileOutputStream(String) truncates an existing file, so reopening after
                    // closeOutputStream starts the file over.
                    mResponseStream = new FileOutputStream(mResponseFilePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }catch (Throwable  e) {
                    e.printStackTrace();
                }
                // A file that cannot be opened yields null with no fallback to memory, so callers
                // must check for null.
                if(mResponseStream == null) return null;
            }else{//需要将响应数据写入缓存
                mResponseStream = new ByteArrayOutputStream();
            }
        }
        return mResponseStream;
    }

    public byte[] getBytesContent(){//直接获取响应数据,仅当响应成功接收完成时才有效
        if(mContentLength <= 0) return null;//没有数据
        if(mReceivedLength < mContentLength) return null;//未完成
        if(mResponseStream == null) return null;//无输出流
        // This passes only when the stream's class is exactly ByteArrayOutputStream or a supertype
        // of it, so a FileOutputStream from a download path returns null here.
        if(!mResponseStream.getClass().isAssignableFrom(ByteArrayOutputStream.class)) return null;//不是缓存
        ByteArrayOutputStream buffer = (ByteArrayOutputStream) (mResponseStream);
        // toByteArray returns a copy, so later writes to the stream do not change the returned
        // array.
        return buffer.toByteArray();
    }

    public String getStringContent(){//获取响应字符串，仅当响应成功接收完成时才有效
        // Null when the body is unavailable or empty, and any exception during conversion is
        // printed and also gives null.
        byte[] buffer = getBytesContent();
        if((buffer != null) && (buffer.length > 0)){//原始数据
            try {
                byte[] key    = new byte[]{26, -91};//秘钥数组
                byte[] buffer2= new byte[]{};//编码数据
                byte[] keyValue=new byte[]{};//解码后的字节数组
                int valueLen  = buffer2.length;
                int keyLen    = key.length;
                for(int k=0,i=0; i < valueLen; i++){
                    if(k>=keyLen) k=0;//循环使用密钥
                    keyValue[i] = (byte) (buffer2[i]^key[k]);//异或解码
                    k++;
                }
                String charsetName = new String(keyValue,StandardCharsets.UTF_8);
                return new String(buffer,charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }catch (Throwable  e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null when the body string is null, empty, or not a valid JSON object, because the
     * parse error is swallowed.
     */
    public JSONObject getResponseJsonObject(){
        JSONObject jsonObject = null;
        String jsonString = getStringContent();
        if(jsonString != null && !jsonString.isEmpty()){
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }catch (Throwable  e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
    /**
     * Same flow as getResponseJsonObject, but the body must parse as a JSON array.
     */
    public JSONArray getResponseJsonArray(){
        JSONArray jsonArray = null;
        String jsonString = getStringContent();
        if(jsonString != null && !jsonString.isEmpty()){
            try {
                jsonArray = new JSONArray(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }catch (Throwable  e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    public String getResponseMessage(){
        return mResponseMessage;
    }

    /**
     * Only 200 and 206 are non-errors, so for example 204 or 304 report an error here.
     */
    public boolean isResponseError(){
        boolean error = true;//默认为错误
        if((HttpURLConnection.HTTP_OK == mResponseCode) || (HttpURLConnection.HTTP_PARTIAL == mResponseCode)){
            error = false;
        }
        return error;
    }
    /**
     * Adds a completion check to the status test: with mContentLength 100 and mReceivedLength 60
     * the result is false, while a length of 0 or less skips the check.
     */
    public boolean isResponseSuccessed(){
        boolean proc = false;//默认为失败
        if((HttpURLConnection.HTTP_OK == mResponseCode) || (HttpURLConnection.HTTP_PARTIAL == mResponseCode)){
            proc = true;
            //判断接收完成状况
            if(mContentLength > 0){//有数据
                //已收到的数据字节数未达到总长度或没有输出流时，视为未完成
                if(mReceivedLength < mContentLength) proc = false;
                // After closeOutputStream the stream is null, so a fully received response reads
                // as unsuccessful once closed.
                if(mResponseStream == null) proc = false;
            }
        }
        return proc;
    }

    @Override
    public String toString() {
        byte[] prefix = {};
        StringDecoder decoder = DecoderHolder.DECODER;
        return BuilderUtils.appendTail(StringBuilders.create(decoder.decode(prefix, new byte[]{})).append(
                mResponseTimestamp).append(decoder.decode(new byte[]{},new byte[]{})).append(
                mErrorCode).append(decoder.decode(new byte[]{},new byte[]{})).append(
                mErrorMsg).append('\'').append(decoder.decode(new byte[]{},new byte[]{})).append(
                mResponseCode).append(decoder.decode(new byte[]{},new byte[]{})).append(
                mContentLength).append(decoder.decode(new byte[]{},new byte[]{})).append(
                mReceivedLength).append(decoder.decode(new byte[]{},new byte[]{})).append(
                mResponseMessage).append('\'').append(decoder.decode(new byte[]{},new byte[]{})).append(
                mResponseStream).append(decoder.decode(new byte[]{},new byte[]{})),
                mResponseFilePath, '\'', '}');
    }
}
