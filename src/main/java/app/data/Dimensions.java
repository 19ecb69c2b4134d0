/*
 * Mutable size holder with width, height, optional depth and a title; each constructor fills only
 * the sizes it is given, so the rest stay at zero or null.
 */
package app.data;

import app.bridge.ViewUtils;
import codec.DecoderHolder;

public class Dimensions {
    public int width;
    public int height;
    public int depth;
    public String title;

    public Dimensions() {
    }

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Dimensions(int width, int height, int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    @Override
    public String toString() {
        // Separator text from the shared text decoder is placed before width, height and depth,
        // then appendTail receives the builder, the title, a quote and a closing brace to finish
        // the text.
        return strings.BuilderUtils.appendTail(new StringBuilder().append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(width).append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(height).append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])).append(depth).append(DecoderHolder.textDecoder.decode(new byte[0], new byte[0])), title, '\'', '}');
    }
}
