/*
 * Writes a zip archive to disk. open builds a FileOutputStream, BufferedOutputStream and
 * ZipOutputStream chain held in public fields, addFile and addPath append entries through it, and
 * close or remove end it. Failures come back as negative return codes; caught exceptions are
 * printed and swallowed. Calls must go open, then any number of adds, then close: adds made before
 * open or after close return -2.
 */
package com.im.imlogic;

import stringbuild.BuilderFactory;

import stringjoin.StringJoin;

import stringprefix.PrefixBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class IMZFile {
    /**
     * open sets the three streams together and close nulls them together. invalid() counts the
     * archive as open only while all three are non-null.
     */
    public ZipOutputStream          mZOS = null;
    public BufferedOutputStream     mBOS = null;
    public FileOutputStream         mFOS = null;
    private String                  mZFName = null;

    public IMZFile() {

    }

    // Decodes an obfuscated string by XOR-ing the data with the repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        // k wraps to 0 at the key's end, so a key shorter than the data repeats. The data array is
        // changed in place before it is turned into UTF-8 text.
        for (int i = 0, k = 0; i < data.length; ++i, ++k) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public boolean invalid() {
        if (null == mFOS) {
            return true;
        }
        if (null == mBOS) {
            return true;
        }
        if (null == mZOS) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 on success and -1 for an empty name. Returns -2 when already open, -10 when the
     * file exists and removal is not allowed, and -11 when the existing file cannot be deleted.
     */
    public int open(String zFName, boolean enableRemoveOnExist) {
        if (null == zFName || zFName.isEmpty()) {
            return -1;
        }
        if (!invalid()) {
            return -2;
        }
        File file = new File(zFName);
        if (file.exists()) {
            if (!enableRemoveOnExist) {
                return -10;
            }
            if (!file.delete()) {
                return -11;
            }
        }
        try {
            mFOS = new FileOutputStream(zFName);
            mBOS = new BufferedOutputStream(mFOS);
            mZOS = new ZipOutputStream(mBOS);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A failed constructor leaves the later streams null, so this check turns any caught
        // exception into -10.
        if (null == mFOS || null == mBOS || null == mZOS) {
            return -10;
        }
        mZFName = zFName;
        return 0;
    }

    /**
     * Copies one file into a new entry. When fileName is empty, the entry is named after the last
     * piece of filePath split on a decoded separator. A path that splits into nothing gives -3 and
     * an empty last piece gives -4. An input that cannot be opened gives -10 or -11, an entry that
     * cannot be started gives -20, and a failed copy gives -21.
     */
    public int addFile(String filePath, String fileName) {
        if (null == filePath || filePath.isEmpty()) {
            return -1;
        }
        if (invalid()) {
            return -2;
        }
        if (null == fileName || fileName.isEmpty()) {
            String[] contentList = filePath.split(xorDecode(new byte[]{0x4A}, new byte[]{0x65, 0x5E}));
            if (null == contentList || 0 >= contentList.length) {
                return -3;
            }
            fileName = contentList[contentList.length - 1];
            if (null == fileName || fileName.isEmpty()) {
                return -4;
            }
        }
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try {
            fis = new FileInputStream(filePath);
            bis = new BufferedInputStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (null == fis) {
            return -10;
        }
        if (null == bis) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return -11;
        }
        ZipEntry entry = new ZipEntry(fileName);
        boolean isPut = true;
        try {
            mZOS.putNextEntry(entry);
        } catch (IOException e) {
            e.printStackTrace();
            isPut = false;
        } catch (Exception e) {
            e.printStackTrace();
            isPut = false;
        } catch (Throwable e) {
            e.printStackTrace();
            isPut = false;
        }
        // The copy runs only after the entry has started. The entry is left open here:
        // ZipOutputStream closes it on the next putNextEntry or on close.
        boolean isSuccess = isPut ? (0 == addFileBuffer(bis)) : false;
        // Both input streams are closed before the error codes are checked, so the -20 and -21
        // results still release the source file.
        try {
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!isPut) {
            return -20;
        }
        if (!isSuccess) {
            return -21;
        }
        return 0;
    }

    /**
     * Adds the regular files under pathPrefix joined with pathName, naming their entries under
     * zPathName. It recurses into subdirectories while depth is above 0: depth 0 adds only the top
     * directory's files, and depth 1 adds one level below. Returns -10 for a missing directory and
     * -11 for one that lists nothing. A failed nested addPath gives -20 and a failed addFile gives
     * -21, so an empty subdirectory makes the parent return -20.
     */
    public int addPath(String pathPrefix, String pathName, String zPathName, int depth) {
        if (null == pathPrefix || 0 >= pathPrefix.length()) {
            return -1;
        }
        // pathName and zPathName get a decoded suffix when it is missing, or a decoded default
        // when empty. Child names can then be appended directly, both for the recursive call and
        // for entry names.
        if (null == pathName || pathName.isEmpty()) {
            pathName = xorDecode(new byte[]{(byte)0xDF}, new byte[]{(byte)0xF0, (byte)0xD4});
        } else {
            if (!pathName.substring(pathName.length() - 1).contentEquals(xorDecode(new byte[]{0x43}, new byte[]{0x6C, (byte)0x99}))) {
                pathName = StringJoin.join(pathName, xorDecode(new byte[]{(byte)0xED}, new byte[]{(byte)0xC2, (byte)0xC6}));
            }
        }
        File path = new File(StringJoin.join(pathPrefix, pathName));
        if (!path.exists()) {
            return -10;
        }
        File[] subList = path.listFiles();
        if (null == subList || 0 >= subList.length) {
            return -11;
        }
        if (null == zPathName || zPathName.isEmpty()) {
            zPathName = xorDecode(new byte[]{(byte)0xD8}, new byte[]{(byte)0xF7, (byte)0x12});
        } else {
            byte[] zNameData = null;
            try {
                zNameData = zPathName.getBytes(xorDecode(new byte[]{}, new byte[]{(byte)0x94, (byte)0xD9}));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Only the last byte is compared with '/'. A name that cannot be encoded also gets the
            // suffix.
            if (null == zNameData ||
                    0 >= zNameData.length ||
                    '/' != zNameData[zNameData.length - 1]) {
                zPathName = StringJoin.join(zPathName, xorDecode(new byte[]{'|'}, new byte[]{0x53, (byte)0xE8}));
            }
        }
        for (int i = 0; i < subList.length; ++i) {
            File file = subList[i];
            if (file.isDirectory()) {
                if (0 < depth) {
                    int ret = addPath(pathPrefix, PrefixBuilder.create(pathName).append(file.getName()).toString(), PrefixBuilder.create(zPathName).append(file.getName()).toString(), depth - 1);
                    if (0 != ret) {
                        return -20;
                    }
                }
            } else if (file.isFile()) {
                // The source path is the prefix, a decoded separator, pathName and the file name.
                // The entry name is zPathName plus the file name, so archive paths do not include
                // pathPrefix.
                int ret = addFile(BuilderFactory.create(pathPrefix).append(xorDecode(new byte[]{(byte)0xF9}, new byte[]{(byte)0xD6, (byte)0xBA})).append(pathName).append(file.getName()).toString(), PrefixBuilder.create(zPathName).append(file.getName()).toString());
                if (0 != ret) {
                    return -21;
                }
            }
        }
        return 0;
    }

    /**
     * Streams the input into the current entry 16384 bytes at a time until read returns -1. Read
     * errors give -10 to -12 and write errors give -20 to -22; an empty input writes nothing and
     * returns 0.
     */
    private int addFileBuffer(BufferedInputStream bis) {
        byte[] buffer = new byte[16384];
        while (true) {
            int len = 0;
            try {
                len = bis.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
                return -10;
            } catch (Exception e) {
                e.printStackTrace();
                return -11;
            } catch (Throwable e) {
                e.printStackTrace();
                return -12;
            }
            if (-1 == len) {
                break;
            }
            try {
                mZOS.write(buffer, 0, len);
            } catch (IOException e) {
                e.printStackTrace();
                return -20;
            } catch (Exception e) {
                e.printStackTrace();
                return -21;
            } catch (Throwable e) {
                e.printStackTrace();
                return -22;
            }
        }
        return 0;
    }

    /**
     * Closing the ZipOutputStream first finishes the archive through the lower streams before they
     * close. Each field is nulled even when its close throws, so the object reads as invalid
     * afterwards and open can be called again.
     */
    public void close() {
        if (null != mZOS) {
            try {
                mZOS.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mZOS = null;
        }
        if (null != mBOS) {
            try {
                mBOS.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mBOS = null;
        }
        if (null != mFOS) {
            try {
                mFOS.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mFOS = null;
        }
    }

    /**
     * Does nothing once closed, since invalid() then holds. While the archive is open, it closes
     * the streams and deletes the file at the path given to open.
     */
    public void remove() {
        if (invalid()) {
            return;
        }
        close();
        File file = new File(mZFName);
        if (!file.exists()) {
            return;
        }
        file.delete();
    }
}
