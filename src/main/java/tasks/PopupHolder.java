package tasks;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

/**
 * Keeps the root view a popup belongs to, plus a content view and the current popup window, both
 * null until assigned.
 */
public class PopupHolder {

    public ViewGroup contentView;
    public PopupWindow popupWindow;
    public ViewGroup rootView;

    public PopupHolder(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
    }
}
