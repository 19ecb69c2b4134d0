package app.symbol;

/**
 * The EDIFACT encodation of the Data Matrix writer (mode 4): four 6-bit values (characters 32 to 94)
 * in three codewords, ended by the unlatch value 31.
 */
public class EdifactMode implements ModeEncoder {

    @Override
    public void encode(EncodingState context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreCharacters()) {
            char c = context.getCurrentChar();
            encodeChar(c, buffer);
            context.pos++;
            if (buffer.length() >= 4) {
                context.writeCodewords(encodeToCodewords(buffer));
                buffer.delete(0, 4);
                int newMode = pr.a_2.G(context.msg, context.pos, 4);
                if (newMode != 4) {
                    context.signalEncoderChange(0);
                    break;
                }
            }
        }
        buffer.append((char) 31);
        handleEOD(context, buffer);
    }

    public static void handleEOD(EncodingState context, CharSequence buffer) {
        try {
            int count = buffer.length();
            if (count == 0) {
                return;
            }
            if (count == 1) {
                // Only the unlatch is left: it is dropped where the rest fits the symbol in ASCII.
                context.updateSymbolInfo();
                int available = context.symbolInfo.dataCapacity - context.getCodewordCount();
                int remaining = context.getRemainingCharacters();
                if (remaining > available) {
                    context.updateSymbolInfo(context.getCodewordCount() + 1);
                    available = context.symbolInfo.dataCapacity - context.getCodewordCount();
                }
                if (remaining <= available && available <= 2) {
                    return;
                }
            }
            if (count > 4) {
                throw new IllegalStateException("Count must not exceed 4");
            }
            int restChars = count - 1;
            String encoded = encodeToCodewords(buffer);
            boolean endOfSymbolReached = !context.hasMoreCharacters();
            boolean restInAscii = endOfSymbolReached && restChars <= 2;
            if (restChars <= 2) {
                context.updateSymbolInfo(context.getCodewordCount() + restChars);
                int available = context.symbolInfo.dataCapacity - context.getCodewordCount();
                if (available >= 3) {
                    restInAscii = false;
                    context.updateSymbolInfo(context.getCodewordCount() + encoded.length());
                }
            }
            if (restInAscii) {
                context.resetSymbolInfo();
                context.pos -= restChars;
            } else {
                context.writeCodewords(encoded);
            }
        } finally {
            context.signalEncoderChange(0);
        }
    }

    public static void encodeChar(char c, StringBuilder sb) {
        if (c >= ' ' && c <= '?') {
            sb.append(c);
        } else if (c >= '@' && c <= '^') {
            sb.append((char) (c - 64));
        } else {
            throw new IllegalArgumentException("Illegal character: " + c);
        }
    }

    /** Packs up to four 6-bit values into as many codewords as they need (at most three). */
    public static String encodeToCodewords(CharSequence sb) {
        int len = sb.length();
        if (len == 0) {
            throw new IllegalStateException("StringBuilder must not be empty");
        }
        char c1 = sb.charAt(0);
        char c2 = len >= 2 ? sb.charAt(1) : 0;
        char c3 = len >= 3 ? sb.charAt(2) : 0;
        char c4 = len >= 4 ? sb.charAt(3) : 0;
        int v = (c1 << 18) + (c2 << 12) + (c3 << 6) + c4;
        StringBuilder res = new StringBuilder(3);
        res.append((char) ((v >> 16) & 255));
        if (len >= 2) {
            res.append((char) ((v >> 8) & 255));
        }
        if (len >= 3) {
            res.append((char) (v & 255));
        }
        return res.toString();
    }
}
