/*
 * A Boolean consumer whose accept does nothing; its constructor keeps no reference to the fragment
 * it is given.
 */
package s0;

import androidx.core.util.Consumer;

import room.messageflow.view.MessageFlowFragment;

public class ConsumerTokenHandler implements Consumer<Boolean> {
    public ConsumerTokenHandler(MessageFlowFragment fragment) {}

    @Override
    public void accept(Boolean aBoolean) {
    }
}
