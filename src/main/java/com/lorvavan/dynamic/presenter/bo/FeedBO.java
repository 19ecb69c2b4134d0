package com.lorvavan.dynamic.presenter.bo;

/**
 * An uploaded short video as the feed publishes it: the key (the video's address) and the token
 * (the uploaded file's id) it is published under.
 */
public class FeedBO {

    public String key;
    public String token;
}
