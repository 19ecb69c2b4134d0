package app.recharge2;

/** How the recharge page opens: half screen over the current page, as a web page, or with no page of its own. */
public enum PageStyle {
    PAGE_HALF_SCREEN, PAGE_H5, PAGE_EMPTY
}
