/*
 * Holds a file's name, size and bytes, and whether the file has been completed.
 */
package chat;

public class FileInfo{
    public String name;
    public int size;
    public byte[] data;
    public boolean completed;
}
