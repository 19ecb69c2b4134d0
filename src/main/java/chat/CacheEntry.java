/*
 * Describes a cached byte payload with optional loader and validator callbacks, an expiry time and
 * a parent entry.
 */
package chat;

public class CacheEntry {
    public boolean enabled;

    public interface Loader{
        byte[] load(CacheEntry entry);
    }

    public interface  Validator{
        boolean validate(CacheEntry entry,FileInfo file);
    }

    public long expireTime;
    public CacheEntry parent;

    public Loader loader;
    public byte[] data;
    public byte[] cachedData;
    public Validator validator;

    public boolean isValid(){
        // Valid only when the entry is enabled, expireTime is positive, and either data or a
        // loader is present.
        return (data!=null||loader!=null)&&expireTime>0&&enabled;
    }
}
