package com.lorvavan.letter.view.gallery.model;

/**
 * How the image browser shows its pages: the kind of page indicator.
 */
public class ImageBrowserConfig {

    public enum IndicatorType {
        Indicator_Number, Indicator_Circle
    }

    public IndicatorType indicatorType = IndicatorType.Indicator_Number;
}
