package app.live.config;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility methods for working with files. These methods implicitly drop filesystem-related
 * exceptions.
 */
public final class FileUtils {


    public static final int NO_FLAGS = 0;

    static {
        System.getProperty("line.separator");
    }

    /**
     * Deletes a directory together with all files and subdirectories in it.
     *
     * @param pathname the path of the directory
     * @return true if the path does not exist or the full tree has been deleted, false if the
     * path is not a directory or one or more files/directories in the tree could not be deleted.
     */
    public static boolean deleteRecursively(final File pathname) {
        // A path that does not exist counts as already deleted.
        if (!pathname.exists()) {
            return true;
        }

        if (pathname.isDirectory()) {
            final File[] files = pathname.listFiles();
            // listFiles returns null on an I/O error. Null or empty lists go straight to deleting
            // the directory itself.
            if (files != null && files.length != 0) {
                // Stops at the first failure and leaves the rest of the tree in place. Entries
                // that are neither file nor directory stay, so the final delete then fails.
                for (File file : files) {
                    if (file.isFile()) {
                        if (!file.delete()) {
                            return false;
                        }
                    } else if (file.isDirectory()) {
                        if (!deleteRecursively(file)) {
                            return false;
                        }
                    }
                }
            }

            // Only an empty directory can be deleted, so this must come after its contents.
            return pathname.delete();
        }

        // An existing path that is not a directory is left alone and reported as failure.
        return false;
    }

    /**
     * Creates a broadcast PendingIntent; it is immutable on SDK_INT &gt;= 23.
     */
    public static PendingIntent createBroadcast(Context context, int requestCode, Intent intent) {
        // FLAG_IMMUTABLE exists from API 23. FLAG_UPDATE_CURRENT replaces the extras of an
        // existing matching PendingIntent.
        if (Build.VERSION.SDK_INT >= 23) {
            return PendingIntent.getBroadcast(context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns null for a null, empty or whitespace-only path.
     */
    public static File toFile(String path) {
        // null, "" and "  " all count as blank.
        boolean blank = true;
        if (path != null) {
            for (int i = 0; i < path.length(); i++) {
                if (!Character.isWhitespace(path.charAt(i))) {
                    blank = false;
                    break;
                }
            }
        }
        if (blank) {
            return null;
        }
        return new File(path);
    }

    /**
     * 移动文件
     * 删除原文件
     */
    public static boolean moveFile(String inputPath, String outputPath) {
        final File input = toFile(inputPath);
        final File output = toFile(outputPath);
        // Source and target must differ; otherwise deleting the target would delete the source.
        if (input == null || output == null || input.equals(output)) {
            return false;
        }

        // 输入文件不存在，或者是一个目录，返回失败
        if (!input.exists() || !input.isFile()) {
            return false;
        }

        // 输出文件存在则尝试删除，删除失败就返回失败
        if (output.exists()) {
            // The old target is removed before copying, so it is lost even if the copy later
            // fails.
            if (!output.delete()) {
                return false;
            }
        }

        // 创建输出目录
        final File parent = output.getParentFile();
        // A bare name with no parent fails. The parent must exist, or be creatable, as a
        // directory.
        if (parent == null || (!parent.exists() && !parent.mkdirs()) || (parent.exists() && !parent.isDirectory())) {
            return false;
        }

        boolean result = false;
        try {
            // Copy then delete, so it also works across file systems. copyStream closes the input
            // stream.
            result = copyStream(output, new FileInputStream(input));
            if (result) {
                boolean deleteResult;
                // A source that is already gone counts as deleted. If the source cannot be deleted
                // the call returns false, but the copy stays.
                if (!input.exists() || (input.isFile() && input.delete())) {
                    deleteResult = true;
                } else {
                    deleteResult = false;
                }
                if (!deleteResult) {
                    result = false;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 从 输入流 拷贝数据到 文件
     *
     * @param output 输出文件
     * @param input  要写入输出的输入流
     */
    public static boolean copyStream(File output, InputStream input) {
        // Closes both the input and the output in every case, so the caller gives up the input
        // stream. Returns false on an IOException, possibly leaving a partial file.
        boolean result = false;
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(output));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, len);
            }
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }
}
