/*
 * Writes a directory tree into a zip file. zipFolder opens the output stream and calls addEntry
 * with the parent of srcRoot as the base and the folder name as the relative path, so every entry
 * name starts with that folder's name. addEntry walks the tree recursively through FileCopier
 * listings, writing files as entries and empty directories as entries that end in a separator.
 */
package app.diagnostics2;

import app.crash.FileCopier;
import app.text.CommonHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogZipper {
    // Adds a file, or a directory recursively, to the zip under its path relative to rootDir
    public static void addEntry(String rootDir, String relativePath, ZipOutputStream zos) throws Exception {
        // Example: for srcRoot /a/logs, rootDir is "/a/" and relativePath "logs", so a file inside
        // becomes entry "logs/x.txt".
        File current = new File(CommonHelper.concatStrings(rootDir, relativePath));
        if (current.isFile()) {
            ZipEntry entry = new ZipEntry(relativePath);
            FileInputStream in = new FileInputStream(current);
            zos.putNextEntry(entry);
            byte[] buf = new byte[1024];
            int len;
            // The file is copied in 1024-byte chunks; the next putNextEntry call closes this
            // entry.
            while ((len = in.read(buf, 0, 1024)) != -1) {
                zos.write(buf, 0, len);
            }
            in.close();
            return;
        }

        // A path that is neither a file nor a listable directory adds no entry.
        FileCopier.ListingHandle listing = FileCopier.openDirectory(current.getPath());
        if (listing == null) {
            if (listing != null) {
                ((FileCopier.ReleasableIterable) listing).release();
            }
            return;
        }

        try {
            int count = ((FileCopier.NameArray) listing).names.length;
            // An empty directory gets its own entry ending in a separator, so it still appears in
            // the archive.
            if (count <= 0) {
                zos.putNextEntry(new ZipEntry(relativePath + File.separator));
            }
            for (int i = 0; i < count; i++) {
                addEntry(rootDir, relativePath + File.separator + ((FileCopier.NameArray) listing).names[i], zos);
            }
        } finally {
            ((FileCopier.ReleasableIterable) listing).release();
        }
    }

    public static void zipFolder(String srcRoot, String zipPath) throws Exception {
        if (srcRoot == null || zipPath == null) {
            return;
        }
        ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipPath));
        File root = new File(srcRoot);
        // The parent path plus a separator forms rootDir, which addEntry concatenates with each
        // relative path.
        addEntry(root.getParent() + File.separator, root.getName(), zipOut);
        zipOut.flush();
        zipOut.close();
    }
}
