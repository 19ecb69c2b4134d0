package app.chars;

import app.symbol.EncodingState;
import app.symbol.ModeEncoder;

/**
 * The C40 encodation of the Data Matrix writer (mode 1): three values of 0 to 39 in two codewords,
 * upper-case letters and digits in one value each, the rest through the shift sets. Text (mode 2)
 * and X12 (mode 3) build on it.
 */
public class C40Mode implements ModeEncoder {

    public int getEncodingMode() {
        return 1;
    }

    @Override
    public void encode(EncodingState context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreCharacters()) {
            char c = context.getCurrentChar();
            context.pos++;
            int lastCharSize = encodeChar(c, buffer);
            int unwritten = (buffer.length() / 3) * 2;
            int curCodewordCount = context.getCodewordCount() + unwritten;
            context.updateSymbolInfo(curCodewordCount);
            int available = context.symbolInfo.dataCapacity - curCodewordCount;

            if (!context.hasMoreCharacters()) {
                // A single value left in the last triplet is given back to ASCII.
                StringBuilder removed = new StringBuilder();
                if ((buffer.length() % 3) == 2 && available != 2) {
                    lastCharSize = backtrackOneCharacter(context, buffer, removed, lastCharSize);
                }
                while ((buffer.length() % 3) == 1 && (lastCharSize > 3 || available != 1)) {
                    lastCharSize = backtrackOneCharacter(context, buffer, removed, lastCharSize);
                }
                break;
            }

            if ((buffer.length() % 3) == 0) {
                int newMode = pr.a_2.G(context.msg, context.pos, getEncodingMode());
                if (newMode != getEncodingMode()) {
                    // ASCII latches to the new encodation.
                    context.signalEncoderChange(0);
                    break;
                }
            }
        }
        handleEOD(context, buffer);
    }

    public int backtrackOneCharacter(EncodingState context, StringBuilder buffer, StringBuilder removed,
                                     int lastCharSize) {
        int count = buffer.length();
        buffer.delete(count - lastCharSize, count);
        context.pos--;
        char c = context.getCurrentChar();
        lastCharSize = encodeChar(c, removed);
        context.resetSymbolInfo();
        return lastCharSize;
    }

    public static void writeNextTriplet(EncodingState context, StringBuilder buffer) {
        int v = 1600 * buffer.charAt(0) + 40 * buffer.charAt(1) + buffer.charAt(2) + 1;
        context.writeCodeword((char) (v / 256));
        context.writeCodeword((char) (v % 256));
        buffer.delete(0, 3);
    }

    public void handleEOD(EncodingState context, StringBuilder buffer) {
        int unwritten = (buffer.length() / 3) * 2;
        int rest = buffer.length() % 3;
        int curCodewordCount = context.getCodewordCount() + unwritten;
        context.updateSymbolInfo(curCodewordCount);
        int available = context.symbolInfo.dataCapacity - curCodewordCount;

        if (rest == 2) {
            buffer.append('\0');
            while (buffer.length() >= 3) {
                writeNextTriplet(context, buffer);
            }
            if (context.hasMoreCharacters()) {
                context.writeCodeword('\u00fe');
            }
        } else if (available == 1 && rest == 1) {
            while (buffer.length() >= 3) {
                writeNextTriplet(context, buffer);
            }
            if (context.hasMoreCharacters()) {
                context.writeCodeword('\u00fe');
            }
            context.pos--;
        } else if (rest == 0) {
            while (buffer.length() >= 3) {
                writeNextTriplet(context, buffer);
            }
            if (available > 0 || context.hasMoreCharacters()) {
                context.writeCodeword('\u00fe');
            }
        } else {
            throw new IllegalStateException("Unexpected case: " + rest + " values left");
        }
        context.signalEncoderChange(0);
    }

    /** Appends the values of c and returns how many it took. */
    public int encodeChar(char c, StringBuilder sb) {
        if (c == ' ') {
            sb.append('\3');
            return 1;
        }
        if (c >= '0' && c <= '9') {
            sb.append((char) (c - 48 + 4));
            return 1;
        }
        if (c >= 'A' && c <= 'Z') {
            sb.append((char) (c - 65 + 14));
            return 1;
        }
        if (c < ' ') {
            sb.append('\0');
            sb.append(c);
            return 2;
        }
        if (c <= '/') {
            sb.append('\1');
            sb.append((char) (c - 33));
            return 2;
        }
        if (c <= '@') {
            sb.append('\1');
            sb.append((char) (c - 58 + 15));
            return 2;
        }
        if (c <= '_') {
            sb.append('\1');
            sb.append((char) (c - 91 + 22));
            return 2;
        }
        if (c <= 127) {
            sb.append('\2');
            sb.append((char) (c - 96));
            return 2;
        }
        // Shift 2, upper shift, then the character less 128.
        sb.append("\1\u001e");
        return 2 + encodeChar((char) (c - 128), sb);
    }
}
