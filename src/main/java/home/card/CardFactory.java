/*
 * Maps a card type to a new card instance, one per supported type.
 */
package home.card;

import com.lorvavan.card.VideoFeatureCard;
import com.lorvavan.card.VideoLabelCard;
import com.lorvavan.card.VideoLabelLastCard;
import com.lorvavan.card.VideoLastCard;
import com.lorvavan.card.VideoNewCard;
import com.lorvavan.homepage.view.card.BaseCard;
import com.lorvavan.user.social.card.SocialBeamVideoCard;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import app.card.AppPairCard;

public class CardFactory {

    static {
        new HashMap<>();
    }

    public static BaseCard createCard(BaseCard.CardType type) {
        BaseCard baseCard = null;
        // A null type throws a NullPointerException when the switch reads it.
        switch (type) {
            case CARD_VIDEO_FEATURE:
                baseCard = new VideoFeatureCard();
                break;
            case CARD_VIDEO_FEATURE_SUB_LABEL:
                baseCard = new VideoLabelCard();
                break;
            case CARD_VIDEO_FEATURE_SUB_LABEL_LAST:
                baseCard = new VideoLabelLastCard();
                break;
            case CARD_VIDEO_LAST:
                baseCard = new VideoLastCard();
                break;
            case CARD_VIDEO_NEW:
                baseCard = new VideoNewCard();
                break;
            case CARD_SOCIAL_PK_VIDEO:
                baseCard = new AppPairCard();
                break;
            case CARD_SOCIAL_BEAM_VIDEO:
                baseCard = new SocialBeamVideoCard();
                break;
        }

        if (baseCard == null) {
            byte[] bytes = {
                    (byte) 0x39,(byte) 0xEE,(byte) 0x60,(byte) 0xCA,(byte) 0x7C,(byte) 0x9A,(byte) 0x77,(byte) 0xD5,
                    (byte) 0x6D,(byte) 0x9A,(byte) 0x4A,(byte) 0xCF,(byte) 0x69,(byte) 0xCA,(byte) 0x76,(byte) 0xC8,
                    (byte) 0x6D,(byte) 0xDF,(byte) 0x7D,
            };
            byte[] keys = {
                    (byte) 0x19,(byte) 0xBA,
            };
            for (int i = 0, j = 0; i < bytes.length; i++,j++) {
                if (j >= keys.length) j = 0;
                bytes[i] = (byte) (bytes[i] ^ keys[j]);
            }
            new String(bytes, StandardCharsets.UTF_8);

        }
        // Every call creates a new object. Types without a case return null.
        return baseCard;
    }
}
