package app.ecc;

import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

public final class ReedSolomonCorrector
{
    public final ReedSolomonDecoder decoder;

    public ReedSolomonCorrector()
    {
        this.decoder = new ReedSolomonDecoder( GenericGF.MAXICODE_FIELD_64 );
    }

    // interleave == 0 corrects all codewords; otherwise only those whose index % 2 equals interleave - 1
    public final void decode( byte[] dataBytes, int offset, int numDataCodewords, int numECCodeWords, int interleave )
        throws ChecksumException
    {
        // Nonzero interleave splits the codewords into two streams by index parity, each holding
        // half the EC words. For example, interleave 2 copies indices 1, 3 and 5 into dataWords 0,
        // 1 and 2.
        int totalLen = numDataCodewords + numECCodeWords;
        int step;
        if( interleave == 0 )
            step = 1;
        else
            step = 2;

        int[] dataWords = new int[totalLen / step];
        int index;
        for( index = 0; index < totalLen; ++index )
            if( interleave == 0 || index % 2 == interleave - 1 )
                dataWords[index / step] = dataBytes[index + offset] & 255;

        try
        {
            // Any decoding failure is reported to callers as a ChecksumException.
            this.decoder.decode( dataWords, numECCodeWords / step );
        }
        catch( ReedSolomonException e )
        {
            throw ChecksumException.getChecksumInstance();
        }

        // Only data codewords are written back; corrected EC words stay in dataWords.
        for( index = 0; index < numDataCodewords; ++index )
            if( interleave == 0 || index % 2 == interleave - 1 )
                dataBytes[index + offset] = (byte)dataWords[index / step];
    }
}
