package matching;

import androidx.appcompat.app.AppCompatActivity;

/** The screen shown while a video match is being searched; the main screen shows no popups over it. */
public class MatchingActivity extends AppCompatActivity {
}
