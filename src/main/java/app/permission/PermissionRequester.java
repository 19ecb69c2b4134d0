/*
 * Requests several runtime permissions at once for a fragment and reduces the per-permission
 * answers to one boolean. The constructor registers the launcher with the fragment. The result
 * handler logs the raw map, passes the reduced answer to the PermissionCallbackHolder in
 * pendingCallback and then clears that slot. Only one pending holder is kept, so setting it again
 * before the first answer arrives replaces the earlier one.
 */
package app.permission;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import app.logging3.TagLogger;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PermissionRequester {
    /**
     * Single slot for the request awaiting an answer; when it is null a result is logged and then
     * dropped.
     */
    public PermissionCallbackHolder pendingCallback;
    public int requestCount = 0;
    public ActivityResultLauncher<String[]> permissionLauncher;

    static {
        byte[] unusedBytes = {};
        byte[] unusedKey = {-10, 101};
        int index = 0;
        int keyIndex = 0;
        while (index < unusedBytes.length) {
            if (keyIndex >= unusedKey.length) {
                keyIndex = 0;
            }
            unusedBytes[index] ^= unusedKey[keyIndex];
            index++;
            keyIndex++;
        }
        new String(unusedBytes, StandardCharsets.UTF_8);
    }

    public PermissionRequester(@NonNull Fragment fragment) {
        // Registration happens in the constructor because the AndroidX Activity Result API
        // requires it before the fragment reaches STARTED; launching through permissionLauncher
        // later leads to onActivityResult below.
        permissionLauncher = fragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // The log tag and message are built by XOR-ing each byte with a two-byte
                        // key, wrapping the key index back to 0 after index 1.
                        byte[] tagBytes = {};
                        byte[] tagKey = {-63, -113};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < tagBytes.length) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            tagBytes[index] ^= tagKey[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        String tag = new String(tagBytes, StandardCharsets.UTF_8);
                        byte[] messageBytes = {};
                        byte[] messageKey = {114, 93};
                        int messageIndex = 0;
                        int messageKeyIndex = 0;
                        while (messageIndex < messageBytes.length) {
                            if (messageKeyIndex >= 2) {
                                messageKeyIndex = 0;
                            }
                            messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
                            messageIndex++;
                            messageKeyIndex++;
                        }
                        TagLogger.logInfoWithFlag(tag, new String(messageBytes, StandardCharsets.UTF_8) + result, true);
                        if (pendingCallback != null) {
                            boolean granted;
                            if (result != null) {
                                // Example: {camera=true, mic=false} stops at the false and yields
                                // false, {camera=true, mic=true} yields true, and an empty map
                                // keeps the initial false.
                                granted = false; // 1個権限でも拒否されたら全体を拒否扱い
                                for (Boolean isGranted : result.values()) {
                                    if (!isGranted) {
                                        granted = false;
                                        break;
                                    } else {
                                        granted = true;
                                    }
                                }
                            } else {
                                granted = false;
                            }

                            // The slot is cleared before the consumer runs, so a consumer that
                            // starts another request and sets a new pendingCallback is not wiped
                            // out afterwards.
                            Consumer<Boolean> callback = pendingCallback.callback;
                            pendingCallback = null;
                            if (callback != null) {
                                callback.accept(granted);
                            }
                        }
                    }
                });
    }
}
