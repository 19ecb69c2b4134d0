package app.widget3;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;

import app.context.AppGlobals;

import com.lorvavan.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Verification code: the code view of the phone verification screen (layout av) has four cells;
 * the fourth digit completes the code, which reads back whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdentifyingCodeViewTest {

    @Test
    public void fourthDigitCompletesTheCode() {
        Application previous = AppGlobals.application;
        AppGlobals.application = RuntimeEnvironment.getApplication();
        try {
            IdentifyingCodeView code = LayoutInflater.from(RuntimeEnvironment.getApplication())
                    .inflate(R.layout.av, null).findViewById(R.id.dig);
            final int[] completed = {0};
            code.setInputCompleteListener(new IdentifyingCodeView.InputCompleteListener() {
                @Override
                public void onInputComplete() {
                    completed[0]++;
                }

                @Override
                public void onInputCleared() {
                }
            });
            for (String digit : new String[]{"1", "2", "3"}) {
                code.setText(digit);
            }
            assertEquals(0, completed[0]);
            code.setText("4");
            assertEquals(1, completed[0]);
            assertEquals("1234", code.getTextContent());
        } finally {
            AppGlobals.application = previous;
        }
    }
}
