package app.live.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.AttributeSet;

import com.app.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tab strip reads its styleable by index: each attribute must land in the setting that it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabIndicatorLayoutTest {

    @Test
    public void attributesLandInTheirSettings() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.stl_indicatorThickness, "7px")
                .addAttribute(R.attr.stl_underlineThickness, "3px")
                .addAttribute(R.attr.stl_overlineThickness, "5px")
                .addAttribute(R.attr.stl_equalWidth, "true")
                .addAttribute(R.attr.stl_fillWidth, "true")
                .addAttribute(R.attr.stl_selectedIndex, "2")
                .build();
        TabIndicatorLayout layout = new TabIndicatorLayout(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(7, layout.indicatorHeight);
        assertEquals(3, layout.bottomBorderHeight);
        assertEquals(5, layout.topBorderHeight);
        assertTrue(layout.equalWidth);
        assertTrue(layout.fillWidth);
        assertEquals(2, layout.selectedIndex);
        assertEquals(-1, layout.indicatorImageRes);
    }
}
