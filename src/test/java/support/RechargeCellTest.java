package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import app.banner.DiscountViewHolder;
import app.banner.IconLabelViewHolder;
import app.context.AppGlobals;
import app.ui3.PageInfo;
import app.ui3.ParcelableRecord;
import recharge.RechargeFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Recharge: the recharge screen's grids build their cells from the app's own holders. A product
 * cell shows its discount (price over store price) and taps into the screen's selection; a prop cell
 * shows the page's prop (hidden keys share one slot, so every field holds the same text).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RechargeCellTest {
    private Application previous;
    private final RechargeFragment fragment = new RechargeFragment();
    private FrameLayout parent;

    @Before
    public void setUp() {
        previous = AppGlobals.application;
        AppGlobals.application = RuntimeEnvironment.getApplication();
        parent = new FrameLayout(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppGlobals.application = previous;
    }

    @Test
    public void productCellShowsDiscountAndSelects() {
        DiscountViewHolder cell = (DiscountViewHolder) new ProductHolderFactory(fragment).createViewHolder(parent, 1);
        ParcelableRecord product = new ParcelableRecord();
        product.coverUrl = "2.00";
        product.extra = "1.00";
        cell.onBindItem(0, 1, product, null);
        assertEquals(View.VISIBLE, cell.discountView.getVisibility());
        assertTrue(cell.discountView.getText().toString().contains("0.5"));
        assertSame(fragment.selectListener, cell.item);
    }

    @Test
    public void propCellShowsThePagesProp() throws Exception {
        IconLabelViewHolder cell = (IconLabelViewHolder) new SkinHolderFactory(fragment).createViewHolder(parent, 1);
        PageInfo page = PageInfo.fromJson(new JSONObject().put("", new JSONArray().put(new JSONObject().put("", "Rose"))));
        cell.onBindItem(0, 1, page.items.get(0), null);
        assertEquals("Rose", cell.label.getText().toString());
        assertSame(fragment.itemClickListener, cell.item);
    }
}
