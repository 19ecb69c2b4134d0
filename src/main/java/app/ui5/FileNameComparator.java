/*
 * Sorts directories before plain files, then sorts by name in descending order; the SortOptions
 * argument is ignored.
 */
package app.ui5;

import app.viewer.SortOptions;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator {
    public FileNameComparator(SortOptions sortOptions){
    }
    @Override
    public int compare(Object lhs, Object rhs) {
        File file1 = (File) lhs;
        File file2 = (File) rhs;
        // For two files named "a.txt" and "b.txt", "a.txt".compareTo("b.txt") is negative, so
        // "b.txt" sorts first.
        return (file1.isDirectory() && file2.isFile()) ? -1 :
                ((file1.isFile() && file2.isDirectory()) ? 1 :file2.getName().compareTo(file1.getName()));
    }
}
