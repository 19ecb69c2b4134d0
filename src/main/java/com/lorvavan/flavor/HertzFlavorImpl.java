/*
 * Supplies the fixed settings of one flavor. HertzCommonFlavor creates a single instance by
 * reflection in its static block, and its static getters forward to that instance. Most values are
 * constants, but getStatus reads runtime state on each call.
 */
package com.lorvavan.flavor;

import codec.DecoderHolder;
import util.AppUtils;
/**
 * Needs a public no-argument constructor, since HertzCommonFlavor builds it with
 * Class.newInstance.
 */
public class HertzFlavorImpl implements HertzCommonFlavor.HertzFlavorSpec {
    @Override
    public String getFeedbackEmail() {
        return DecoderHolder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getFlavorName() {
        return "crushu";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getCode() {
        return "10";
    }

    @Override
    public String getStatus() {
        // Reads AppUtils.flagSet on every call, so the result can change while the app runs: "1"
        // when the flag is set, otherwise "0".
        return AppUtils.flagSet ? "1" : "0";
    }

    @Override
    public String getVersion() {
        return "28";
    }

    @Override
    public int getPriority() {
        return 21;
    }

    @Override
    public String getCompanyId() {
        return "4001";
    }

    @Override
    public HertzCommonFlavor.Product getProduct() {
        return HertzCommonFlavor.Product.Hertz;
    }

    @Override
    public int getFlavorType() {
        // Because this is 1 and not 360, HertzCommonFlavor.is360Flavor returns false for this
        // flavor.
        return 1;
    }

    @Override
    public String getChannelCode() {
        return "1";
    }

    @Override
    public String getTag() {
        return "";
    }

    @Override
    public String getSuffix() {
        return "";
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public int getRequestCode() {
        return 200;
    }
}
