/*
 * Combines integer flags for processes found running on the device. The constructor pairs each
 * name in processNames with the flag at the same index in processFlags and stores the pairs in
 * flagsByProcess. getProcessFlags then queries the activity manager twice, once for running
 * services and once for running app processes, and ORs in the flag of every process name it finds
 * in that map. The two queries are independent, so a failure in the first still lets the second
 * contribute.
 */
package app.report2;

import android.app.ActivityManager;
import android.app.Application;
import android.util.ArrayMap;

import app.config8.MainApplication;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class ProcessFlags {
    public static volatile ProcessFlags instance = null;

    static {
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * DecoderHolder.decoder produces the names when the object is created. Their position matters,
     * since index i is paired with processFlags[i].
     */
    public final String[] processNames = {
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
            DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})
    };
    
    public final int[] processFlags = {};  
    
    
    /**
     * Filled only in the constructor; looking up a name it lacks returns null, which
     * getProcessFlags skips.
     */
    public ArrayMap<String, Integer> flagsByProcess = null;
    
    
    public ProcessFlags(){
        this.flagsByProcess = new ArrayMap<>();
        // The loop stops at the shorter array, so names without a matching flag get no entry.
        for(int i = 0; i < processNames.length && i < processFlags.length; i++){
            flagsByProcess.put(processNames[i],processFlags[i]);
        }        
    }    
    
    
    public int getProcessFlags(){
        int result = 0;
        Application application = MainApplication.instance;
        // The service name passed to getSystemService is produced by XOR with a repeating two-byte
        // mask.
        byte[] encoded = {};
        byte[] mask = {15, 8};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= mask[k];
        }
        ActivityManager serviceManager = (ActivityManager) application.getSystemService(new String(encoded, StandardCharsets.UTF_8));
        if (serviceManager != null) {
            try {
                // At most 128 services are returned. Each one's process name is looked up, so
                // several services in one process add the same flag again without changing the
                // result.
                List<ActivityManager.RunningServiceInfo> list = serviceManager.getRunningServices(128);

                if (!list.isEmpty()) {
                    for (ActivityManager.RunningServiceInfo runningServiceInfo : list) {
                        Integer value = flagsByProcess.get(runningServiceInfo.process);
                        // Example: flags 1 and 4 found for two processes give 1 | 4 = 5; a zero
                        // flag is skipped, which gives the same result as OR-ing zero.
                        if(value != null && value!=0){
                            result |= value;
                        }
                    }
                }

            } catch (SecurityException ex) {
                // A failure here only leaves out the service flags; result keeps its value and the
                // process query below still runs.
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
        Application application1 = MainApplication.instance;
        byte[] encoded1 = {};
        byte[] mask1 = {70, -122};
        for (int i = 0, k = 0; i < encoded1.length; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            encoded1[i] ^= mask1[k];
        }
        ActivityManager manager = (ActivityManager) application1.getSystemService(new String(encoded1, StandardCharsets.UTF_8));
        if (manager != null) {
            try {
                // Android may return null here; isEmpty then throws, the catch below absorbs it
                // and result keeps the service flags.
                List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();

                if (!list.isEmpty()) {
                    for (ActivityManager.RunningAppProcessInfo info : list) {
                        Integer flag = flagsByProcess.get(info.processName);
                        if(flag != null && flag!=0){
                            result |= flag;
                        }

                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Zero means no mapped process was found running, or every lookup failed.
        return result;
    }
}
