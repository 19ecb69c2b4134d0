/*
 * Decides whether a ChatMessage passes a filter based on its version, its sender and its type,
 * with extra range checks on the payload value for link and tool messages. shouldFilter combines
 * the sender check with the per-type value checks.
 */
package app.analytics3;

import android.text.TextUtils;

import app.chat.letter.ChatMessage;
import app.util.crypto.StringDecoderHolder;

public class MessageFilter {
    public static boolean primaryEnabled = false;
    public static boolean secondaryEnabled = false;

    /**
     * 判断消息是否满足条件：版本不高于1，会话和类型符合要求；链接和工具消息还要求取值在范围内
     * @param message 消息
     * @return 满足条件返回true
     */
    public static boolean shouldFilter(ChatMessage message) {
        if (message == null) {
            return false;
        }

        // Messages with msgVersion above 1 fail at once. Type 6 needs a linkInfo value from 1 to
        // 6, and type 7 needs a toolInfo value from 1 to 3. Any other eligible type passes. A
        // missing linkInfo or toolInfo falls through to false.
        if (1 >= message.msgVersion
                && isEligibleSender(message.senderId, message.type)) {

            if (message.type == 6) {
                if (message.linkInfo != null) {
                    return isInRangeSix(message.linkInfo.value);
                }
            } else {
                if (message.type != 7) {
                    return true;
                }
                if (message.toolInfo != null) {
                    return isInRangeThree(message.toolInfo.value);
                }
            }
        }


        return false;
    }

    public static boolean isEligibleSender(String conversationId, int type) {
        // The sender must exactly match one of six fixed decoded ids. A null conversationId
        // matches only if a decoded value is also null, because TextUtils.equals treats two nulls
        // as equal.
        if (!TextUtils.equals(conversationId, StringDecoderHolder.decoder.decodeBytes(new byte[] {99}, new byte[] {}))
                && !TextUtils.equals(conversationId, StringDecoderHolder.decoder.decodeBytes(new byte[] {}, new byte[] {}))
                && !TextUtils.equals(conversationId, StringDecoderHolder.decoder.decodeBytes(new byte[] {}, new byte[] {}))
                && !TextUtils.equals(conversationId, StringDecoderHolder.decoder.decodeBytes(new byte[] {}, new byte[] {}))
                && !TextUtils.equals(conversationId, StringDecoderHolder.decoder.decodeBytes(new byte[] {}, new byte[] {}))
                && !TextUtils.equals(conversationId, StringDecoderHolder.decoder.decodeBytes(new byte[] {}, new byte[] {}))) {
            return false;
        }

        // Even a matching sender passes only for types 1 through 56 inclusive.
        return type >= 1 && type <= 56;
    }

    /**
     * Accepts only 1 to 6 inclusive: 0 and 7 fail, 1 and 6 pass.
     */
    public static boolean isInRangeSix(int value) {
        return value <= 6 && value > 0;
    }

    public static boolean isInRangeThree(int value) {
        return value <= 3 && value > 0;
    }
}
