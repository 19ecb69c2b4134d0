/*
 * BaseFra subclass. When the class loads it runs an alternating two-byte XOR loop over a byte
 * array, and its constructor creates an ImageLoadInfo with argument 7 and two empty lists.
 */
package app.search.ui;

import app.image.ImageLoadInfo;

import com.lorvavan.user.fra.BaseFra;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class SearchHostFra extends BaseFra {

    static {
        // XOR-decoded, result unused
        byte[] data = {96, -82};
        byte[] key = {49, -23};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // k resets at keyLength, so data[i] is XORed with key[i % keyLength].
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public SearchHostFra() {
        new ImageLoadInfo(7);
        new ArrayList<>();
        new ArrayList<>();
    }

}
