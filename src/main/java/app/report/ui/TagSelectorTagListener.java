package app.report.ui;

public class TagSelectorTagListener implements TagAdapter2.TagClickListener {
    public final TagSelectorView owner;

    public TagSelectorTagListener(TagSelectorView owner) {
        this.owner = owner;
    }
}
