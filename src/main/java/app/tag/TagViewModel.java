package app.tag;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorvavan.audio.bean.TagGroupInfo;

import java.util.List;

/**
 * Holds the tag groups of the tag picker across configuration changes. Request callbacks check
 * {@link #isCleared()} so that no result reaches a finished screen.
 */
public class TagViewModel extends ViewModel {

    public final MutableLiveData<List<TagGroupInfo>> tagGroups = new MutableLiveData<>();
    private volatile boolean cleared;

    public boolean isCleared() {
        return cleared;
    }

    @Override
    protected void onCleared() {
        cleared = true;
        super.onCleared();
    }
}
