/*
 * A BannerViewPager subclass that passes null for both superclass constructor arguments and
 * declares the OnSideListener interface.
 */
package app.widget;

public class SideBaseView extends BannerViewPager {
    protected SideBaseView() {
        super(null, null);
    }

    public void setOnSideListener(OnSideListener listener) {
    }

    public void setCriticalValue(int criticalValue) {

    }

    public interface OnSideListener {
    }
}
