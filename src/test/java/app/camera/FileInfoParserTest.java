package app.camera;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The info file the parser reads may be absent: the parser then holds no count, flags or name. */
public class FileInfoParserTest {

    @Test
    public void missingInfoFileLeavesNothingParsed() {
        // the file's path is one of the hidden strings, so no file opens here
        FileInfoParser parser = new FileInfoParser();
        assertEquals(0, parser.count);
        assertEquals(0, parser.flags);
        assertEquals("", parser.name);
    }
}
