/*
 * When tapped, this listener shows a tip, then on a separate named thread scans for Activity
 * subclasses, filters them, and writes each canonical class name to a log file under a folder
 * built from the base directory. The folder path is handed to AliasRequest.setLogDir before the
 * file is opened. Once writing ends, whether it succeeded or hit one of the caught I/O errors,
 * dismissing the tip is posted to the activity's handler.
 */
package app.ui8;

import android.app.Activity;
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

/**
 * Holds the owning settings activity, whose tip dialog and handler bracket the work done on each
 * click.
 */
public class ActivityLogClickListener implements View.OnClickListener {
    public final DebugSettingsActivity di;

    public ActivityLogClickListener(DebugSettingsActivity di) {
        this.di = di;
    }

    @Override
    public void onClick(View v) {
        // The tip is shown on the click thread before the task is started; the matching dismissal
        // is posted at the very end of run.
        this.di.showTip();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                FileOutputStream fileOut = null;
                BufferedOutputStream buf = null;
                try {
                    byte[] folderBytes = new byte[] {120^0x0C,108^0x09,127^0x0C,125^0x09};
                    Charset utf8 = StandardCharsets.UTF_8;
                    String folder = new String(folderBytes, utf8);
                    // The path is the base dir, a separator, the first folder name and a trailing
                    // separator, so the second name is appended directly below with no extra
                    // separator.
                    String logDir = AliasRequest.getBaseDir() + File.separator + folder + File.separator;
                    byte[] subFolderBytes = new byte[] {(byte)(0x59^0x38),(byte)(0x9D^0xFE),(byte)(0x4C^0x38),(byte)(0x97^0xFE),(byte)(0x4E^0x38),(byte)(0x97^0xFE),(byte)(0x4C^0x38),(byte)(0x87^0xFE)};
                    String subFolder = new String(subFolderBytes, utf8);
                    logDir += subFolder;
                    AliasRequest.setLogDir(logDir);
                    // Opening the stream truncates any existing file of this name, so each click
                    // rewrites the whole list; if the directory cannot be used, FileOutputStream
                    // throws FileNotFoundException and nothing is written.
                    String filePath = logDir + File.separator + AliasRequest.getLogFileName();
                    fileOut = new FileOutputStream(filePath);
                    buf = new BufferedOutputStream(fileOut);
                    // An empty prefix is passed together with the Activity base type and the
                    // activity target. The result goes through filterClasses before writing, and
                    // an empty list leaves an empty file.
                    List<Class<?>> posActivities = AliasRequest.scanClasses("", Activity.class, AliasRequest.Targets.activityTarget);
                    posActivities = AliasRequest.filterClasses(posActivities);
                    // one canonical class name per line
                    for (int i = 0; i < posActivities.size(); i++) {
                        Class c = posActivities.get(i);
                        String name = c.getCanonicalName();
                        name += "\n";
                        // This byte table gives the charset name used to encode each line;
                        // getBytes throws UnsupportedEncodingException if the name is unknown,
                        // which ends the loop early.
                        byte[] bytes = new byte[] {93 ^ 0x28, (byte) (0xec ^ 0x98), 78 ^ 0x28, (byte) (-75 ^ 0x98), 16 ^ 0x28};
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
                    // Closing the buffered stream flushes its pending bytes and also closes
                    // fileOut underneath it.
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
                // This sits after the finally block, so it runs once cleanup is done, including
                // after a caught failure, and the tip does not stay on screen.
                di.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        di.dismissTipDialog();
                    }
                });
            }
        };
        byte[] threadNameBytes = new byte[] {(byte)(0x9a ^ 0xce),(byte)(0x92 ^ 0xf7),(byte)(0xbd ^ 0xce),(byte)(0x83 ^ 0xf7),(byte)(0x9d ^ 0xce),(byte)(0x80 ^ 0xf7),(byte)(0xa7 ^ 0xce),(byte)(0x83 ^ 0xf7),(byte)(0xad ^ 0xce),(byte)(0x9f ^ 0xf7),(byte)(0x91 ^ 0xce),(byte)(0x90 ^ 0xf7),(byte)(0xab ^ 0xce),(byte)(0x99 ^ 0xf7),(byte)(0x8f ^ 0xce),(byte)(0x94 ^ 0xf7),(byte)(0xba ^ 0xce)};
        Charset utf8 = StandardCharsets.UTF_8;
        String threadName = new String(threadNameBytes, utf8);
        ThreadPools.startThread(task, threadName, 10);
    }
}
