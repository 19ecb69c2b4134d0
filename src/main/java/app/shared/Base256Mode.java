package app.shared;

import app.symbol.EncodingState;
import app.symbol.ModeEncoder;

/**
 * The Base 256 encodation of the Data Matrix writer (mode 5): a length field, then the bytes as they
 * are, each randomized by its codeword position (the 255-state algorithm).
 */
public class Base256Mode implements ModeEncoder {

    /** The writer passes null: the encodation keeps no owner. */
    public Base256Mode(Object owner) {
    }

    @Override
    public void encode(EncodingState context) {
        StringBuilder buffer = new StringBuilder();
        buffer.append('\0');
        while (context.hasMoreCharacters()) {
            char c = context.getCurrentChar();
            buffer.append(c);
            context.pos++;
            int newMode = pr.a_2.G(context.msg, context.pos, 5);
            if (newMode != 5) {
                context.signalEncoderChange(0);
                break;
            }
        }
        int dataCount = buffer.length() - 1;
        int currentSize = context.getCodewordCount() + dataCount + 1;
        context.updateSymbolInfo(currentSize);
        boolean mustPad = (context.symbolInfo.dataCapacity - currentSize) > 0;
        if (context.hasMoreCharacters() || mustPad) {
            if (dataCount <= 249) {
                buffer.setCharAt(0, (char) dataCount);
            } else if (dataCount <= 1555) {
                buffer.setCharAt(0, (char) ((dataCount / 250) + 249));
                buffer.insert(1, (char) (dataCount % 250));
            } else {
                throw new IllegalStateException("Message length not in valid ranges: " + dataCount);
            }
        }
        for (int i = 0; i < buffer.length(); i++) {
            context.writeCodeword(randomize255State(buffer.charAt(i), context.getCodewordCount() + 1));
        }
    }

    public static char randomize255State(char ch, int codewordPosition) {
        int pseudoRandom = ((149 * codewordPosition) % 255) + 1;
        int temp = ch + pseudoRandom;
        return temp <= 255 ? (char) temp : (char) (temp - 256);
    }
}
