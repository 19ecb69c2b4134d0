/*
 * Builds CONSTANT_TEXT once, at class load, by XOR-ing each byte of the array with the two-byte
 * key in turn and reading the result as UTF-8.
 */
package app.dns;

import java.nio.charset.StandardCharsets;

public class DnsConstants
{
    public final static String CONSTANT_TEXT;
    static {
        byte[] encrypted = new byte[]{};
        byte[] key = new byte[]{-48, 2};
        int i, j;
        for (i=0,j=0; i<encrypted.length; i++)
        {
            if(j >= key.length) j = 0;
            encrypted[i] = (byte) (encrypted[i]^key[j]);
            j++;
        }
        CONSTANT_TEXT = new String(encrypted, StandardCharsets.UTF_8);
    }
}
