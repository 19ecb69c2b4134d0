package app.aztec;

import barcode.BinaryBitmap;
import barcode.Reader;
import barcode.Result2;
import barcode.ResultPoint;
import barcode.ResultPointCallback;
import barcode.common.DecoderResult;
import barcode.decoder.AztecDecoder;
import barcode.detector.AztecDetector;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultMetadataType;

import java.util.List;
import java.util.Map;

public final class AztecReader implements Reader {
  @Override
  public Result2 decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException {

    AztecDetector detector = new AztecDetector(image.getBlackMatrix());
    DecoderResult decoderResult = null;
    NotFoundException detectorException = null;
    FormatException decoderException = null;
    ResultPoint[] points = null;

    try {
      AztecDecodeResult details = detector.detect(false);
      points = (ResultPoint[]) details.points;
      AztecDecoder decoder = new AztecDecoder();
      decoderResult = decoder.decode(details);
    } catch (NotFoundException exception) {
      detectorException = exception;
    } catch (FormatException exception) {
      decoderException = exception;
    }

    // second attempt with detect(true); on failure the first attempt's exception wins
    if (decoderResult == null) {
      try {
        AztecDecodeResult details = detector.detect(true);
        points = (ResultPoint[]) details.points;
        AztecDecoder decoder = new AztecDecoder();
        decoderResult = decoder.decode(details);
      } catch (NotFoundException | FormatException e) {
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
        for (ResultPoint point : points) {
          rpcb.onPoint(point);
        }
      }
    }

    Result2 result = new Result2(
        decoderResult.text,
        decoderResult.rawBytes,
        decoderResult.numBits,
        points,
        BarcodeFormat.AZTEC,
        System.currentTimeMillis());

    List<byte[]> byteSegments = decoderResult.byteSegments;
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }

    String ecLevel = decoderResult.ecLevel;
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }

    return result;
  }

  @Override
  public void reset() {
  }
}
