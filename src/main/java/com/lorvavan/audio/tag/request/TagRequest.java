package com.lorvavan.audio.tag.request;

/**
 * Tag requests, by where the tags are chosen.
 */
public class TagRequest {

    public enum Type {
        Person, Person_H5, RoomCreate, RoomEdit;

        /** The request code that TagActivity is started with for this kind, one per kind. */
        public int getRequestCode() {
            return 0x100 + ordinal();
        }
    }
}
