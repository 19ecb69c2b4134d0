/*
 * Wraps a File model in a FileData resource without opening or reading the file.
 */
package app.file;

import java.io.File;
import java.io.IOException;

import app.transform.d_2;
import w2.j_2;

public class FileDecoderFactory implements d_2 {

    @Override
    public j_2 a(Object model, int width, int height) throws IOException {
        // A model that is not a File throws ClassCastException, and a null one fails in FileData's
        // constructor. Width and height are ignored.
        File file = (File) model;

        return new FileData(file);
    }

    @Override
    public String getId() {
        String id = "";
        return id;
    }

}
