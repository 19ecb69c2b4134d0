package barcode.oned;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitArray;

/**
 * Reads the 2- or 5-digit add-on symbol that may follow a UPC/EAN code: a 1-1-2 start guard,
 * then digits in L or G code, separated by a 1-1 delimiter. The L/G parities carry the check:
 * for 2 digits the value modulo 4, for 5 digits a weighted sum.
 */
public final class ExtensionReader {
   public static final int[] extensionStartPattern = {1, 1, 2};
   // parity (bit set for G, first digit in bit 4) of a 5-digit add-on, indexed by its check value
   public static final int[] fiveDigitParities = {0x18, 0x14, 0x12, 0x11, 0x0C, 0x06, 0x03, 0x0A, 0x09, 0x05};
   public final int[] decodeMiddleCounters = new int[4];
   public final StringBuilder decodeRowStringBuffer = new StringBuilder();

   public Result decodeRow(int rowNumber, BitArray row, int rowOffset) throws NotFoundException {
      int[] counters = new int[extensionStartPattern.length];
      int[] startRange = UpcEanReader.findGuardPattern(row, rowOffset, false, extensionStartPattern, counters);
      try {
         return decodeDigits(rowNumber, row, startRange, 5);
      } catch (NotFoundException e) {
         return decodeDigits(rowNumber, row, startRange, 2);
      }
   }

   public Result decodeDigits(int rowNumber, BitArray row, int[] startRange, int digitCount) throws NotFoundException {
      StringBuilder result = this.decodeRowStringBuffer;
      result.setLength(0);
      int[] counters = this.decodeMiddleCounters;
      int end = row.getSize();
      int rowOffset = startRange[1];
      int parities = 0;

      for (int x = 0; x < digitCount && rowOffset < end; x++) {
         counters[0] = 0;
         counters[1] = 0;
         counters[2] = 0;
         counters[3] = 0;
         int bestMatch = UpcEanReader.decodeDigit(row, counters, rowOffset, UpcEanReader.lAndGPatterns);
         result.append((char) ('0' + bestMatch % 10));
         for (int counter : counters) {
            rowOffset += counter;
         }
         if (bestMatch >= 10) {
            parities |= 1 << (digitCount - 1 - x);
         }
         if (x != digitCount - 1) {
            // skip the 1-1 delimiter: one space, one bar
            rowOffset = row.getNextSet(rowOffset);
            rowOffset = row.getNextUnset(rowOffset);
         }
      }

      if (result.length() != digitCount) {
         throw NotFoundException.getNotFoundInstance();
      }
      String text = result.toString();
      if (digitCount == 2) {
         if (Integer.parseInt(text) % 4 != parities) {
            throw NotFoundException.getNotFoundInstance();
         }
      } else if (fiveDigitParities[checkValue(text)] != parities) {
         throw NotFoundException.getNotFoundInstance();
      }

      Result extension = new Result(text, null, new ResultPoint[]{
            new ResultPoint((startRange[0] + startRange[1]) / 2.0F, rowNumber),
            new ResultPoint(rowOffset, rowNumber)}, BarcodeFormat.UPC_EAN_EXTENSION);
      if (digitCount == 2) {
         extension.putMetadata(ResultMetadataType.ISSUE_NUMBER, Integer.valueOf(text));
      }
      return extension;
   }

   // 3 times the digits in odd positions plus 9 times those in even positions, modulo 10
   public static int checkValue(CharSequence s) {
      int sum = 0;
      for (int i = 0; i < s.length(); i++) {
         int digit = s.charAt(i) - '0';
         sum += (i % 2 == 0) ? digit * 3 : digit * 9;
      }
      return sum % 10;
   }
}
