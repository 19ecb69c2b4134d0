package app.model6;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * A gift of the gift panel: its id, name, images and price (count), its level, its animation size and bounds,
 * and the grade gifts (tags) it opens, if any. A height of 32 marks the guide gift.
 */
public class GiftItem {

    public String giftId = "";
    public String giftName = "";
    public String imageUrl = "";
    /** The url of the gift's animation resource. */
    public String summary = "";
    public int count;
    public int level;
    public int width;
    public int height;
    public Rect bounds;
    public boolean expanded;
    public List<GiftItem> tags = new ArrayList<>();
}
