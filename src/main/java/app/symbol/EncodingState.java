package app.symbol;

import com.google.zxing.Dimension;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.nio.charset.StandardCharsets;

/**
 * The state of one Data Matrix encoding: the message (as ISO-8859-1 characters), the codewords
 * written so far, the position in the message, the encodation to switch to (-1 for none) and the
 * smallest symbol that holds the codewords.
 */
public class EncodingState {
    public final String msg;
    public SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
    public Dimension minSize;
    public Dimension maxSize;
    public final StringBuilder codewords;
    public int pos;
    public int newEncoding = -1;
    public SymbolLayout symbolInfo;
    public int skipAtEnd;

    public EncodingState(String msg) {
        byte[] bytes = msg.getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder sb = new StringBuilder(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            char ch = (char) (bytes[i] & 0xff);
            if (ch == '?' && msg.charAt(i) != '?') {
                throw new IllegalArgumentException("Message contains characters outside ISO-8859-1 encoding.");
            }
            sb.append(ch);
        }
        this.msg = sb.toString();
        this.codewords = new StringBuilder(msg.length());
    }

    public char getCurrentChar() {
        return msg.charAt(pos);
    }

    public void writeCodewords(String words) {
        codewords.append(words);
    }

    public void writeCodeword(char word) {
        codewords.append(word);
    }

    public int getCodewordCount() {
        return codewords.length();
    }

    public void signalEncoderChange(int encoding) {
        this.newEncoding = encoding;
    }

    public int getTotalMessageCharCount() {
        return msg.length() - skipAtEnd;
    }

    public boolean hasMoreCharacters() {
        return pos < getTotalMessageCharCount();
    }

    public int getRemainingCharacters() {
        return getTotalMessageCharCount() - pos;
    }

    public void updateSymbolInfo() {
        updateSymbolInfo(getCodewordCount());
    }

    /** Picks a larger symbol when len codewords no longer fit the current one. */
    public void updateSymbolInfo(int len) {
        if (symbolInfo == null || len > symbolInfo.dataCapacity) {
            symbolInfo = SymbolLayout.lookup(len, shape, minSize, maxSize, true);
        }
    }

    public void resetSymbolInfo() {
        symbolInfo = null;
    }
}
