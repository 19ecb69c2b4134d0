/*
 * Holds a user's name and image as a serializable bean with plain getters and setters. toString
 * builds its text from a fixed prefix, decoded on each call, and hands it with the name to
 * ViewUtils.appendChars, along with a quote and a closing brace.
 */
package com.lorvavan.animation.common;

import app.bridge.ViewUtils;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class UserInfo implements Serializable {

    private String userName;
    private String userImage;

    public static Builder newBuilder() {
        return new Builder();
    }

    public UserInfo() {
    }

    /**
     * Only checks builder for null and reads nothing from it, so both fields stay null after this
     * constructor.
     */
    public UserInfo(Builder builder) {
        Objects.requireNonNull(builder);
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // XOR-decode the obfuscated prefix with a repeating key
        byte[] data = {36, -9, 20, -10, 56, -22, 23, -21, 10, -15, 2, -31, 3, -54, 16, -23, 20, -71, 86};
        byte[] key = {113, -124};
        // k wraps back to 0 on reaching key.length, so the two key bytes alternate: data[0] uses
        // key[0], data[1] uses key[1], data[2] uses key[0] again.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }

        builder.append(new String(data, StandardCharsets.UTF_8));

        return ViewUtils.appendChars(builder, userName, '\'', '}');
    }

    public static class Builder {
    }
}
