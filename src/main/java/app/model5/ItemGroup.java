package app.model5;

import java.util.ArrayList;
import java.util.List;

/** A card of entrances on the personal page: its title resource and its entrances. */
public class ItemGroup {

    public static class ItemGroupBuilder {
        public int cardTitleResId;
        public List<TextState> entranceViewDataList = new ArrayList<>();
    }

    public final int titleRes;
    public final List<TextState> entranceViewDataList;
    /** The same list as entranceViewDataList. */
    public final List<TextState> items;

    public ItemGroup(ItemGroupBuilder builder) {
        this.titleRes = builder.cardTitleResId;
        this.entranceViewDataList = builder.entranceViewDataList;
        this.items = this.entranceViewDataList;
    }
}
