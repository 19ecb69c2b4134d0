package app.symbol;

import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.SymbolInfo;

/**
 * The Reed-Solomon error correction of Data Matrix (ECC 200): the codewords of one block, handed on
 * to zxing's ErrorCorrection as a one-block symbol of that size.
 */
public final class EccEncoder {
    /** The error codeword counts that a block may have. */
    public static final int[] table = {5, 7, 10, 11, 12, 14, 18, 20, 24, 28, 36, 42, 48, 56, 62, 68};

    private EccEncoder() {
    }

    /** The numECWords error codewords of the block's data codewords. */
    public static String createEcc(String codewords, int numECWords) {
        SymbolInfo block = new SymbolInfo(false, codewords.length(), numECWords, 0, 0, 1);
        return ErrorCorrection.encodeECC200(codewords, block).substring(codewords.length());
    }
}
