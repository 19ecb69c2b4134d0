/*
 * Background job that, when its intent carries the expected action, picks one random entry from a
 * list held in remote config and shows it as a notification. If the list is null or empty, it
 * cancels the RandomTaskAlarmManager alarm instead, and any exception while reading or parsing the
 * config ends the job without showing anything.
 */
package app.notify;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.FixedJobIntentService;

import codec.DecoderHolder;
import codec.StringDecoder;
import app.config2.RemoteConfig;
import model.item.ItemEntry;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class RandomTaskJobService extends FixedJobIntentService {
    /**
     * Computed once in the static block by a repeating-mask XOR and compared with each incoming
     * intent's action.
     */
    public static final String jobAction;

    // the job action is stored XOR-masked
    static {
        byte[] encoded = {};
        byte[] mask = {96, -113};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= maskLength) {
                k = 0;
            }
            encoded[i] ^= mask[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        jobAction = new String(encoded, charset);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(intent);
        decoder.decode(new byte[]{}, new byte[]{});
        String action = intent.getAction();
        // Intents with any other action are ignored.
        if (TextUtils.equals(RandomTaskJobService.jobAction, action)) {
            RandomTaskAlarmManager alarmManager = RandomTaskAlarmManager.getInstance();
            Objects.requireNonNull(alarmManager);
            NotificationHelper.NotificationData notificationData = new NotificationHelper.NotificationData();

            try {
                byte[] encoded = {};
                byte[] mask = {68, -116};
                int i = 0;
                int k = 0;
                while (i < encoded.length) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] ^= mask[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String configKey = new String(encoded, charset);
                byte[] encoded2 = {};
                byte[] mask2 = {122, 57};
                int i2 = 0;
                int k2 = 0;
                while (i2 < encoded2.length) {
                    if (k2 >= 2) {
                        k2 = 0;
                    }
                    encoded2[i2] ^= mask2[k2];
                    i2++;
                    k2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                // Passes an empty string as the default, so a missing config value goes to
                // ItemEntry.parseList as "".
                List<ItemEntry> list = ItemEntry.parseList(RemoteConfig.getString(configKey, new String(encoded2, charset2), ""));
                // A null or empty list cancels the alarm and returns before any notification is
                // built.
                if (list != null && list.size() != 0) {
                    // nextInt(size) returns 0 to size - 1, so a list of 3 entries yields index 0,
                    // 1 or 2.
                    ItemEntry itemEntry = list.get(new Random().nextInt(list.size()));
                    // The entry's name becomes the title and its value the content; type 3,
                    // duration 7000 and source 5 are fixed for every notification from this job.
                    notificationData.title = itemEntry.name;
                    notificationData.content = itemEntry.value;
                    notificationData.type = 3;
                    notificationData.duration = 7000;
                    notificationData.source = 5;
                } else {
                    alarmManager.cancelAlarm();
                    return;
                }
            } catch (Exception e) {
                // a failed config read shows no notification
                return;
            }
            // Reached only when a list entry was chosen, since every failure path above returns
            // first.
            NotificationHelper.showNotification(notificationData, -1, -1);
        }
    }
}
