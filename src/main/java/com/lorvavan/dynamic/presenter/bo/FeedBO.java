package com.lorvavan.dynamic.presenter.bo;

/**
 * An uploaded short video as the feed publishes it: its file id and address, and the key and
 * token it is published under.
 */
public class FeedBO {

    public String videoId;
    public String videoUrl;
    public String key;
    public String token;
}
