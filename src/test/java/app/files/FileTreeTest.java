package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.io.FileWalkDirection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTreeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static List<File> walk(File root, FileWalkDirection direction) {
        List<File> files = new ArrayList<>();
        Iterator<File> it = new FileTree(root, direction).iterator();
        while (it.hasNext()) {
            files.add(it.next());
        }
        return files;
    }

    @Test
    public void bottomUpGivesEveryFileBeforeItsDirectoryAndTopDownTheDirectoryFirst() throws Exception {
        File root = tmp.newFolder("root");
        File sub = new File(root, "sub");
        sub.mkdir();
        File a = new File(root, "a.txt");
        a.createNewFile();
        File b = new File(sub, "b.txt");
        b.createNewFile();

        List<File> up = walk(root, FileWalkDirection.BOTTOM_UP);
        assertEquals(4, up.size());
        assertEquals(root, up.get(3));
        assertEquals(true, up.indexOf(b) < up.indexOf(sub));

        List<File> down = walk(root, FileWalkDirection.TOP_DOWN);
        assertEquals(4, down.size());
        assertEquals(root, down.get(0));
        assertEquals(true, down.indexOf(sub) < down.indexOf(b));
    }

    @Test
    public void aMissingRootGivesNothingAndASingleFileGivesItself() throws Exception {
        assertFalse(new FileTree(new File(tmp.getRoot(), "missing"), FileWalkDirection.TOP_DOWN).iterator().hasNext());

        File single = tmp.newFile("single.txt");
        List<File> files = walk(single, FileWalkDirection.BOTTOM_UP);
        assertEquals(1, files.size());
        assertEquals(single, files.get(0));
    }
}
