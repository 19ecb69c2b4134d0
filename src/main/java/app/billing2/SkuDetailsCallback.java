package app.billing2;

import java.util.List;

/** Gets the store's details of the products asked for, or the failure and null. */
public interface SkuDetailsCallback<T> {
    void onSkuDetails(NodeData result, List<T> details);
}
