package app.bridge;

import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions of a letter message's pop-up menu (x = action id that MessageMenuClickListener
 * dispatches on, y = its label): 1 copy or save, 2 delete, 3 report.
 */
public class CameraUtil {
    public static CameraUtil instance;

    public List<Coordinates> entries = new ArrayList<>();

    public static CameraUtil getInstance() {
        if (instance == null) {
            instance = new CameraUtil();
        }
        return instance;
    }

    public Coordinates createEntry(int action, int label) {
        Coordinates entry = new Coordinates();
        entry.x = action;
        entry.y = label;
        return entry;
    }

    /**
     * Delete always; copy/save only with allowSave, report only with allowReport.
     */
    public CameraUtil loadActions(boolean allowReport, boolean allowSave) {
        entries.clear();
        if (allowSave) {
            entries.add(createEntry(1, R.string.to));
        }
        entries.add(createEntry(2, R.string.tp));
        if (allowReport) {
            entries.add(createEntry(3, R.string.th));
        }
        return this;
    }

    public CameraUtil loadDefaultActions() {
        return loadActions(false, false);
    }
}
