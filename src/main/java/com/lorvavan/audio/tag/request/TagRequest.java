package com.lorvavan.audio.tag.request;

/**
 * Tag requests, by where the tags are chosen.
 */
public class TagRequest {

    public enum Type {
        Person, Person_H5, RoomCreate, RoomEdit
    }
}
