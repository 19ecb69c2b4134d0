/*
 * Packs two 16-bit words into a long and unpacks them. For example, packWords(3, 0x12345) keeps
 * only 0x2345 in the low word and gives 0x32345.
 */
package app.matchtimer;

import android.annotation.SuppressLint;

public class PackedWords {
  @SuppressLint({"WrongConstant"})
  public static int getLowWord(long p_w) {
    return (int)(p_w & 0xFFFFL);
  }
  
  public static int getHighWord(long p_w) {
    return (int)((p_w & 0xFFFFFFFFFFFF0000L) >> 16L);
  }
  
  public static long packWords(int num1, int num2) {
    return ((long)num1 << 16L & 0xFFFFFFFFFFFF0000L | (num2 & 0xFFFFL));
  }
}
