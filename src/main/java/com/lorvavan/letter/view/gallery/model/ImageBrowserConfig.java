package com.lorvavan.letter.view.gallery.model;

import java.util.ArrayList;

/**
 * What the image browser shows: the images, the one to start at, the kind of page indicator, and
 * whether the opening animation is the caller's own.
 */
public class ImageBrowserConfig {

    public enum IndicatorType {
        Indicator_Number, Indicator_Circle
    }

    public ArrayList images = new ArrayList();
    public int position;
    public IndicatorType indicatorType;
    public boolean customAnimation;
}
