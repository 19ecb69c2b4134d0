package ui.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Rect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AspectFitterTest {

    @Test
    public void aWideStreamScaledUpMapsItsRightHalfPastTheCroppedSides() {
        AspectFitter fitter = new AspectFitter();

        // a 200x100 picture shown center-crop in a 400x300 view: scale 3, 100 px cut on each side
        fitter.computeRect(0, 0, 100, 100, 100, 200, 100, 400, 300);

        assertEquals(new Rect(200, 0, 500, 300), fitter.firstRect);
    }

    @Test
    public void aTallStreamIsCroppedTopAndBottomAndGoesToTheSecondRect() {
        AspectFitter fitter = new AspectFitter();

        // a 100x200 picture in a 400x300 view: scale 4, 250 px cut above and below
        fitter.computeRect(1, 0, 0, 100, 100, 100, 200, 400, 300);

        assertEquals(new Rect(0, -250, 400, 150), fitter.secondRect);
        assertNull(fitter.firstRect);
    }

    @Test
    public void anEmptyImageOrViewLeavesTheRectsAlone() {
        AspectFitter fitter = new AspectFitter();

        fitter.computeRect(0, 0, 0, 10, 10, 0, 100, 400, 300);
        fitter.computeRect(1, 0, 0, 10, 10, 100, 100, 400, 0);

        assertNull(fitter.firstRect);
        assertNull(fitter.secondRect);
    }
}
