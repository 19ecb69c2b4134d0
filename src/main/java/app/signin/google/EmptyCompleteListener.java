package app.signin.google;

import androidx.annotation.NonNull;

import t6.g_2;

/**
 * 谷歌登录
 */
public class EmptyCompleteListener implements t6.c_2<Void> {
    public EmptyCompleteListener(SignInHelper helper) {
    }

    @Override
    public void b(@NonNull g_2<Void> task) {

    }
}
