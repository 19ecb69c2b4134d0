package app.channel;

import app.event.PageRange;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's channel entries, in the four rows that the region config names.
 */
public class ChannelGroups {

    public List<PageRange> primary = new ArrayList<>();
    public List<PageRange> secondary = new ArrayList<>();
    public List<PageRange> tertiary = new ArrayList<>();
    public List<PageRange> quaternary = new ArrayList<>();
}
