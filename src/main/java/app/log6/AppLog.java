/*
 * Forwards info and error messages to FileLogger under a tag from buildTag, which joins a fixed
 * prefix with the caller's tag; error messages are the exception's stack trace text.
 */
package app.log6;

import android.util.Log;

import app.logging4.FileLogger;
import app.text.CommonHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AppLog
{
   static
   {
      byte[] encoded = {-32, -78, -43, -121, -42, -80, -46, -101, -40, -80};
      byte[] xorKey = {-73, -41};
      for (int index = 0, keyIndex = 0; index < encoded.length; index++, keyIndex++)
      {
         if (keyIndex >= xorKey.length)
         {
            keyIndex = 0;
         }
         encoded[index] ^= xorKey[keyIndex];
      }
      Charset charset = StandardCharsets.UTF_8;
      new String(encoded, charset);
   }
   public static void logInfo(String tag, String msg, boolean includeStackTrace)
   {
      FileLogger.logInfo(buildTag(tag), msg, includeStackTrace);
   }
   public static void logError(String tag, Exception exception, boolean includeStackTrace)
   {
      // Log.getStackTraceString returns an empty string for a null exception, so a null still
      // produces a log call.
      String stackTrace = Log.getStackTraceString(exception);
      FileLogger.logMessage(buildTag(tag), stackTrace, includeStackTrace);
   }
   public static String buildTag(String tag)
   {
      StringBuilder stringBuilder;
      stringBuilder = new StringBuilder();
      // decode the obfuscated tag prefix
      byte[] encoded = {-13, 98, -58, 87, -59, 96, -63, 75, -53, 96, -5};
      byte[] xorKey = {-92, 7};
      for (int index = 0, keyIndex = 0; index < encoded.length; index++, keyIndex++)
      {
         if (keyIndex >= xorKey.length)
         {
            keyIndex = 0;
         }
         encoded[index] ^= xorKey[keyIndex];
      }
      Charset charset = StandardCharsets.UTF_8;
      return CommonHelper.appendTwoStrings(stringBuilder, new String(encoded, charset), tag);
   }
}
