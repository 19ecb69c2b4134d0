/*
 * Copies a file or a whole directory tree to a target path, asking an optional ConflictResolver
 * what to do whenever the target already exists. copy validates its arguments and dispatches to
 * the file or directory copier. The directory copier lists each level through openDirectory,
 * copies its files, releases the listing and then recurses into the queued subdirectories. A
 * result of 1 from any level aborts every caller. NameArray and DirectoryListing wrap name arrays
 * as releasable iterables, and DirectoryListing can split its names into files and directories on
 * demand for FileUtils deletion.
 */
package app.crash;

import android.text.TextUtils;

import app.common.utils.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

public class FileCopier {

    /**
     * Null paths throw NullPointerException and empty ones throw IllegalArgumentException. A
     * missing source is ignored, and the helpers' result codes are dropped.
     */
    public static void copy(String srcPath, String dstPath, ConflictResolver resolver) {

        if (srcPath == null || dstPath == null) {
            throw new NullPointerException();
        }
        if (("").equals(srcPath) || ("").equals(dstPath)) {
            throw new IllegalArgumentException();
        }

        File srcFile = new File(srcPath);

        if (!srcFile.exists()) {
            return;
        }

        if (srcFile.isDirectory()) {
            copyDirectoryWithPolicy(srcFile, dstPath, resolver);
        } else {
            copyFileWithPolicy(srcFile, dstPath, resolver);
        }
    }

    /**
     * Returns true only when both streams opened and every byte was copied and flushed. A
     * FileNotFoundException from either open skips the copy, the streams that did open are closed
     * at the end, and false comes back.
     */
    public static boolean copyFile(File source, File dest) {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(dest);
        } catch (FileNotFoundException e) {
            // whatever was opened is closed below
        } catch (RuntimeException | Error e) {
            // A RuntimeException or Error during opening closes any opened input before being
            // rethrown.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            throw e;
        }

        if (in != null && out != null) {
            boolean succeeded = true;
            InputStream input = null;
            OutputStream output = null;
            
            try {
                input = new BufferedInputStream(in);
                output = new BufferedOutputStream(out);

                int len = 0;
                // Copies in 4096-byte chunks until read returns -1; an IOException mid-copy only
                // marks the result as failed.
                byte[] buffer = new byte[4096];
                
                while (-1 != (len = input.read(buffer))) {
                    output.write(buffer, 0, len);
                }
                output.flush();
                
            } catch (IOException e) {
                succeeded = false;
            } finally {

                // The buffered wrappers close first so their pending bytes reach the file streams;
                // errors while closing are printed and do not change the result.
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return succeeded;
        }

        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Despite its name, dstDirectory is the full target file path. Returns 1 only when the
     * resolver answers 1 for an existing target, and 0 in every other case.
     */
    public static int copyFileWithPolicy(File source, String dstDirectory, ConflictResolver resolver) {
        if (null != resolver) {
            source.getPath();
        }

        try {
            File dest = new File(dstDirectory);

            if (dest.exists()) {
                // Without a resolver the code stays 0, so an existing target is left alone.
                int res = 0;
                if (null != resolver) {
                    res = resolver.resolve(dest);
                }

                if (res == 1) {
                    return 1;

                } else if (res == 2) {
                    try {
                        // Passing true lets a directory at the target path be removed as well; a
                        // target that survives deletion is skipped.
                        FileUtils.deleteFile(dest, true);
                    } catch (Exception e) {
                        // checked through dest.exists() below
                    }
                    if (dest.exists()) {
                        return 0;
                    }

                } else {
                    return 0;
                }
            }

            // the copy result does not change the returned code
            try {
                copyFile(source, dest);
            } catch (Throwable e) {
                return 0;
            }
            return 0;

        } finally {
            if (null != resolver) {
                source.getPath();
            }
        }
    }

    /**
     * Returns 1 as soon as the resolver answers 1 for any target in the tree, otherwise 0. An
     * unreadable source, or a target directory that cannot be created, also gives 0 with nothing
     * copied at that level.
     */
    public static int copyDirectoryWithPolicy(File source, String dstDirectory, ConflictResolver resolver) {
        if (null != resolver) {
            source.getPath();
        }

        try {
            File dest = new File(dstDirectory);

            // An existing directory is merged into, so the resolver is consulted only when a
            // non-directory blocks the path.
            if (dest.exists() && !dest.isDirectory()) {
                int res = 0;
                if (null != resolver) {
                    res = resolver.resolve(dest);
                }

                if (res == 1) {
                    return 1;

                } else if (res == 2) {

                    try {
                        // The blocking entry is not a directory, so deleteFile removes it
                        // directly.
                        FileUtils.deleteFile(dest, false);

                    } catch (Exception e) {
                        // checked through dest.exists() below
                    }
                    if (dest.exists()) {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }

            if (!(dest.exists() || dest.mkdirs())) {
                return 0;
            }

            ListingHandle handle = openDirectory(source.getPath());

            if (null == handle) {
                return 0;
            }

            String srcDir = AppUtils.ensureTrailingSeparator(source.getPath());
            String dstDir = AppUtils.ensureTrailingSeparator(dstDirectory);

            // Subdirectories are queued and copied only after the listing is released, so no more
            // than one listing is held at once and files are copied before subdirectories.
            LinkedList<String> childDirList = new LinkedList<String>();

            try {

                for (String filename : handle) {
                    File file = new File(srcDir + filename);

                    if (file.isDirectory()) {

                        childDirList.offer(filename);

                    } else {

                        int copyResult = copyFileWithPolicy(file, dstDir + filename, resolver);
                        if (1 == copyResult) {
                            // A stop answer for one file ends this level and, through the same
                            // check in each caller, the whole copy.
                            return 1;
                        }
                    }
                }

            } finally {
                handle.release();
            }

            String dir;

            // Subdirectories are copied in listing order, each one fully before the next.
            while ((dir = childDirList.poll()) != null) {

                File file = new File(srcDir + dir);

                int copyResult = copyDirectoryWithPolicy(file, dstDir + dir, resolver);
                if (1 == copyResult) {
                    return 1;
                }
            }
            return 0;

        } finally {
            if (null != resolver) {
                source.getPath();
            }
        }
    }

    /**
     * Decides what happens with an existing target: 1 stops the copy,
     * 2 deletes the target and copies over it, anything else skips it.
     */
    public interface ConflictResolver {

        int resolve(File destFile);

        abstract class AbstractConflictResolver implements ConflictResolver {
        }
    }



    /**
     * File.list returns null when the path is not a readable directory, and then null is returned
     * instead of a listing.
     */
    public static ListingHandle openDirectory(String path) {

        String[] files = new File(path).list();
        if (files != null) {
            return new DirectoryListing(path, files);
        }
        return null;
    }

    public interface ReleasableIterable extends Iterable<String> {

        void release();

    }

    public static class NameArray implements ReleasableIterable {


        public String[] names;

        public NameArray(String[] names) {
            Objects.requireNonNull(names);
            this.names = names;
        }

        @Override
        public Iterator<String> iterator() {

            // The array and its length are captured here, so an iterator already handed out keeps
            // working after release(). A new iterator() call after release throws
            // NullPointerException.
            final Object[] array = names;
            Objects.requireNonNull(array);
            final int size = array.length;
            return new Iterator<String>() {

                private int index = 0;

                @Override
                public boolean hasNext() {
                    return index < size;
                }

                @Override
                public String next() {
                    return (String) array[index++];
                }

                @Override
                public void remove() {
                    // Removal is unsupported because the backing array has a fixed size.
                    throw new UnsupportedOperationException();
                }

            };
        }


        @Override
        public void release() {
            names = null;
        }
    }


    public interface ListingHandle extends ReleasableIterable {

    }
    public static class DirectoryListing extends NameArray implements ListingHandle {

        public String path = null;
        /**
         * Both subsets stay null until splitEntries fills them, and a caller may take either over
         * by nulling the field.
         */
        public NameArray files = null;
        public NameArray directories = null;

        public DirectoryListing(String path, String[] names) {
            super(names);
            this.path = path;
            // The super call checks names first, so a null array throws NullPointerException
            // before an empty path can throw IllegalArgumentException.
            if (TextUtils.isEmpty(path)) {
                throw new IllegalArgumentException();
            }
        }

        /**
         * This is a linear scan, so splitting against a known subset costs names times subset size
         * comparisons.
         */
        public final boolean containsName(String[] names, String name) {
            for (String other : names) {
                if (other.equals(name)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Fills whichever of files and directories is missing. With neither known, it checks each
         * name on disk; with one known, the other becomes every name not in it. Does nothing when
         * both are set or after release. Example: names {a, b.txt}, where a is a directory, give
         * files {b.txt} and directories {a}.
         */
        public final void splitEntries() {
            if (directories == null) {
                if (files != null) {
                    if (names == null) {
                        return;
                    }
                    if (files.names == null || files.names.length == 0) {
                        // An empty file subset means every name is a directory, so a copy of the
                        // whole array is used.
                        this.directories = new NameArray(Arrays.copyOf(names, names.length));
                        return;
                    }
                    ArrayList<String> dirList = new ArrayList<String>();
                    for (String name : names) {
                        if (containsName(files.names, name)) {
                            continue;
                        }
                        dirList.add(name);
                    }
                    this.directories = new NameArray(dirList.toArray(new String[dirList.size()]));
                } else {
                    if (names == null) {
                        return;
                    }
                    ArrayList<String> fileList = new ArrayList<String>();
                    ArrayList<String> dirList = new ArrayList<String>();
                    for (String name : names) {
                        if (new File(path, name).isDirectory()) {
                            dirList.add(name);
                        } else {
                            fileList.add(name);
                        }
                    }
                    this.files = new NameArray(fileList.toArray(new String[fileList.size()]));
                    this.directories = new NameArray(dirList.toArray(new String[dirList.size()]));
                }
            } else if (files == null) {
                if (names == null) {
                    return;
                }
                if (directories.names == null || directories.names.length == 0) {
                    this.files = new NameArray(Arrays.copyOf(names, names.length));
                } else {
                    ArrayList<String> fileList = new ArrayList<String>();
                    for (String name : names) {
                        if (containsName(directories.names, name)) {
                            continue;
                        }
                        fileList.add(name);
                    }
                    this.files = new NameArray(fileList.toArray(new String[fileList.size()]));
                }
            }

        }

        /**
         * Releases the subsets too, so a caller that took a subset over must release it itself.
         */
        @Override
        public void release() {
            if (directories != null) {
                directories.release();
                directories = null;
            }
            if (files != null) {
                files.release();
                files = null;
            }
            names = null;
        }
    }

}
