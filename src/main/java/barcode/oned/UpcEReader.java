/*
 * Decodes the middle and end of a UPC-E row and checks its check digit. decodeMiddleDigits reads
 * six digits against both pattern sets and records which positions matched the second set as a
 * 6-bit parity mask. It then finds that mask in parityPatterns to recover the leading
 * number-system digit and the trailing check digit. The shared decodeEan flow then calls
 * decodeMiddle to find the six-element end guard. checkChecksum expands the 8-digit result to
 * 12-digit UPC-A form before applying the standard checksum.
 */
package barcode.oned;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

public final class UpcEReader extends UpcEanReader {
   /**
    * Scratch run widths passed to decodeDigit. They are shared by every call on this instance and
    * zeroed at the start of each decodeMiddleDigits call.
    */
   public final int[] decodeMiddleCounters = new int[4];
   public static final int[] upceEndPattern = {1, 1, 1, 1, 1, 1};
   /**
    * The row is the number-system digit (0 or 1) and the column is the check digit. Each value is
    * the 6-bit mask of positions read from the second pattern set, and decodeMiddleDigits looks
    * for an exact match.
    */
   public static final int[][] parityPatterns = {
      {0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25},
      {0x07, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A}};

   public UpcEReader() {
   }

   /**
    * Chooses the expansion by the last of the six middle digits, and needs at least 7 characters.
    * Example "01234565": the middle is "123456" and ends in '6', so the default case gives "0" +
    * "12345" + "0000" + "6" = "01234500006". The check digit '5' is then appended, giving
    * "012345000065".
    */
   public static String convertToUpcA(String upce) {
      char[] digits = new char[6];
      upce.getChars(1, 7, digits, 0);
      StringBuilder result = new StringBuilder(12);
      result.append(upce.charAt(0));
      char lastChar = digits[5];
      switch(lastChar) {
      case '0':
      case '1':
      case '2':
         result.append(digits, 0, 2);
         result.append(lastChar);
         result.append("0000");
         result.append(digits, 2, 3);
         break;
      case '3':
         result.append(digits, 0, 3);
         result.append("00000");
         result.append(digits, 3, 2);
         break;
      case '4':
         result.append(digits, 0, 4);
         result.append("00000");
         result.append(digits[4]);
         break;
      default:
         result.append(digits, 0, 5);
         result.append("0000");
         result.append(lastChar);
      }

      // The check digit is copied only when present, so a 7-character input yields 11 digits.
      if (upce.length() >= 8) {
         result.append(upce.charAt(7));
      }

      return result.toString();
   }

   @Override
   public BarcodeFormat getBarcodeFormat() {
      return BarcodeFormat.UPC_E;
   }

   @Override
   public int[] decodeMiddle(BitArray row, int endStart) throws NotFoundException {
      // Searches from endStart starting on white, because the end guard follows the last digit's
      // final bar.
      int[] pattern = upceEndPattern;
      return findGuardPattern(row, endStart, true, pattern, new int[pattern.length]);
   }

   @Override
   public int decodeMiddleDigits(BitArray row, int[] startRange, StringBuilder result) throws NotFoundException {
      int[] counters = this.decodeMiddleCounters;
      counters[0] = 0;
      counters[1] = 0;
      counters[2] = 0;
      counters[3] = 0;
      int end = row.getSize();
      int rowOffset = startRange[1];
      int lgPatternFound = 0;

      // Stops early if the offset reaches the row end, which leaves the remaining low parity bits
      // at zero.
      for (int x = 0; x < 6 && rowOffset < end; ++x) {
         int bestMatch = decodeDigit(row, counters, rowOffset, lAndGPatterns);
         // bestMatch % 10 maps both pattern sets onto 0-9, and adding 48 turns that into the ASCII
         // digit.
         result.append((char) (bestMatch % 10 + 48));

         // Advances past the four runs just measured, so the next digit starts where this one
         // ended.
         for (int counter : counters) {
            rowOffset += counter;
         }

         // matches from the second pattern set mark a parity bit for this position
         if (bestMatch >= 10) {
            // The first digit sets bit 5 and the sixth sets bit 0. For example, second-set matches
            // at positions 0 and 2 give 0x20 | 0x08 = 0x28.
            lgPatternFound |= 1 << 5 - x;
         }
      }

      // the parity bits encode the number system and the check digit
      for (int numberSystem = 0; numberSystem <= 1; ++numberSystem) {
         for (int checkDigit = 0; checkDigit < 10; ++checkDigit) {
            if (lgPatternFound == parityPatterns[numberSystem][checkDigit]) {
               // If the mask equals parityPatterns[0][3], "0" is put in front and "3" at the end,
               // giving 8 characters with the number system first.
               result.insert(0, (char) (numberSystem + 48));
               result.append((char) (checkDigit + 48));
               return rowOffset;
            }
         }
      }

      // Thrown when no number-system and check-digit pair has exactly this parity mask.
      throw NotFoundException.getNotFoundInstance();
   }

   @Override
   public boolean checkChecksum(String s) throws FormatException {
      return checkStandardUPCEANChecksum(convertToUpcA(s));
   }
}
