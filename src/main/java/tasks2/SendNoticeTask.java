/*
 * Walks groups of notice items and passes each non-null image URL to CommonsSDK.t. Null or empty
 * groups are skipped, and so are items whose title parses to 0.
 */
package tasks2;

import com.lorvavan.live.utils.CommonsSDK;

import app.model6.ItemGroup;
import app.model6.ItemInfo;

import java.util.List;

public class SendNoticeTask implements Runnable {

    public final List<ItemGroup> notices;

    public SendNoticeTask(List<ItemGroup> notices) {
        this.notices = notices;
    }

    @Override
    public void run() {
        // One try spans the whole walk, so a title that fails to parse stops all remaining items
        // as well as the current one.
        try {
            if (this.notices != null && this.notices.size() > 0) {
                for (ItemGroup msg : this.notices) {
                    if(msg == null || msg.items == null || msg.items.isEmpty()) {
                        continue;
                    }
                    for (ItemInfo noticeInfo : msg.items) {
                        String uerId = noticeInfo.title;
                        // Titles are parsed as numbers, so title "0" is skipped while "123" goes
                        // on to the image check.
                        if (Long.parseLong(uerId) == 0l) {
                            continue;
                        }
                        if (noticeInfo.imageUrl != null) {
                            CommonsSDK.t(noticeInfo.imageUrl, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
