/*
 * Formats name, label and tag into one string. Text fragments from the shared decoder are placed
 * between the quoted values, and a helper receives the builder, tag, quote and closing brace to
 * finish the text.
 */
package billing;

import app.bridge.ViewUtils;
import codec.DecoderHolder;
import codec.StringDecoder;

public class TextInfo {
    public String name;
    public String label;
    public String tag;
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
            byte[] prefix = new byte[]  {};
            StringDecoder decoder = DecoderHolder.decoder;
            return ViewUtils.appendChars(sb.append(decoder.decode(prefix, new byte[] {}))
            .append(name).append('\'')
                .append(decoder.decode(new byte[] {}, new byte[] {}))
            .append(label).append('\'')
                .append(decoder.decode(new byte[] {}, new byte[] {})), tag, '\'', '}');
    }
}
