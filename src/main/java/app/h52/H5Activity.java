package app.h52;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvavan.audio.webview.bean.H5Param;
import com.lorvavan.live.R;

import app.ui.tasks.ChatFollowHolder;

/**
 * A page that shows one web page (an H5Fragment) full screen. Back goes back in the page's history first;
 * the page's close request ends the activity.
 */
public class H5Activity extends FragmentActivity {

    public H5Fragment fragment;

    public static void start(Context context, H5Param param) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(H5Fragment.h5ParamKey, param);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Goes back as the framework would, past the web page's own history. */
    public static void superBackPressed(H5Activity activity) {
        activity.backToPrevious();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.qd);
        setContentView(container);
        // A page built again from its saved state takes back the web page that its fragment manager kept.
        Fragment kept = getSupportFragmentManager().findFragmentById(container.getId());
        fragment = kept instanceof H5Fragment ? (H5Fragment) kept : new H5Fragment();
        Bundle args = new Bundle();
        args.putSerializable(H5Fragment.h5ParamKey, getIntent().getSerializableExtra(H5Fragment.h5ParamKey));
        fragment.setArguments(args);
        fragment.callback = new ChatFollowHolder(this);
        if (fragment != kept) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.goBackIfPossible()) {
            return;
        }
        super.onBackPressed();
    }

    void backToPrevious() {
        super.onBackPressed();
    }
}
