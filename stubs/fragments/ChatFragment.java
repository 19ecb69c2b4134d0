// Stand-in for the Sobot customer support SDK's chat page (R8 moved it to package "fragments"); the app's
// card send callbacks (chat.ui2) report to it. No support server is rebuilt: the page keeps the last send
// and its result.
package fragments;

import androidx.fragment.app.Fragment;

public class ChatFragment extends Fragment {

    /** The last message sent, that the next send result belongs to. */
    public Object lastRequest;
    /** Whether a goods or order card was sent in this session. */
    public boolean cardSent;
    /** The result of the last send: 1 sent, 0 failed, -1 none yet. */
    public int lastResult = -1;

    public void handleSendResult(Object request, int result) {
        if (request == lastRequest) {
            lastResult = result;
        }
    }
}
