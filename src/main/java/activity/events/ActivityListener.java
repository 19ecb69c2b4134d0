package activity.events;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

/**
 * ActivityEventDispatcher forwards result and configuration callbacks to every registered
 * implementation.
 */
public interface ActivityListener {

    /**
     * Activity.onActivityResult()
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     */
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    /**
     * Activity.onConfigurationChanged()
     * @param newConfig 屏幕配置变化
     */
    void onConfigurationChanged(Configuration newConfig);

    void onDestroy2();
}
