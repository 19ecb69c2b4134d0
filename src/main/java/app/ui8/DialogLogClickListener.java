/*
 * On click, this listener shows a tip and starts a named task that finds Dialog subclasses,
 * filters and sorts them, and writes one canonical name per line into a log file. The directory is
 * made from the base dir plus two fixed folder names and is stored with setLogDir before the file
 * opens. The tip is dismissed by a post to the activity's handler once the file is closed.
 */
package app.ui8;

import android.app.Dialog;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.util3.AliasRequest;
import app.exec.ThreadPools;

public class DialogLogClickListener implements View.OnClickListener {
    public final DebugSettingsActivity di;

    public DialogLogClickListener(DebugSettingsActivity di) {
        this.di = di;
    }

    @Override
    public void onClick(View v) {
        // The tip goes up before the task is launched; the task's last step posts its dismissal
        // back to the handler.
        this.di.showTip();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                FileOutputStream fileOut = null;
                BufferedOutputStream buf = null;
                try {
                    byte[] folderBytes = new byte[] {(byte) (0x8f ^ 0xfb), (byte) (0x19 ^ 0x7c), (byte) (0x88 ^ 0xfb), (byte) (0x08 ^ 0x7c)};
                    Charset utf8 = StandardCharsets.UTF_8;
                    String folder = new String(folderBytes, utf8);
                    // The trailing separator is already in place, so the second folder name is
                    // concatenated directly after it.
                    String p = AliasRequest.getBaseDir() + File.separator + folder + File.separator;
                    byte[] subFolderBytes = new byte[] {64 ^ 0x24, 122 ^ 0x13, 69 ^ 0x24, 127 ^ 0x13, 75 ^ 0x24, 116 ^ 0x13, 87 ^ 0x24};
                    String subFolder = new String(subFolderBytes, utf8);
                    p += subFolder;
                    // The log dir is recorded before opening the file, so AliasRequest holds the
                    // new path even if opening then fails.
                    AliasRequest.setLogDir(p);
                    String filePath = p + File.separator + AliasRequest.getLogFileName();
                    // Any existing file is truncated, so each click replaces the previous listing
                    // rather than adding to it.
                    fileOut = new FileOutputStream(filePath);
                    buf = new BufferedOutputStream(fileOut);
                    // Scanning uses an empty prefix, the Dialog base type and the dialog target.
                    List<Class<?>> posDialogs = AliasRequest.scanClasses("", Dialog.class, AliasRequest.Targets.dialogTarget);
                    posDialogs = AliasRequest.filterClasses(posDialogs);
                    // Unlike the activity listing, the filtered list here is also sorted before it
                    // is written.
                    posDialogs = AliasRequest.sortClasses(posDialogs);
                    // one canonical class name per line
                    for (int i = 0; i < posDialogs.size(); i++) {
                        Class c = posDialogs.get(i);
                        String name = c.getCanonicalName();
                        name += "\n";
                        // The charset name is rebuilt from this byte table on each pass; an
                        // unknown name makes getBytes throw UnsupportedEncodingException and stops
                        // the loop.
                        byte[] bytes = new byte[] {102 ^ 0x13, (byte) (0x8d ^ 0xf9), 117 ^ 0x13, (byte) (0xd4 ^ 0xf9), 43 ^ 0x13};
                        Charset forName = StandardCharsets.UTF_8;
                        String fmt = new String(bytes, forName);
                        buf.write(name.getBytes(fmt));
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing the buffer flushes the last lines and closes the file stream it
                    // wraps.
                    if (buf != null) {
                        try {
                            buf.flush();
                            buf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fileOut != null) {
                        try {
                            fileOut.flush();
                            fileOut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Posting after the finally block returns the dismissal to the handler's thread
                // once the file has been released.
                di.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        di.dismissTipDialog();
                    }
                });
            }
        };
        byte[] threadNameBytes = new byte[] {(byte) (0x2e ^ 0x49), (byte) (0xa6 ^ 0xc3), (byte) (0x3d ^ 0x49), (byte) (0x82 ^ 0xc3), (byte) (0x25 ^ 0x49), (byte) (0xaf ^ 0xc3), (byte) (0x0d ^ 0x49), (byte) (0xaa ^ 0xc3), (byte) (0x28 ^ 0x49), (byte) (0xaf ^ 0xc3), (byte) (0x26 ^ 0x49), (byte) (0xa4 ^ 0xc3), (byte) (0x3a ^ 0x49)};
        Charset utf8 = StandardCharsets.UTF_8;
        String threadName = new String(threadNameBytes, utf8);
        ThreadPools.startThread(task, threadName, 10);
    }
}
