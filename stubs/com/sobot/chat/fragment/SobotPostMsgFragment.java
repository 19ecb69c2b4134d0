// Stand-in for the Sobot customer support SDK (com.sobot.chat.fragment.SobotPostMsgFragment): the
// "leave a message" page of the support chat. No support server is rebuilt: the page is an empty fragment.
package com.sobot.chat.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class SobotPostMsgFragment extends Fragment {

    public Context u2() {
        return requireContext();
    }
}
