/*
 * OkHttp request body that uploads a slice of data taken from a byte array, an InputStream, a
 * file, a URL or a content Uri. rangeStart and maxLength pick the slice; contentLength measures
 * and caches the full size of the source and derives the slice length from it. openInputStream
 * returns a new stream already moved to the slice start, and both writeTo and readString read from
 * it: writeTo copies the slice to the sink through a ProgressSink that reports to the listener,
 * and readString returns the slice's MD5 as hex. An InputStream can be read only once, so the
 * first open copies it into file and later opens read that file; file must therefore be set
 * together with stream.
 */
package app.upload2;

import android.content.ContentResolver;
import android.net.Uri;

import app.encoding.HexUtil;
import util.AppUtils;
import cloud.melsatia.ProgressListener;
import cloud.melsatia.TextReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class StreamRequestBody extends RequestBody implements TextReader, LocaleInfo
{
    public String mimeType;
    /**
     * Needed only for a uri source, both to measure it and to open it.
     */
    public ContentResolver resolver;
    public Uri uri;
    public URL url;
    public byte[] content;
    public InputStream stream;
    public File file;
    public ProgressListener listener;
    /**
     * Byte offset where the slice begins; 0 reads from the start of the source.
     */
    public long rangeStart = 0;
    /**
     * Upper limit on the slice length; zero or less means read up to the end of the source.
     */
    public long maxLength = -1;
    /**
     * Full size of the source as last measured, not the slice length; any negative value means it
     * has not been measured yet.
     */
    public long cachedLength = -1;
    /**
     * Replaced by each writeTo call; getWrittenBytes reads its count.
     */
    public ProgressSink progressSink;

    public StreamRequestBody()
    {
    }

    @Override
    public String readString() throws IOException
    {
        InputStream is = null;
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A byte array is hashed directly, with no stream; e.g. a 100-byte array with
            // rangeStart 10 and no maxLength hashes bytes 10 to 99.
            if (content != null)
            {
                digest.update(content, (int) rangeStart, (int) contentLength());
                return HexUtil.toHex(digest.digest());
            }
            is = openInputStream();
            byte[] buf = new byte[8192];
            // Only the slice length is read, because openInputStream has already skipped to
            // rangeStart.
            long remain = contentLength();
            while (remain > 0)
            {
                // Reads at most 8192 bytes or what remains; e.g. with 20000 left it reads 8192,
                // 8192 and then 3616.
                int len = is.read(buf, 0, (8192 <= remain) ? 8192 : (int) remain);
                // A stream that ends early stops the loop, so the hash covers only the bytes that
                // were actually read.
                if (len != -1)
                {
                    digest.update(buf, 0, len);
                    remain -= len;
                } else
                    break;
            }
            return HexUtil.toHex(digest.digest());
        } catch (IOException e)
        {
            throw e;
        } catch (NoSuchAlgorithmException e)
        {
            // The missing digest is wrapped in an IOException, so callers handle a single
            // exception type.
            throw new IOException("unSupport Md5 algorithm", e);
        } finally
        {
            if (is != null)
                Util.closeQuietly(is);
        }
    }

    @Override
    public long getWrittenBytes()
    {
        // Returns 0 until writeTo has created a ProgressSink.
        return progressSink != null ? progressSink.bytesWritten : 0;
    }

    @Override
    public void setProgressListener(ProgressListener listener)
    {
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException
    {
        // The source size is measured only once, checking stream, file, content and uri in that
        // order; a url source is never measured.
        if (cachedLength < 0)
        {
            if (stream != null)
                cachedLength = stream.available();
            else if (file != null)
                cachedLength = file.length();
            else if (content != null)
                cachedLength = content.length;
            else if (uri != null)
                cachedLength = AppUtils.getFileSize(uri, resolver);
        }
        // With an unknown or empty source, maxLength alone is returned, or -1 when it is not set;
        // e.g. maxLength 500 gives 500.
        if (cachedLength <= 0)
            return Math.max(maxLength, -1);
        // With no limit the slice is what follows rangeStart; e.g. size 1000 and rangeStart 200
        // give 800.
        if (maxLength <= 0)
            return Math.max(cachedLength - rangeStart, -1);
        // Otherwise the smaller of that rest and the limit; size 1000, rangeStart 200 and
        // maxLength 300 give 300.
        return Math.min(cachedLength - rangeStart, maxLength);
    }

    @Override
    public MediaType contentType()
    {
        // With no mime type set this returns null, and the body then has no content type.
        return mimeType != null ? MediaType.parse(mimeType) : null;
    }

    /**
     * Returns a new stream at rangeStart, or null when no source is set; the caller must close it.
     */
    public InputStream openInputStream() throws IOException
    {
        InputStream is = null;
        if (content != null) //内存缓存
            is = new ByteArrayInputStream(content);
        else if (stream != null)
        {
            //是内存流，需要缓存到文件里
            try
            {
                FileOutputStream fos = null;
                try
                {
                    // Overwrites file with the copied data; a null file makes this constructor
                    // throw before anything is copied.
                    fos = new FileOutputStream(file);
                    byte[] buff = new byte[8192];
                    int len = 0;
                    // contentLength already subtracts rangeStart, so available is the number of
                    // bytes to copy after the skip.
                    long size = 0, available = contentLength();
                    if (available < 0) //长度不确定，需要直到流尽头
                        available = Long.MAX_VALUE;
                    // Moves to the slice start before copying, so the file holds only the slice.
                    if (rangeStart > 0)
                        stream.skip(rangeStart);
                    // Stops at the slice size or at the end of the stream; e.g. a 10000-byte slice
                    // reads 8192 bytes, then writes only 1808 bytes of the next buffer.
                    while (size < available && (len = stream.read(buff)) != -1)
                    {
                        fos.write(buff, 0, (int) Math.min(len, available - size));
                        size += len;
                    }
                    fos.flush();
                } finally
                {
                    if (fos != null)
                        Util.closeQuietly(fos);
                }
            } finally
            {
                // The source stream is closed even when the copy fails, and clearing it makes
                // every later open read the file.
                if (stream != null)
                    Util.closeQuietly(stream);
                // The copied file already starts at the range, so rangeStart is reset to stop the
                // skip below from applying twice, and cachedLength is cleared so the length is
                // taken from the copied file.
                stream = null;
                rangeStart = 0;
                cachedLength = -1;
            }
            //从文件读入
            is = new FileInputStream(file);
        } else if (file != null) //文件流
            is = new FileInputStream(file);
        else if (url != null) //URL
            is = url.openStream();
        else if (uri != null) //Content
            is = resolver.openInputStream(uri);
        // Covers every source except a stream just copied, whose rangeStart has been reset to 0.
        if (is != null && rangeStart > 0) //指定读取位置
        {
            is.skip(rangeStart);
        }
        return is;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException
    {
        BufferedSource source = null;
        InputStream is = null;
        try
        {
            is = openInputStream();
            if (is != null)
            {
                source = Okio.buffer(Okio.source(is));
                // Measured after openInputStream, so for a copied stream the length comes from its
                // file.
                long length = contentLength();
                // Each call replaces progressSink, so getWrittenBytes reports on the latest write.
                BufferedSink buffer = Okio.buffer(progressSink = new ProgressSink(sink, length, listener));
                // A known length copies exactly that many bytes, and Okio throws EOFException if
                // the source has fewer; a length of 0 or -1 copies until the source ends.
                if (length > 0)
                {
                    buffer.write(source, length);
                } else
                {
                    buffer.writeAll(source);
                }
                // Pushes the buffered bytes through the ProgressSink before it is closed below.
                buffer.flush();
            }
        } finally
        {
            if (is != null)
                Util.closeQuietly(is);
            if (source != null)
                Util.closeQuietly(source);
            if (progressSink != null)
                Util.closeQuietly(progressSink);
        }
    }

}
