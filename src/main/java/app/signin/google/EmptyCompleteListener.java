/*
 * Completion listener for a void task that ignores the helper passed to it and does nothing when
 * the task finishes.
 */
package app.signin.google;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * 谷歌登录
 */
public class EmptyCompleteListener implements OnCompleteListener<Void> {
    public EmptyCompleteListener(SignInHelper helper) {
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {

    }
}
