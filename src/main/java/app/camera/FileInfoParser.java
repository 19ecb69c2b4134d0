/*
 * Reads one text file line by line in the constructor and sorts each line with a chain of regular
 * expressions, where the first pattern that finds a match decides how the line is handled. The
 * file path and every pattern come from DecoderHolder.decode. Results gather in the public fields:
 * matching lines raise count, flag lines go to setFlags, which ORs bits into flags, and name lines
 * overwrite name. Read errors are printed rather than thrown, so construction always finishes with
 * whatever the fields held so far.
 */
package app.camera;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileInfoParser {
    public static FileInfoParser instance;

    /**
     * Number of lines that matched countPattern; it stays 0 if the file cannot be opened.
     */
    public int count = 0;
    /**
     * Bitmask filled by setFlags; bits are only ever added, never cleared.
     */
    public int flags = 0;
    /**
     * Starts empty and holds the capture from the last line that matched namePattern.
     */
    public String name = "";


    public FileInfoParser() {
        
        // If this path does not exist, FileInputStream throws FileNotFoundException, which is an
        // IOException, so the catch below handles it and the constructor does not throw.
        File file = new File(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        FileInputStream fileInputStream = null;

        try {
            fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            String s;
            // The patterns are compiled once per construction. Priority comes from the order of
            // tests in the loop, not this order: token, altToken, count, ignored, flags, number,
            // compare, name.
            Pattern tokenPattern = Pattern.compile(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            Pattern altTokenPattern = Pattern.compile(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            Pattern countPattern = Pattern.compile(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            Pattern ignoredPattern = Pattern.compile(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            Pattern comparePattern = Pattern.compile(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            Pattern flagsPattern = Pattern.compile(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            Pattern numberPattern = Pattern.compile(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            Pattern namePattern = Pattern.compile(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            String flagText = null;

            // A line is handled only by the first pattern that matches it, so a line that fits
            // both countPattern and namePattern raises count but leaves name unchanged.
            while ((s = bufferedReader.readLine()) != null) {
                Matcher tokenMatcher = tokenPattern.matcher(s);
                if (tokenMatcher.find()) {
                    // Matcher.group(1) throws IndexOutOfBoundsException unless the decoded pattern
                    // has at least one capturing group; the same holds for each group(1) below.
                    String token = tokenMatcher.group(1);

                    matchToken(token);
                } else {
                    Matcher altTokenMatcher = altTokenPattern.matcher(s);

                    if (altTokenMatcher.find()) {
                        String altToken = altTokenMatcher.group(1);

                        matchToken(altToken);
                    } else {
                        Matcher countMatcher = countPattern.matcher(s);

                        if (countMatcher.find()) {
                            // There is no de-duplication, so three matching lines give count 3.
                            count++;
                        } else {
                            Matcher ignoredMatcher = ignoredPattern.matcher(s);

                            if (ignoredMatcher.find()) {
                                ignoredMatcher.group(1);
                            } else {
                                Matcher flagsMatcher = flagsPattern.matcher(s);

                                if (flagsMatcher.find()) {
                                    // flagText keeps only the latest flags line, but because
                                    // setFlags ORs, bits from several flag lines add up.
                                    flagText = flagsMatcher.group(1);
                                    setFlags(flagText);
                                } else {
                                    Matcher numberMatcher = numberPattern.matcher(s);

                                    if (numberMatcher.find()) {
                                        String number = numberMatcher.group(1);

                                        // Non-numeric text, or a value outside int range such as
                                        // 2147483648, raises NumberFormatException; it is printed
                                        // and reading goes on with the next line.
                                        try {
                                            Integer.valueOf(number).intValue();
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Matcher compareMatcher = comparePattern.matcher(s);

                                        if (compareMatcher.find()) {
                                            String compared = compareMatcher.group(1);

                                            compared.equalsIgnoreCase(DecoderHolder.decode(new byte[]{
                                                -3, 8, -50, 42, -44, 127, -120
                                            }, new byte[]{
                                                -68, 73
                                            }));
                                        } else {
                                            Matcher nameMatcher = namePattern.matcher(s);

                                            if (nameMatcher.find()) {
                                                // Each match overwrites name, so the last matching
                                                // line in the file wins.
                                                name = nameMatcher.group(1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } 
        catch (IOException e) {
            // A read failure stops the loop; fields keep the values gathered before it.
            e.printStackTrace();
        } 
        finally {
            // The null check covers the case where opening the file failed, because then none of
            // the three readers was created.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                    inputStreamReader.close();
                    fileInputStream.close();
                }
            } 
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For text such as "abc def", the first space is at index 3, giving the prefix "abc"; a
     * leading space gives index 0, which fails the check, so no cut is made. It then builds a
     * token and tests whether s contains it.
     */
    public final void matchToken(String s) {
        if (s != null) {
            int spaceIndex = s.indexOf(" ");

            if (spaceIndex > 0) {
                s.substring(0, spaceIndex);
            }
        }

        byte[] maskKey = new byte[]{127, 59};
        byte[] obfuscated = new byte[]{};
        // The two-byte key is cycled: index 0 uses key[0], index 1 uses key[1], index 2 wraps back
        // to key[0].
        for (int i = 0, j = 0; i < obfuscated.length; i++, j++) {
            if (j >= maskKey.length) {
                j = 0;
            }
            obfuscated[i] = (byte) (obfuscated[i] ^ maskKey[j]);
        }
        String token = new String(obfuscated, StandardCharsets.UTF_8);

        s.contains(token);
    }

    /**
     * Eleven independent substring checks, each with its own power-of-two bit from 1 to 1024. A
     * line containing the first and third substrings adds 1 | 4 = 5. Earlier bits are never
     * cleared.
     */
    public final void setFlags(String s) {
        // The decoder is fetched once and reused for every check.
        StringDecoder decoder = DecoderHolder.decoder;
        if (s.contains(decoder.decode(new byte[] {}, new byte[] {}))) {
            flags |= 1;
        }
        if (s.contains(decoder.decode(new byte[] {}, new byte[] {}))) {
            flags |= 2;
        }
        if (s.contains(decoder.decode(new byte[] {}, new byte[] {}))) {
            flags |= 4;
        }
        if (s.contains(decoder.decode(new byte[] {}, new byte[] {}))) {
            flags |= 8;
        }
        if (s.contains(decoder.decode(new byte[] {}, new byte[] {}))) {
            flags |= 16;
        }
        if (s.contains(decoder.decode(new byte[] {}, new byte[] {}))) {
            flags |= 32;
        }
        if (s.contains(decoder.decode(new byte[] {}, new byte[] {}))) {
            flags |= 64;
        }
        if (s.contains(decoder.decode(new byte[] {}, new byte[] {}))) {
            flags |= 128;
        }
        if (s.contains(decoder.decode(new byte[] {}, new byte[] {}))) {
            flags |= 256;
        }
        if (s.contains(decoder.decode(new byte[] {}, new byte[] {}))) {
            flags |= 512;
        }
        if (s.contains(decoder.decode(new byte[] {}, new byte[] {}))) {
            flags |= 1024;
        }
    }

}
