package checkin;

import androidx.recyclerview.widget.GridLayoutManager;

import com.app.sign.LMLMDailyCheckInDialog;

import java.util.List;

import listing.Section;

/**
 * Spans of the daily check-in grid (five per row): a day card is as wide as the number of rewards
 * it shows, one to three; a card without rewards takes one span.
 */
public class CheckInSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final LMLMDailyCheckInDialog dialog;

    public CheckInSpanSizeLookup(LMLMDailyCheckInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getSpanSize(int position) {
        List<Section> items = dialog.adapter != null ? dialog.adapter.items : null;
        if (items == null || position < 0 || position >= items.size()) {
            return 1;
        }
        Section section = items.get(position);
        if (section == null || section.entries == null) {
            return 1;
        }
        return Math.max(1, Math.min(3, section.entries.size()));
    }
}
