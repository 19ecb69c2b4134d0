package com.galvatix.money;

import java.util.HashMap;

/**
 * Error messages by their error code.
 */
public class CodeMessageMap extends HashMap<Integer, String> {
}
