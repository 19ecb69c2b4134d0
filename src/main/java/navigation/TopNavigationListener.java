package navigation;

/**
 * Receiver of the top tab bar's clicks, set with BottomNavBar.setOnNavigationClickListener.
 */
public interface TopNavigationListener {
}
