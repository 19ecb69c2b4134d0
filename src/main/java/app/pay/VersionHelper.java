/*
 * Picks the version code for the running flavor: VERSION_360 (360) when
 * HertzCommonFlavor.is360Flavor() holds, otherwise VERSION (1), the two codes BasePayManager
 * accepts.
 */
package app.pay;

import com.galvatix.money.pay.base.PayConfig;
import com.lorvavan.flavor.HertzCommonFlavor;

public final class VersionHelper {

    private static final int VERSION = 1;
    private static final int VERSION_360 = 360;

    static {
        String payType = PayConfig.PAY_TYPE;
    }

    public static int getFlavorVersion() {
        if (HertzCommonFlavor.is360Flavor()) {
            return VERSION_360;
        } else {
            return VERSION;
        }
    }
}
