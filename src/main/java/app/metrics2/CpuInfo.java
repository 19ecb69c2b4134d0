/*
 * Reads a text file whose path is decoded at construction and fills a process-wide singleton with
 * CPU facts: a model name, a core count, a feature bitmask and a hardware string. Each line is
 * tested against eight decoded regex patterns in a fixed order, and only the first pattern that
 * matches handles the line. Matches are passed to parseModel and parseFeatures, which update the
 * fields. buildInfo later joins the fields into one summary string.
 */
package app.metrics2;

import android.os.Build;

import codec.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import codec.DecoderHolder;
import app.sync.DeviceInfo;

public class CpuInfo {
    /**
     * Created lazily by getInstance. The constructor is also public, so other instances can exist
     * outside the singleton.
     */
    public static CpuInfo instance = null;
    /**
     * Counts the lines that matched the core pattern, not any value read from a line.
     */
    public int coreCount = 0;
    /**
     * Bits 0 to 10 are only ever ORed in by parseFeatures and never cleared.
     */
    public int features = 0;
    public String hardware = "";
    public String model = "";
    
    /**
     * Because the method is synchronized, concurrent first calls run the file read only once.
     */
    public synchronized static CpuInfo getInstance() {
        if(null==instance) {
            instance = new CpuInfo();
        }
        return instance;
    }
    
    public CpuInfo() {
        File cpuInfo = new File(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            fis = new FileInputStream(cpuInfo);
            isr = new InputStreamReader(fis);
            reader = new BufferedReader(isr);
            String line = null;
            Pattern ptModel = Pattern.compile(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            Pattern ptHard = Pattern.compile(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            Pattern ptCpuCore = Pattern.compile(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            Pattern ptKernel = Pattern.compile(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            Pattern ptNeon = Pattern.compile(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            Pattern ptMhz = Pattern.compile(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            Pattern ptCheckUseless = Pattern.compile(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            Pattern ptHardware = Pattern.compile(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            // The else-if order matters. For example, a line that matches both ptModel and
            // ptHardware only feeds parseModel.
            while ((line = reader.readLine()) != null) {
                Matcher m = null;
                if ((m = ptModel.matcher(line)).find()) {
                    String t = m.group(1);
                    parseModel(t);
                } else if ((m = ptHard.matcher(line)).find()) {
                    String t = m.group(1);
                    parseModel(t);
                } else if ((m = ptCpuCore.matcher(line)).find()) {
                    // A file with eight matching lines gives coreCount 8.
                    coreCount = coreCount + 1;
                } else if ((m = ptKernel.matcher(line)).find()) {
                    // the value is read but not kept
                    m.group(1);
                } else if ((m = ptNeon.matcher(line)).find()) {
                    String t = m.group(1);
                    // Calls accumulate bits, so features from several matching lines add up.
                    parseFeatures(t);
                } else if ((m = ptMhz.matcher(line)).find()) {
                    String t = m.group(1);
                    try {
                        // parsed only as a check, the value is not kept
                        Integer.valueOf(t).intValue();
                    } catch (NumberFormatException ne) {
                        ne.printStackTrace();
                    }
                } else if ((m = ptCheckUseless.matcher(line)).find()) {
                    String t = m.group(1);
                    try {
                        // the result of the comparison is not used
                        t.equalsIgnoreCase(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    } catch (NumberFormatException ne) {
                        ne.printStackTrace();
                    }
                } else if ((m = ptHardware.matcher(line)).find()) {
                    // A later match overwrites an earlier one.
                    hardware = m.group(1);
                }
            }
            // The fallback only runs when the read loop finishes. If an IOException is thrown
            // first, hardware stays at whatever was read before the exception, or "".
            if (hardware.isEmpty()) {
                hardware = Build.HARDWARE;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != reader) {
                    reader.close();
                }
                if (null != isr) {
                    isr.close();
                }
                if (null != fis) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public String getHardware() {
        return hardware;
    }
    
    /**
     * Null fields become "". coreCount and features are appended in decimal, so a mask with bits 0
     * and 2 set shows as 5. Two more decoded pieces are added through DeviceInfo before the string
     * is returned.
     */
    public String buildInfo() {
        StringBuilder si = new StringBuilder();
        StringDecoder decoder = DecoderHolder.decoder;
        si.append(null == model?"":model)
            .append(decoder.decode(new byte[]{83}, new byte[]{}))
            .append(coreCount)
            .append(decoder.decode(new byte[]{}, new byte[]{}))
            .append(String.valueOf(features))
            .append(decoder.decode(new byte[]{}, new byte[]{}))
            .append(null == hardware? "":hardware);
        DeviceInfo.appendDecoded(decoder, new byte[]{-102}, new byte[]{-59, 73}, si, 0);
        return DeviceInfo.appendDecodedToString(decoder, new byte[]{-17}, new byte[]{-80, -67}, si, 0);
    }
    
    public final void parseModel(String s) {
        if (null != s) {
            // Only a space after index 0 cuts the text. "ABC 123" gives "ABC", while " ABC" and
            // "ABC" are kept whole.
            int splitSpace = s.indexOf(" ");
            if (splitSpace > 0) {
                model = s.substring(0, splitSpace);
            } else {
                model = s;
            }
        }
        
        byte[] data = {};
        byte[] key = {88, 71};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        // Each data byte is XORed with the key bytes in turn, and the key index wraps back to 0
        // after its last byte.
        while (i < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        s.contains(new String(data, charset));
    }
    
    /**
     * Each decoded substring that is present sets its own bit, from 0 to 10. If only the first and
     * third are found, features gains 1|4 = 5.
     */
    public final void parseFeatures(String s) {
        StringDecoder decoder = DecoderHolder.decoder;
        if (s.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
            features |= (1 << 0);
        }
        if (s.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
            features |= (1 << 1);
        }
        if (s.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
            features |= (1 << 2);
        }
        if (s.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
            features |= (1 << 3);
        }
        if (s.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
            features |= (1 << 4);
        }
        if (s.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
            features |= (1 << 5);
        }
        if (s.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
            features |= (1 << 6);
        }
        if (s.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
            features |= (1 << 7);
        }
        if (s.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
            features |= (1 << 8);
        }
        if (s.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
            features |= (1 << 9);
        }
        if (s.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
            features |= (1 << 10);
        }
    }

}
