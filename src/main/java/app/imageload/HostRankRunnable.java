/*
 * Places the top two ranked hosts from a host-rank message into the owner's left and right
 * flippers. The current user's entry goes on the left when it is first. The run stops early on
 * null content, an empty type, a type equal to a decoded constant, or fewer than two hosts.
 */
package app.imageload;

import android.text.TextUtils;

import app.analytics3.ParcelWriter;

import com.lorvavan.game.pk.pkgame.message.PKGameHostRankContent;

import java.nio.charset.StandardCharsets;

public class HostRankRunnable implements Runnable {
    public final PkBattleView owner;
    public final PKGameHostRankContent content;
    public final String userId;

    public HostRankRunnable(PkBattleView owner, PKGameHostRankContent content,
            String userId) {
        this.owner = owner;
        this.content = content;
        this.userId = userId;
    }

    @Override
    public void run() {
        if (content == null) {
            return;
        }

        // Stops when ParcelWriter.isNullOrEmpty reports true for the type.
        if (ParcelWriter.isNullOrEmpty(content.type)) {
            return;
        }

        // A type equal to this decoded two-character constant also ends the run without touching
        // the flippers.
        if (TextUtils.equals(decode(new byte[]{114, -33}, new byte[]{95, -18}), content.type)) {
            return;
        }

        // Entries 0 and 1 are read below, so at least two are required. Any hosts beyond the
        // second are ignored.
        if (content.hosts.size() < 2) {
            return;
        }

        PKGameHostRankContent.RankedHost rankedHost0 = content.hosts.get(0);
        PKGameHostRankContent.RankedHost rankedHost1 = content.hosts.get(1);
        // If entry 0 is null, the else branch runs. Either entry may still reach showRankFlipper
        // as null. For example, with hosts [A(uid=u), B] and userId u, A goes left and B right;
        // with userId v, A goes right and B left.
        if (rankedHost0 != null && TextUtils.equals(rankedHost0.uid, userId)) {
            PkBattleView.showRankFlipper(owner, rankedHost0, owner.leftFlipper, owner.leftFlipperContainer);
            PkBattleView.showRankFlipper(owner, rankedHost1, owner.rightFlipper, owner.rightFlipperContainer);
        } else {
            PkBattleView.showRankFlipper(owner, rankedHost0, owner.rightFlipper, owner.rightFlipperContainer);
            PkBattleView.showRankFlipper(owner, rankedHost1, owner.leftFlipper, owner.leftFlipperContainer);
        }
    }

    // XOR-decodes the bytes with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // Alters data in place, repeating the key every key.length bytes. An empty key throws on
        // key[0].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
