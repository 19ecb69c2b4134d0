/*
 * Streams one upload body to an OutputStream in resumable slices: a header built from a token, the
 * variable type and name and the remote file name, then the local file's bytes, then two closing
 * bytes. The caller runs initialize, then refresh(token) to build the header and size the whole
 * block, then beginTransmit(listener) to open the file and start timing. After that it calls
 * transmit(os) repeatedly until isTransmitEnded, and finally endTransmit. mTransmitOffset counts
 * the bytes written across all three parts and decides which part each call writes next. The
 * listener receives began, progress, failed, success and cancel events with elapsed milliseconds.
 */
package com.im.imhttp;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class IMHttpUploadFile {

    /**
     * Callbacks fired by the trigger methods; every usedTime is milliseconds measured from
     * mBeginTime, and progress passes the offset and block size cast to int.
     */
    public interface CMHttpUploadFileListener {
        void onCMHttpUploadFileBegan(IMHttpUploadFile upload);
        void onCMHttpUploadFileProgress(IMHttpUploadFile upload, int transmitOffset, int blockSize, long usedTime);
        void onCMHttpUploadFileFailed(IMHttpUploadFile upload, int errorCode, long usedTime);
        void onCMHttpUploadFileSuccessed(IMHttpUploadFile upload, long usedTime);
        void onCMHttpUploadFileCanceled(IMHttpUploadFile upload, long usedTime);
    }

    public interface CMHttpUploadIMFileListener {
        void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response);
        void onCMHttpUploadIMFileSuccessed(int imgType, String localFileName, String remoteFileName);
    }

    private CMHttpUploadFileListener mListener;
    /**
     * Single running offset over header, file and end bytes together, so it is compared with the
     * header length in transmitHeader and with mBlockSize everywhere else.
     */
    public long mTransmitOffset; // 已传的数据大小
    private long mFileSize;      // 文件大小
    /**
     * Header length plus file size plus 2, set only by refresh; it stays 0 before that, which
     * beginTransmit rejects.
     */
    private long mBlockSize;     // 提交文件的区块大小
    private FileInputStream mFileStream;
    private byte[] mRequestHeader; // 文件的表头
    private String mVarType;        // 上传文件的类型名
    private String mVarName;        // 上传文件的参数名
    private String mRemoteFileName; // 上传到服务器后在服务器端保存的文件名
    private String mLocalFileName;  // 本地文件名
    /**
     * Allocated by beginTransmit and released by endTransmit; isTransmitBegan requires it to be
     * non-null.
     */
    private byte[] mTempBuffer; // 临时数据缓存
    private long mBeginTime;    // 传输文件的开始时间
    /**
     * A non-zero value makes endTransmit skip the cancel event, so a failed upload is not also
     * reported as canceled.
     */
    private long mFailedTime;   // 传输文件的错误时间
    private long mSuccessedTime;// 传输文件的成功时间
    private long mCanceledTime; // 传输文件的取消时间
    private long mUsedTime;

    /**
     * Defaults that the initialize overloads replace.
     */
    public IMHttpUploadFile() {
        mVarType = decodeBytes(new byte[]{}, new byte[]{87, 101});
        mVarName = decodeBytes(new byte[]{}, new byte[]{-21, -66});
    }

    // 用循环使用的密钥对数据逐字节异或, 还原成 UTF-8 字符串
    private static String decodeBytes(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            // The key is reused cyclically: with a 2-byte key, data[2] is combined with key[0]
            // again.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private void triggerBegan() {
        // Clearing the other timestamps stops a failure from an earlier run from suppressing the
        // cancel event of this run.
        mBeginTime = System.currentTimeMillis();
        mFailedTime = 0;
        mSuccessedTime = 0;
        mCanceledTime = 0;
        mUsedTime = 0;

        if (null != mListener) {
            mListener.onCMHttpUploadFileBegan(this);
        }
    }
    private int triggerFailed(int errorCode) {
        mFailedTime = System.currentTimeMillis();
        mUsedTime = mFailedTime - mBeginTime;
        if (null != mListener) {
            mListener.onCMHttpUploadFileFailed(this, errorCode, mUsedTime);
        }
        // Returning the code lets callers write "return triggerFailed(code)" in a single step.
        return errorCode;
    }
    private void triggerSuccessed() {
        mSuccessedTime = System.currentTimeMillis();
        mUsedTime = mSuccessedTime - mBeginTime;
        if (null != mListener) {
            mListener.onCMHttpUploadFileSuccessed(this, mUsedTime);
        }
    }
    private void triggerCanceled() {
        // If the upload never began, mUsedTime keeps its previous value instead of being measured
        // from zero.
        if (0 != mBeginTime) {
            mCanceledTime = System.currentTimeMillis();
            mUsedTime = mCanceledTime - mBeginTime;
        }
        if (null != mListener) {
            mListener.onCMHttpUploadFileCanceled(this, mUsedTime);
        }
    }
    private void triggerProcess() {
        long usedTime;
        usedTime = System.currentTimeMillis() - mBeginTime;
        if (null != mListener) {
            mListener.onCMHttpUploadFileProgress(this, (int)mTransmitOffset, (int)mBlockSize, usedTime);
        }
    }
    /**
     * 传输文件头
     * @param os    输出流
     * @return      返回错误码
     */
    private int transmitHeader(OutputStream os) {
        // The header occupies offsets 0 up to its length, so once the offset passes it the size is
        // not positive and nothing is written. Example: for a 120-byte header at offset 0, all 120
        // bytes are written and the offset becomes 120.
        long size = mRequestHeader.length - mTransmitOffset;
        if (size <= 0) {
            return 0;
        }
        try {
            os.write(mRequestHeader, (int)mTransmitOffset, (int)size);
        }
        catch (IOException e) {
            e.printStackTrace();
            return triggerFailed(-100);
        }
        catch (Exception e) {
            e.printStackTrace();
            return triggerFailed(-101);
        }
        catch (Throwable e) {
            e.printStackTrace();
            return triggerFailed(-102);
        }

        mTransmitOffset += size;
        triggerProcess();
        return 0;
    }
    /**
     * 传输文件内容
     * @param os    输出流
     * @return      返回错误码
     */
    private int transmitFile(OutputStream os) {
        int readSize;
        // Each call writes file data for about 333 ms at most, then returns. The stream position
        // and mTransmitOffset persist, so the next transmit call resumes where this one stopped.
        long timeOut = System.currentTimeMillis() + 333;
        // Stops before the last two bytes of the block, which transmitEnd writes. Example: header
        // 120, file 1000, block 1122; the loop runs while the offset is below 1120.
        while (mTransmitOffset < mBlockSize - 2 && timeOut > System.currentTimeMillis()) {
            try {
                readSize = mFileStream.read(mTempBuffer); // 临时缓存是 64 KB
            }
            catch (IOException e) {
                e.printStackTrace();
                return triggerFailed(-200);
            }
            catch (Exception e) {
                e.printStackTrace();
                return triggerFailed(-201);
            }
            catch (Throwable e) {
                e.printStackTrace();
                return triggerFailed(-202);
            }
            // The stream ended before the size recorded by refresh was reached.
            if (readSize < 0) {
                return triggerFailed(-203);
            }
            // A zero-byte read is retried until the time slice runs out.
            if (0 == readSize) {
                continue;
            }
            try {
                os.write(mTempBuffer, 0, readSize);
            }
            catch (IOException e) {
                e.printStackTrace();
                return triggerFailed(-204);
            }
            catch (Exception e) {
                e.printStackTrace();
                return triggerFailed(-205);
            }
            catch (Throwable e) {
                e.printStackTrace();
                return triggerFailed(-206);
            }
            mTransmitOffset += readSize;
            triggerProcess();
        }
        return 0;
    }
    /**
     * 传输末尾的两个字节
     * @param os    输出流
     * @return      返回错误码
     */
    public int transmitEnd(OutputStream os) {
        // Returns 0 both when the block is already complete and when file data remains, so
        // transmit can call it on every pass.
        if (mTransmitOffset >= mBlockSize) {
            return 0;
        }
        if (mTransmitOffset < mBlockSize - 2) {
            return 0;
        }
        try {
            byte[] lastDelim = new byte[]{};
            os.write(lastDelim, 0, 2);
        }
        catch (IOException e) {
            e.printStackTrace();
            return triggerFailed(-30);
        }
        catch (Exception e) {
            e.printStackTrace();
            return triggerFailed(-31);
        }
        catch (Throwable e) {
            e.printStackTrace();
            return triggerFailed(-32);
        }
        // This brings the offset to exactly mBlockSize, which makes isTransmitEnded true.
        mTransmitOffset += 2;
        triggerProcess();
        return 0;
    }

    public long getBlockSize() { return mBlockSize; };
    public long getFileSize() { return mFileSize; };
    public String getLocalFileName() { return mLocalFileName; }
    public String getRemoteFileName() { return mRemoteFileName; }
    public long getTransmitOffset() { return mTransmitOffset; }

    /**
     * The shorter overloads supply a built-in type, and here also a built-in name, then delegate
     * to the four-argument form, which does the validation.
     */
    public int initialize(String localFileName, String remoteFileName) {
        String pedefinedValue;

        pedefinedValue = decodeBytes(new byte[]{}, new byte[]{1, -116});
        return initialize(pedefinedValue, localFileName, remoteFileName);
    }
    public int initialize(String varName, String localFileName, String remoteFileName) {
        String pedefinedValue;

        pedefinedValue = decodeBytes(new byte[]{}, new byte[]{-95, -69});
        return initialize(pedefinedValue, varName, localFileName, remoteFileName);
    }
    /**
     * Returns -1 to -4 for the first argument that is null or empty, leaving every field
     * unchanged; 0 means all four were stored.
     */
    public int initialize(String varType, String varName, String localFileName, String remoteFileName) {
        if (null == varType || varType.isEmpty()) {
            return -1;
        }
        if (null == varName || varName.isEmpty()) {
            return -2;
        }
        if (null == localFileName || localFileName.isEmpty()) {
            return -3;
        }
        if (null == remoteFileName || remoteFileName.isEmpty()) {
            return -4;
        }

        mVarType = varType;
        mVarName = varName;
        mLocalFileName = localFileName;
        mRemoteFileName = remoteFileName;
        return 0;
    }


    /**
     * Requires a successful refresh (mBlockSize > 0) and no open stream. The file length must
     * still equal the size refresh recorded, so a file changed since refresh makes this return
     * false.
     */
    public boolean beginTransmit(CMHttpUploadFileListener listener) {
        if (isInvalid()) {
            return false;
        }
        if (mBlockSize <= 0) {
            return false;
        }
        if (null != mFileStream) {
            return false;
        }

        // 打开文件流
        mTransmitOffset = 0;
        File file = new File(mLocalFileName);
        if (file.exists() && file.isFile()) {
            if (mFileSize != file.length()) {
                return false;
            }
            try {
                // Exceptions are only printed; the null check below turns any open failure into a
                // false result.
                mFileStream = new FileInputStream(file);
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }
        else {
            return false;
        }
        if (null == mFileStream) {
            return false;
        }
        mTempBuffer = new byte[64 * 1024]; // 临时缓存
        // The listener is stored only after the file opens, so a rejected begin keeps the previous
        // listener.
        mListener = listener;
        triggerBegan();
        return true;
    }
    /**
     * Releases the buffer and stream. It fires the cancel event only if a stream was open, the
     * block was not finished and no failure was recorded.
     */
    public void endTransmit() {
        mTempBuffer = null; // 释放掉临时内存
        // 关闭文件流
        if (null != mFileStream) {
            try {
                mFileStream.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            mFileStream = null;
            if (!isTransmitEnded() && 0 == mFailedTime) {
                triggerCanceled();
            }
        }
    }
    public boolean isInvalid() {
        if (null == mVarType || mVarType.isEmpty()) {
            return true;
        }
        if (null == mVarType || mVarType.isEmpty()) {
            return true;
        }
        if (null == mLocalFileName || mLocalFileName.isEmpty()) {
            return true;
        }
        if (null == mRemoteFileName || mRemoteFileName.isEmpty()) {
            return true;
        }
        return false;
    }
    /**
     * Both fields are set only by a successful beginTransmit and cleared by endTransmit.
     */
    public boolean isTransmitBegan() {
        if (null == mFileStream) {
            return false;
        }
        if (null == mTempBuffer) {
            return false;
        }
        return true;
    }
    public boolean isTransmitEnded() {
        // Before refresh, mBlockSize is 0, so this already reports true.
        if (mTransmitOffset >= mBlockSize) {
            return true;
        }
        return false;
    }
    /**
     * Rebuilds the header around the token and records the current file size. It must run before
     * beginTransmit, whose size check compares against this value.
     */
    public boolean refresh(String token) {
        if (null == token || token.isEmpty()) {
            return false;
        }
        if (isInvalid()) {
            return false;
        }
        File file = new File(mLocalFileName);
        if (!file.exists()) {
            return false;
        }
        if (!file.isFile()) {
            return false;
        }
        mFileSize = file.length();

        StringDecoder decoder = DecoderHolder.decoder;
        // The token sits inside the boundary line, which ends in CRLF; the other pieces are
        // decoded through the shared decoder.
        String boundary = decoder.decode(new byte[]{-93, -67}, new byte[]{}) + token + "\r\n";
        String line = decoder.decode(new byte[]{}, new byte[]{});
        String varType = decoder.decode(new byte[]{}, new byte[]{}) + mVarType
                + decoder.decode(new byte[]{}, new byte[]{});
        String varFile = mVarName + decoder.decode(new byte[]{}, new byte[]{}) + mRemoteFileName
                + decoder.decode(new byte[]{}, new byte[]{});
        String header = boundary + line + varType + varFile + decoder.decode(new byte[]{}, new byte[]{});
        try {
            mRequestHeader = header.getBytes(decoder.decode(new byte[]{}, new byte[]{}));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        if(null == mRequestHeader) {
            return false;
        }
        long headerSize = mRequestHeader.length;
        if (headerSize <= 0) {
            return false;
        }
        // 计算分块大小
        mBlockSize = 0;
        mBlockSize += headerSize;
        mBlockSize += mFileSize;
        mBlockSize += 2; // 末尾的两个字节
        return true;
    }
    /**
     * Each call writes the rest of the header, then file data for one time slice, then the end
     * bytes once the file is done. It returns 0 even when data remains, so the caller loops on
     * isTransmitEnded. A not-begun upload returns -3 without a failed event, unlike a null stream
     * or invalid fields.
     */
    public int transmit(OutputStream outputStream) {
        int errorCode;

        if (null == outputStream) {
            return triggerFailed(-1);
        }
        if (isInvalid()) {
            return triggerFailed(-2);
        }
        if (!isTransmitBegan()) {
            return -3;
        }
        if (isTransmitEnded()) {
            return 0;
        }
        errorCode = transmitHeader(outputStream);
        if (0 != errorCode) {
            return errorCode;
        }
        errorCode = transmitFile(outputStream);
        if (0 != errorCode) {
            return errorCode;
        }
        errorCode = transmitEnd(outputStream);
        if (0 != errorCode) {
            return errorCode;
        }
        // After completion, later calls return 0 at the isTransmitEnded check above, so the
        // success event fires only once.
        if (isTransmitEnded()) { // 可能不会每次都会发送完毕
            triggerSuccessed();
        }
        return 0;
    }
}
