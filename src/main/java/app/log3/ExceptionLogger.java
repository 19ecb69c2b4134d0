/*
 * Acts as an RxJava Consumer for errors; accept casts its argument to Throwable and builds an
 * Exception from that throwable's message. The class also runs a repeating two-byte XOR pass in
 * its static initializer when it loads.
 */
package app.log3;

import java.nio.charset.StandardCharsets;

import io.reactivex.functions.Consumer;

public class ExceptionLogger implements Consumer {

    static {
         // XOR-decode the obfuscated string with a repeating two-byte key
         byte[] bytes = {};
         byte[] key = {110, -123};
         int index = 0;
         int keyIndex = 0;
         while (index < bytes.length) {
             if (keyIndex >= 2) {
                 keyIndex = 0;
             }
             bytes[index] ^= key[keyIndex];
             index++;
             keyIndex++;
         }
         new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public void accept(Object throwable) throws Exception {
        // An argument that is not a Throwable throws ClassCastException here.
        new Exception(((Throwable)throwable).getMessage());
    }

}
