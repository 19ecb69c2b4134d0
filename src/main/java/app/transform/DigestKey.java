package app.transform;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/** A cache key that writes its identity into a digest, from which its hashed name is made. */
public interface DigestKey {
    void updateDigest(MessageDigest digest) throws UnsupportedEncodingException;
}
