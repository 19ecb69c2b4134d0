package navigation;

/**
 * Receiver of the bottom tab bar's clicks, set with BottomNavigation.setOnNavigationClickListener.
 */
public interface BottomNavigationListener {
}
