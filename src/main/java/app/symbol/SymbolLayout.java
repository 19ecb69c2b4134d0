package app.symbol;

import com.google.zxing.Dimension;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

/**
 * A Data Matrix symbol size, as the writer reads it: its data and error codeword capacities, its
 * data regions and its interleaved blocks. The table of sizes is zxing's SymbolInfo.
 */
public class SymbolLayout {
    public final SymbolInfo info;
    public final int dataCapacity;
    public final int errorCodewords;
    public final int blockErrorLength;
    public final int matrixWidth;
    public final int matrixHeight;

    public SymbolLayout(SymbolInfo info) {
        this.info = info;
        this.dataCapacity = info.getDataCapacity();
        this.errorCodewords = info.getErrorCodewords();
        this.blockErrorLength = info.getErrorLengthForInterleavedBlock(1);
        this.matrixWidth = info.matrixWidth;
        this.matrixHeight = info.matrixHeight;
    }

    /** The smallest symbol of the shape and size bounds that holds dataCodewords; null if none and !fail. */
    public static SymbolLayout lookup(int dataCodewords, SymbolShapeHint shape, Dimension minSize, Dimension maxSize,
                                      boolean fail) {
        SymbolInfo info = SymbolInfo.lookup(dataCodewords, shape, minSize, maxSize, fail);
        return info == null ? null : new SymbolLayout(info);
    }

    public int getInterleavedBlockCount() {
        return info.getInterleavedBlockCount();
    }

    public int getDataLengthForInterleavedBlock(int index) {
        return info.getDataLengthForInterleavedBlock(index);
    }

    public int getSymbolDataWidth() {
        return info.getSymbolDataWidth();
    }

    public int getSymbolDataHeight() {
        return info.getSymbolDataHeight();
    }

    public int getSymbolWidth() {
        return info.getSymbolWidth();
    }

    public int getSymbolHeight() {
        return info.getSymbolHeight();
    }
}
