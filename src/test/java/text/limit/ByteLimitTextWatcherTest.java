package text.limit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ByteLimitTextWatcherTest {

    private static EditText input(ByteLimitTextWatcher watcher) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.addTextChangedListener(watcher);
        return editText;
    }

    @Test
    public void aNameLongerThanTheLimitIsCutToIt() {
        EditText name = input(new ByteLimitTextWatcher(5));

        name.append("abcdefgh");

        assertEquals("abcde", name.getText().toString());
    }

    @Test
    public void inByteModeCharsOutsideAsciiCountTwo() {
        EditText name = input(new ByteLimitTextWatcher(4, false));

        name.append("ab\u4e2d\u6587");

        assertEquals("ab\u4e2d", name.getText().toString());
    }

    @Test
    public void anEmojiAcrossTheLimitStaysWholeAndMoreTypingIsDropped() {
        EditText name = input(new ByteLimitTextWatcher(3));

        name.append("ab\uD83D\uDE00");
        name.append("c");

        assertEquals("ab\uD83D\uDE00", name.getText().toString());
    }
}
