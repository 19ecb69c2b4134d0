package app.symbol;

import app.chars.C40Mode;

/**
 * The ANSI X12 encodation of the Data Matrix writer (mode 3): C40 triplets of CR, '*', '>', space,
 * digits and upper-case letters only.
 */
public class X12Mode extends C40Mode {

    @Override
    public int getEncodingMode() {
        return 3;
    }

    @Override
    public void encode(EncodingState context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreCharacters()) {
            char c = context.getCurrentChar();
            context.pos++;
            encodeChar(c, buffer);
            if ((buffer.length() % 3) == 0) {
                writeNextTriplet(context, buffer);
                int newMode = pr.a_2.G(context.msg, context.pos, getEncodingMode());
                if (newMode != getEncodingMode()) {
                    context.signalEncoderChange(0);
                    break;
                }
            }
        }
        handleEOD(context, buffer);
    }

    @Override
    public int encodeChar(char c, StringBuilder sb) {
        if (c == '\r') {
            sb.append('\0');
        } else if (c == '*') {
            sb.append('\1');
        } else if (c == '>') {
            sb.append('\2');
        } else if (c == ' ') {
            sb.append('\3');
        } else if (c >= '0' && c <= '9') {
            sb.append((char) (c - 48 + 4));
        } else if (c >= 'A' && c <= 'Z') {
            sb.append((char) (c - 65 + 14));
        } else {
            throw new IllegalArgumentException("Illegal character: " + c);
        }
        return 1;
    }

    @Override
    public void handleEOD(EncodingState context, StringBuilder buffer) {
        context.updateSymbolInfo();
        int available = context.symbolInfo.dataCapacity - context.getCodewordCount();
        // The values not written as a triplet go back to ASCII.
        context.pos -= buffer.length();
        if (context.getRemainingCharacters() > 1 || available > 1 || context.getRemainingCharacters() != available) {
            context.writeCodeword('\u00fe');
        }
        if (context.newEncoding < 0) {
            context.signalEncoderChange(0);
        }
    }
}
