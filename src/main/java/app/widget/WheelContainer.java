package app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Adapter view of the wheels: keeps the adapter, the selected position and the wheel's own
 * selection listener, which hears of the row the wheel settled on. Laying out and scrolling the
 * rows is left to {@link BaseGalleryView}.
 */
public abstract class WheelContainer<T extends Adapter> extends AdapterView<T> {

    /** Told which row the wheel settled on; the row's view carries its position as its tag. */
    public interface OnWheelItemSelectedListener {
        void onItemSelected(WheelContainer<?> parent, View view, int position, long id);

        void onNothingSelected(WheelContainer<?> parent);
    }

    protected T adapter;
    protected int selectedPosition = INVALID_POSITION;
    protected OnWheelItemSelectedListener wheelItemSelectedListener;
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelContainer(Context context) {
        super(context);
    }

    public WheelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public T getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(T newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        selectedPosition = adapter == null || adapter.getCount() == 0 ? INVALID_POSITION : 0;
        onDataChanged();
    }

    public void setOnItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.wheelItemSelectedListener = listener;
    }

    public int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    @Override
    public View getSelectedView() {
        if (selectedPosition < 0 || selectedPosition >= getChildCount()) {
            return null;
        }
        return getChildAt(selectedPosition);
    }

    @Override
    public void setSelection(int position) {
        setSelectedPosition(position, false);
    }

    /** Moves the wheel to a row; animate scrolls there instead of jumping. */
    public abstract void setSelectedPosition(int position, boolean animate);

    /** Rebuilds the rows from the adapter. */
    protected abstract void onDataChanged();

    protected void notifyWheelSelection() {
        OnWheelItemSelectedListener listener = wheelItemSelectedListener;
        if (listener == null) {
            return;
        }
        View selected = getSelectedView();
        if (selected == null) {
            listener.onNothingSelected(this);
        } else {
            listener.onItemSelected(this, selected, selectedPosition, adapter.getItemId(selectedPosition));
        }
    }
}
