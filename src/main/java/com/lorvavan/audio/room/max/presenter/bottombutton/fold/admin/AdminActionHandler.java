/*
 * Keeps a reference to the admin list fragment so AdminAdapter's click handlers, after casting
 * their listener to this type, can reach that fragment.
 */
package com.lorvavan.audio.room.max.presenter.bottombutton.fold.admin;

/**
 * 监听
 */
public class AdminActionHandler implements AdminAdapter.AdminActionListener {
    public final AdminListFra fragment;

    public AdminActionHandler(AdminListFra fragment) {
        this.fragment = fragment;
    }

}
