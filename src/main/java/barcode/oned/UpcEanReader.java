/*
 * Provides the shared row decoding for UPC/EAN symbols. decodeRow finds a start guard that has a
 * quiet zone before it. Subclasses then read the digits through decodeMiddleDigits, and
 * decodeMiddle locates the end guard. decodeEan checks the quiet zone after the end guard, the
 * minimum length and the checksum, builds the Result, then tries an optional extension and, for
 * EAN-13 and UPC-A, a country lookup. Guard search and digit matching rely on run widths compared
 * by variance against the static pattern tables. The string buffer and counters are per-instance
 * state reused across calls.
 */
package barcode.oned;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class UpcEanReader extends OneDReader {
   /**
    * Each table lists relative bar/space widths in modules, compared by variance so that the
    * absolute module width does not matter.
    */
   public static final int[] startGuard = {1, 1, 1};
   public static final int[] middleGuard = {1, 1, 1, 1, 1};
   public static final int[] endGuard = {1, 1, 1, 1, 1, 1};
   /**
    * Widths of four runs for digits 0-9. The index of the matching entry is the decoded digit.
    */
   public static final int[][] lPatterns = {
      {3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2},
      {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}};
   /**
    * Entries 0-9 are lPatterns and entries 10-19 are their reverses; both are filled by the static
    * block when the class is initialized.
    */
   public static final int[][] lAndGPatterns = new int[20][];
   /**
    * Cleared at the start of each decodeEan call and used to build the digit string.
    */
   public final StringBuilder decodeRowStringBuffer = new StringBuilder(20);
   public final ExtensionReader extensionReader = new ExtensionReader();
   /**
    * Must be initialized through ensureInitialized before its ranges are read.
    */
   public final CountryCodeTable countryLookup = new CountryCodeTable(1);

   public UpcEanReader() {
   }

   /**
    * Returns false for empty input. A non-digit last character gives -1 from Character.digit,
    * which never equals a computed checksum of 0-9, so the result is false.
    */
   public static boolean checkStandardUPCEANChecksum(CharSequence s) throws FormatException {
      int length = s.length();
      if (length == 0) {
         return false;
      } else {
         int checkDigit = Character.digit(s.charAt(length - 1), 10);
         return computeChecksum(s.subSequence(0, length - 1)) == checkDigit;
      }
   }

   /**
    * recordPattern fills counters with the widths of the runs starting at rowOffset. The pattern
    * with the lowest variance below 0.48 wins, and each element may differ by at most 0.7. With
    * lAndGPatterns, a result of 10 or more means the second set.
    */
   public static int decodeDigit(BitArray row, int[] counters, int rowOffset, int[][] patterns) throws NotFoundException {
      recordPattern(row, rowOffset, counters);
      int patternCount = patterns.length;
      // best variance must stay below the maximum average variance
      float bestVariance = 0.48F;
      int bestMatch = -1;

      for (int i = 0; i < patternCount; ++i) {
         float variance = patternMatchVariance(counters, patterns[i], 0.7F);
         if (variance < bestVariance) {
            bestMatch = i;
            bestVariance = variance;
         }
      }

      if (bestMatch >= 0) {
         return bestMatch;
      } else {
         throw NotFoundException.getNotFoundInstance();
      }
   }

   /**
    * Slides a window of pattern.length runs along the row and returns {start, end}, with end
    * exclusive. The caller must pass zeroed counters. A window is only tested at a colour change,
    * so a pattern ending exactly at the row end is not matched.
    */
   public static int[] findGuardPattern(BitArray row, int rowOffset, boolean whiteFirst, int[] pattern, int[] counters) throws NotFoundException {
      int width = row.getSize();
      if (whiteFirst) {
         // Skips to the first pixel of the colour the pattern starts with, so the first counter
         // measures that colour.
         rowOffset = row.getNextUnset(rowOffset);
      } else {
         rowOffset = row.getNextSet(rowOffset);
      }

      int patternLength = pattern.length;
      boolean isWhite = whiteFirst;
      int counterPosition = 0;
      int patternStart = rowOffset;

      for (int x = rowOffset; x < width; ++x) {
         // get returns true for black, so a pixel counts while its colour matches the run being
         // measured.
         if (row.get(x) != isWhite) {
            ++counters[counterPosition];
         } else {
            if (counterPosition == patternLength - 1) {
               if (patternMatchVariance(counters, pattern, 0.7F) < 0.48F) {
                  return new int[]{patternStart, x};
               }

               // slide the window past the first bar/space pair
               patternStart += counters[0] + counters[1];
               // Shifting by two runs keeps the window starting on the same colour. For example,
               // counters {4,1,1} become {1,0} with the new run counted in position 1.
               System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
               counters[counterPosition - 1] = 0;
               counters[counterPosition] = 0;
               --counterPosition;
            } else {
               ++counterPosition;
            }

            // The pixel that ended the previous run is the first pixel of the new one.
            counters[counterPosition] = 1;
            isWhite = !isWhite;
         }
      }

      throw NotFoundException.getNotFoundInstance();
   }

   /**
    * Repeats the guard search until a match has white for its own width before it. The search
    * throws NotFoundException once no further guard exists on the row.
    */
   public static int[] findStartGuardPattern(BitArray row) throws NotFoundException {
      int[] counters = new int[startGuard.length];
      boolean foundStart = false;
      int nextStart = 0;
      int[] startRange = null;

      while (!foundStart) {
         int[] pattern = startGuard;
         Arrays.fill(counters, 0, pattern.length, 0);
         startRange = findGuardPattern(row, nextStart, false, pattern, counters);
         int start = startRange[0];
         nextStart = startRange[1];
         // a quiet zone as wide as the guard must precede it
         int quietStart = start - (nextStart - start);
         // A guard too close to the left edge is skipped, and the search resumes after it.
         if (quietStart >= 0) {
            // Example: a guard at 10..16 gives quietStart 4, so pixels 4..9 must all be white.
            foundStart = row.isRange(quietStart, start, false);
         }
      }

      return startRange;
   }

   /**
    * Weights the rightmost digit and every second digit leftward by 3, and the others by 1.
    * Example "03600029145": (5+1+2+0+6+0)*3 = 42, plus 4+9+0+0+3 = 16, total 58, and (1000-58) %
    * 10 = 2.
    */
   public static int computeChecksum(CharSequence s) throws FormatException {
      int length = s.length();
      int sum = 0;

      for (int i = length - 1; i >= 0; i -= 2) {
         int digit = s.charAt(i) - 48;
         if (digit < 0 || digit > 9) {
            throw FormatException.getFormatInstance();
         }

         sum += digit;
      }

      int total = sum * 3;

      for (int i = length - 2; i >= 0; i -= 2) {
         int digit = s.charAt(i) - 48;
         if (digit < 0 || digit > 9) {
            throw FormatException.getFormatInstance();
         }

         total += digit;
      }

      // Subtracting from 1000 keeps the remainder non-negative while the total is at most 1000.
      return (1000 - total) % 10;
   }

   public abstract BarcodeFormat getBarcodeFormat();

   /**
    * Default end-guard search: three alternating runs, starting on black.
    */
   public int[] decodeMiddle(BitArray row, int endStart) throws NotFoundException {
      int[] pattern = startGuard;
      int[] counters = new int[pattern.length];
      return findGuardPattern(row, endStart, false, pattern, counters);
   }

   @Override
   public Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
      return decodeEan(rowNumber, row, findStartGuardPattern(row), hints);
   }

   public abstract int decodeMiddleDigits(BitArray row, int[] startRange, StringBuilder result) throws NotFoundException;

   /**
    * Subclasses may override this; UPC-E expands its digits before checking.
    */
   public boolean checkChecksum(String s) throws FormatException {
      return checkStandardUPCEANChecksum(s);
   }

   /**
    * Throws NotFoundException when the quiet zone after the end guard is missing, or when a
    * required extension length is not met. Throws FormatException for fewer than 8 characters or a
    * non-digit, and ChecksumException on a check-digit mismatch. The start-guard range must be
    * {start, end} as returned by findGuardPattern.
    */
   public Result decodeEan(int rowNumber, BitArray row, int[] startGuardRange, Map<DecodeHintType, ?> hints) throws NotFoundException, ChecksumException, FormatException {
      ResultPointCallback callback;
      if (hints == null) {
         callback = null;
      } else {
         callback = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
      }

      if (callback != null) {
         callback.foundPossibleResultPoint(new ResultPoint((startGuardRange[0] + startGuardRange[1]) / 2.0F, rowNumber));
      }

      StringBuilder result = this.decodeRowStringBuffer;
      result.setLength(0);
      // Returns the offset just past the last digit, which is where the end guard search begins.
      int endStart = decodeMiddleDigits(row, startGuardRange, result);
      if (callback != null) {
         callback.foundPossibleResultPoint(new ResultPoint(endStart, rowNumber));
      }

      int[] endRange = decodeMiddle(row, endStart);
      if (callback != null) {
         callback.foundPossibleResultPoint(new ResultPoint((endRange[0] + endRange[1]) / 2.0F, rowNumber));
      }

      // a quiet zone as wide as the end guard must follow it
      int end = endRange[1];
      // Equals end + (end - start). Example: an end guard at 80..86 gives quietEnd 92, so pixels
      // 86..91 must be white, and 92 must fall within the row.
      int quietEnd = end - endRange[0] + end;
      if (quietEnd < row.getSize() && row.isRange(end, quietEnd, false)) {
         String resultString = result.toString();
         if (resultString.length() < 8) {
            throw FormatException.getFormatInstance();
         } else if (checkChecksum(resultString)) {
            float left = (startGuardRange[1] + startGuardRange[0]) / 2.0F;
            float right = (endRange[1] + endRange[0]) / 2.0F;
            BarcodeFormat format = this.getBarcodeFormat();
            Result decodeResult = new Result(resultString, null, new ResultPoint[]{new ResultPoint(left, rowNumber), new ResultPoint(right, rowNumber)}, format);

            int extensionLength = 0;
            try {
               // Looks for an extension starting right after the end guard. Any ReaderException is
               // swallowed, leaving extensionLength at 0.
               Result extensionResult = this.extensionReader.decodeRow(rowNumber, row, endRange[1]);
               decodeResult.putMetadata(ResultMetadataType.UPC_EAN_EXTENSION, extensionResult.getText());
               decodeResult.putAllMetadata(extensionResult.getResultMetadata());
               decodeResult.addResultPoints(extensionResult.getResultPoints());

               extensionLength = extensionResult.getText().length();
            } catch (ReaderException ignored) {
               // the extension is optional
            }

            int[] allowedExtensions;
            if (hints == null) {
               allowedExtensions = null;
            } else {
               allowedExtensions = (int[]) hints.get(DecodeHintType.ALLOWED_EAN_EXTENSIONS);
            }

            // When the hint is present, the extension length must appear in it. To accept a symbol
            // without an extension, 0 must be listed.
            if (allowedExtensions != null) {
               boolean valid = false;

               for (int allowedLength : allowedExtensions) {
                  if (extensionLength == allowedLength) {
                     valid = true;
                     break;
                  }
               }

               if (!valid) {
                  throw NotFoundException.getNotFoundInstance();
               }
            }

            if (format != BarcodeFormat.EAN_13 && format != BarcodeFormat.UPC_A) {
               return decodeResult;
            } else {
               CountryCodeTable countryTable = this.countryLookup;
               countryTable.ensureInitialized();
               // Uses the first three digits of the result as the prefix to look up.
               int prefix = Integer.parseInt(resultString.substring(0, 3));
               int size = ((List) countryTable.ranges).size();
               String countryCode = null;

               // Assumes the ranges are in ascending order: the scan stops at the first range
               // starting above the prefix. A one-element range matches only its own value; a
               // two-element range matches inclusively, for example {300, 379} matches 312.
               for (int i = 0; i < size; ++i) {
                  int[] range = (int[]) ((List) countryTable.ranges).get(i);
                  int rangeEnd = range[0];
                  if (prefix < rangeEnd) {
                     break;
                  }

                  if (range.length != 1) {
                     rangeEnd = range[1];
                  }

                  if (prefix <= rangeEnd) {
                     countryCode = (String) ((List) countryTable.countryIdentifiers).get(i);
                     break;
                  }
               }

               if (countryCode != null) {
                  decodeResult.putMetadata(ResultMetadataType.POSSIBLE_COUNTRY, countryCode);
               }

               return decodeResult;
            }
         } else {
            throw ChecksumException.getChecksumInstance();
         }
      } else {
         throw NotFoundException.getNotFoundInstance();
      }
   }

   static {
      System.arraycopy(lPatterns, 0, lAndGPatterns, 0, 10);

      // the second ten patterns are the first ten reversed
      for (int i = 10; i < 20; ++i) {
         int[] pattern = lPatterns[i - 10];
         int[] reversed = new int[pattern.length];

         for (int j = 0; j < pattern.length; ++j) {
            reversed[j] = pattern[pattern.length - j - 1];
         }

         lAndGPatterns[i] = reversed;
      }

   }
}
