/*
 * Defines a shared integer default constant whose value is zero.
 */
package com.app.list.card;

import java.util.HashMap;

/**
 * card presentation 相关
 */
public class CardConstants {
    public static final int DEFAULT_VALUE = 0;

    static {
        new HashMap<>();
    }
}
