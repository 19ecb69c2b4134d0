/*
 * Decodes an Aztec symbol from a binary bitmap with the ZXing Aztec detector and decoder, first
 * calling detect(false) and, only if that gives no decoder result, detect(true). The points from
 * the attempt that got furthest are reported to an optional result-point callback taken from the
 * hints. They are also stored in the returned Result along with text, raw bytes and bit count.
 * Byte segments and error-correction level are added as metadata only when the decoder supplies
 * them.
 */
package app.aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;
import com.google.zxing.common.DecoderResult;

import java.util.List;
import java.util.Map;

public final class AztecReader implements Reader {
  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
    // Delegates with no hints, so no result-point callback is notified.
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException {

    // One detector, built from the bitmap's black matrix, serves both attempts.
    Detector detector = new Detector(image.getBlackMatrix());
    DecoderResult decoderResult = null;
    NotFoundException detectorException = null;
    FormatException decoderException = null;
    // Overwritten by the second attempt when it runs, so the Result carries the points of the
    // attempt that produced decoderResult.
    ResultPoint[] points = null;

    try {
      AztecDetectorResult details = detector.detect(false);
      points = details.getPoints();
      Decoder decoder = new Decoder();
      decoderResult = decoder.decode(details);
    } catch (NotFoundException exception) {
      detectorException = exception;
    } catch (FormatException exception) {
      decoderException = exception;
    }

    // second attempt with detect(true); on failure the first attempt's exception wins
    if (decoderResult == null) {
      try {
        AztecDetectorResult details = detector.detect(true);
        points = details.getPoints();
        Decoder decoder = new Decoder();
        decoderResult = decoder.decode(details);
      } catch (NotFoundException | FormatException e) {
        // The first attempt's exception is rethrown ahead of the second's, with a detector failure
        // preferred over a decoder failure.
        if (detectorException != null) {
          throw detectorException;
        }
        if (decoderException != null) {
          throw decoderException;
        }
        throw e;
      }
    }

    if (hints != null) {
      ResultPointCallback rpcb = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
      if (rpcb != null) {
        // points is non-null here because decoderResult is only set after getPoints was assigned
        // in the same attempt.
        for (ResultPoint point : points) {
          rpcb.foundPossibleResultPoint(point);
        }
      }
    }

    // The timestamp is taken after decoding finishes, not when decoding starts.
    Result result = new Result(
        decoderResult.getText(),
        decoderResult.getRawBytes(),
        decoderResult.getNumBits(),
        points,
        BarcodeFormat.AZTEC,
        System.currentTimeMillis());

    List<byte[]> byteSegments = decoderResult.getByteSegments();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }

    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }

    return result;
  }

  /**
   * The reader keeps no state between calls, so there is nothing to clear.
   */
  @Override
  public void reset() {
  }
}
