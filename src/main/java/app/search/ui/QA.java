package app.search.ui;

/**
 * A search list whose rows (ItemHolder) forward a row click or a row's action click to the listener
 * set on the list at click time.
 */
public class QA {
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onActionClick(int position);
    }

    public class ItemHolder {
        public final QA outer = QA.this;
    }
}
