/*
 * Keeps a MainActivity reference while implementing BottomNavigationListener, and declares no
 * methods of its own.
 */
package app.feed2;

import navigation.BottomNavigationListener;
import app.ui7.MainActivity;

public class FragmentRef implements BottomNavigationListener {
    public final MainActivity fragment;

    public FragmentRef(MainActivity mainActivity) {
        this.fragment = mainActivity;
    }
}
