/*
 * Opens application assets, falling back to a bundled archive when an asset cannot be opened
 * directly. openAsset first asks AssetManager; on a miss it extracts the archive once, under a
 * lock, into the directory chosen by resolveCachePath. To do this it calls copyAssetToFile, trying
 * first an XOR-encoded packed asset whose 32-byte header XorHeader parses, then a plain zip asset.
 * The opened ZipFile is kept in the static zipHolder, and later misses are served from its
 * entries. If extraction or opening fails, zipEnabled becomes false and the archive is not tried
 * again. The static app field must be set, or every lookup returns null.
 */
package app.resource;

import android.app.Application;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class AssetExtractor {
    static public Application app;
    static public String cacheDir;
    static public ZipFileHolder zipHolder;
    static public boolean zipEnabled = true;

    /** The extracted asset archive, kept open once it has opened. */
    public static final class ZipFileHolder {
        public ZipFile zipFile;
    }

    public interface DecodeFilter{

    }

    public static class XorHeader{
        public int magic;
        public int version;
        public int headerSize;
        public int payloadLength;
        public byte[] key = {0,0,0,0,0,0,0,0};

        /**
         * Reads little-endian fields: six ints take 24 bytes (two of them skipped) and the key
         * takes 8, which adds up to the 32 bytes required to be available. With fewer bytes
         * available, every field stays zero, and isInvalid rejects the header. An IOException
         * leaves only the fields read so far.
         */
        public XorHeader(InputStream inputStream) {
            EndianDataInput edi = new EndianDataInput(inputStream);
            edi.byteOrder = ByteOrder.LITTLE_ENDIAN;

            try {
                if(inputStream.available() < 32){
                    return;
                }

                magic = edi.readInt();
                version = edi.readInt();
                headerSize = edi.readInt();
                edi.readInt();
                payloadLength = edi.readInt();
                edi.readInt();
                edi.read(key);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * A header is accepted only with the expected magic, version 1, a header size of 32 and a
         * positive payload length, along with the key check.
         */
        public boolean isInvalid(){

            if(0x21474b50 != magic){
                return true;
            }

            if(1 != version){
                return true;
            }

            if(32 != headerSize){
                return true;
            }

            if(0 >= payloadLength){
                return true;
            }

            if(key[0] == 0){
                return true;
            }

            return false;
        }
    }

    public static class XorFilter implements DecodeFilter{

    }

    /**
     * Copies an asset to filePath, decoding it when a filter is given, and returns true only when
     * as many bytes were written as the stream reported available after any header. An existing
     * file at the path is deleted first; a directory at that path returns false.
     */
    public static boolean copyAssetToFile(String assetName, String filePath, DecodeFilter filter){

        if(TextUtils.isEmpty(assetName)){
            return false;
        }

        if(TextUtils.isEmpty(filePath)){
            return false;
        }

        File f = new File(filePath);
        if(f.exists()){
            if(!f.isFile()){
                return false;
            }

            if(!f.delete()){
                return false;
            }
        }

        if(!f.exists()){
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        // Opened only after the target file is prepared, and closed on every path below that
        // follows.
        InputStream inputStream = openAsset(assetName);
        if(null == inputStream){
            return false;
        }

        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(filePath);
        }
        catch(FileNotFoundException fnfe){
            fnfe.printStackTrace();
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

        if(null == outputStream){
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        XorHeader xorHeader = null;

        if(filter != null){
            // The header is consumed from the stream here, so only the bytes after it reach the
            // file; an invalid header is set to null, which fails the copy on the first non-empty
            // read.
            xorHeader = new XorHeader(inputStream);
            if(xorHeader.isInvalid()){
                xorHeader = null;
            }
        }

        boolean isOK = true;
        int readIndex = 0;
        int size = 0;

        try {
            // available() is taken as the total length still to copy; for example, a 1000-byte
            // packed asset leaves 968 after its 32-byte header.
            size = inputStream.available();
        } catch (IOException e) {
            e.printStackTrace();
            size = -1;
        }

        if(size < 0){
            isOK = false;
        }
        else if(0 == size){
            // An empty asset leaves an empty file and counts as success.
            isOK = true;
        }
        else {
            byte[] buffer = new byte[16 * 1024];
            while(size > readIndex){

                int read = 0;
                try {
                    read = inputStream.read(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                    isOK = false;
                    break;
                }

                if(-1 == read){
                    break;
                }

                if(read == 0){
                    continue;
                }

                boolean keyDecodeOK = true;
                if(filter != null){
                    // A filter without a valid header stops the copy and fails it; without a
                    // filter, bytes are copied unchanged.
                    if(xorHeader == null || xorHeader.isInvalid()){
                        keyDecodeOK = false;
                    }
                }
                else{
                    keyDecodeOK = true;
                }

                if(!keyDecodeOK){
                    isOK = false;
                    break;
                }

                // undo the per-byte XOR obfuscation of the packed asset
                if(xorHeader != null){
                    // Each byte is XORed with every key byte in turn and then with its stream
                    // position, i + readIndex, so positions continue across 16 KiB chunks; for
                    // example, the second chunk starts at 16384. The compound assignment keeps
                    // only the low 8 bits of that position.
                    for(int i = 0; i < buffer.length; ++i){
                        for(int j = 0; j < xorHeader.key.length; ++j){
                            buffer[i] ^= xorHeader.key[j];
                        }
                        buffer[i] ^= (i + readIndex);
                    }
                }

                try {
                    outputStream.write(buffer, 0, read);
                } catch (IOException e) {
                    e.printStackTrace();
                    isOK = false;
                    break;
                }

                readIndex += read;
            }

            // A short copy, whether from early end of stream or a break, returns false but leaves
            // the partial file on disk.
            if(readIndex != size){
                isOK = false;
            }
        }

        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return isOK;
    }

    /**
     * Returns the cache directory joined with "/" and the name, or the bare directory when the
     * name is empty, for example "/x/files" and "assets.zip" give "/x/files/assets.zip". The first
     * lookup stores the directory in cacheDir, preferring the external files dir when storage is
     * mounted or not removable, else the internal files dir; null when neither is available.
     */
    public static String resolveCachePath(String string){

        String just = null;
        if(!TextUtils.isEmpty(cacheDir)){
            just = cacheDir;
        }
        else{

            if(null == app){
                return null;
            }

            if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                    !Environment.isExternalStorageRemovable()){

                File file = app.getExternalFilesDir(null);
                if (file != null) {
                    cacheDir = file.getPath();
                }
            }

            if(TextUtils.isEmpty(cacheDir)){
                File file = app.getFilesDir();
                if (file != null) {
                    cacheDir = file.getPath();
                }
            }

            just = cacheDir;
        }

        if(TextUtils.isEmpty(just)){
            return null;
        }

        if(!TextUtils.isEmpty(string)){
            just += "/" + string;
        }

        return just;
    }

    /**
     * Returns a stream for the asset from AssetManager if possible, otherwise from the extracted
     * archive entry of the same name, otherwise null; the caller owns and closes the stream.
     */
    public static InputStream openAsset(String assetName){

        if(TextUtils.isEmpty(assetName)){
            return null;
        }

        if(null == app){
            return null;
        }

        AssetManager assets = app.getAssets();
        if(assets == null){
            return null;
        }

        InputStream inputStream = null;
        try {
            inputStream = assets.open(assetName);
        }
        catch(IOException ioex){
            ioex.printStackTrace();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        if(null != inputStream){
            return inputStream;
        }

        // A missing "assets.zip" returns null here instead of being looked up inside the archive
        // it would itself provide.
        if(assetName.equalsIgnoreCase("assets.zip")){
            return inputStream;
        }

        // Reads the holder without the lock first; the lock and second null check below make
        // extraction run once even under concurrent misses.
        ZipFileHolder holder = zipHolder;
        if(holder == null){

            if(!zipEnabled){
                return inputStream;
            }

            // extract the bundled archive once and keep it open
            synchronized (ZipFileHolder.class) {

                if(zipHolder == null){

                    if(!zipEnabled){
                        return inputStream;
                    }

                    String zipPath = resolveCachePath("assets.zip");
                    if(TextUtils.isEmpty(zipPath)){
                        return inputStream;
                    }

                    {
                        // Any earlier extracted file is removed so the copy starts from a fresh
                        // file.
                        File file = new File(zipPath);
                        if(file.exists() && file.isFile()){
                            if(!file.delete()){
                                return inputStream;
                            }
                        }
                    }

                    // The encoded package is tried first and the plain archive second; if both
                    // fail, the archive is disabled for the rest of the process.
                    if(!copyAssetToFile("assets.pkg", zipPath, new XorFilter())){
                        if(!copyAssetToFile("assets.zip", zipPath, null)){

                            zipEnabled = false;
                            return inputStream;
                        }
                    }

                    holder = new ZipFileHolder();

                    {
                        boolean isLoadOK = true;

                        if (TextUtils.isEmpty(zipPath)) {
                            isLoadOK = false;
                        } else if (null != holder.zipFile) {
                            isLoadOK = false;
                        } else {
                            try {
                                holder.zipFile = new ZipFile(zipPath);
                            } catch (IOException ioex) {
                                ioex.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (holder.zipFile == null) {
                                isLoadOK = false;
                            } else {
                                isLoadOK = true;
                            }
                        }

                        // The holder is published only after the ZipFile opened; an open failure
                        // disables the archive instead.
                        if (!isLoadOK) {
                            zipEnabled = false;
                        } else {
                            zipHolder = holder;
                        }
                    }
                }
            }

            holder = zipHolder;
        }

        if(holder == null){
            return inputStream;
        }

        boolean isZipFail = true;
        {
            if (TextUtils.isEmpty(assetName)) {
                isZipFail = true;
            } else if (holder.zipFile == null) {
                isZipFail = true;
            } else {
                isZipFail = false;
            }
        }

        if(isZipFail) {
            inputStream = null;
        }
        else {
            // Entry names are matched exactly as passed; an absent entry returns null.
            ZipEntry zipEntry = holder.zipFile.getEntry(assetName);
            if(null == zipEntry){
                return inputStream;
            }

            try {
                inputStream = holder.zipFile.getInputStream(zipEntry);
            } catch (IOException ioex) {
                inputStream = null;
                ioex.printStackTrace();
            } catch (Exception e) {
                inputStream = null;
                e.printStackTrace();
            }
        }

        if(inputStream == null){
            return null;
        }

        return inputStream;
    }

}
