// Stand-in for the Sobot customer support SDK (com.sobot.chat.widget.emoji.DisplayRules): the emoji
// codes of chat text and the drawables they show, found among the app's drawables by name.
package com.sobot.chat.widget.emoji;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class DisplayRules {

    private static final String PREFIX = "sobot_emoji_";

    private DisplayRules() {
    }

    /** "[name]" for each drawable named sobot_emoji_name that the app holds, with that drawable's id. */
    public static Map<String, Integer> getMapAll(Context context) {
        Map<String, Integer> map = new HashMap<>();
        try {
            Class<?> drawables = Class.forName(context.getPackageName() + ".R$drawable");
            for (Field field : drawables.getFields()) {
                if (field.getName().startsWith(PREFIX) && field.getType() == int.class) {
                    map.put("[" + field.getName().substring(PREFIX.length()) + "]", field.getInt(null));
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException e) {
            return map;
        }
        return map;
    }
}
