/*
 * Callback that receives a chosen item's text and its position.
 */
package cloud.melsatia;

public interface ItemSelectListener {
    void onSelect(String item, int position);
}
