package tab;

import androidx.fragment.app.Fragment;

/** A secondary tab page of the main screen. */
public class SecondaryTabFra extends Fragment {
}
