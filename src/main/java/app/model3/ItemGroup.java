package app.model3;

import java.util.ArrayList;
import java.util.List;

/** A titled group of choosable items. */
public class ItemGroup {

    public String title = "";
    public List<StringItem> items = new ArrayList<>();
}
