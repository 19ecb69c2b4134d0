/*
 * Listener for MatchUnionSignDialog that holds the MainActivity and the MatchUnionMsg it was built
 * with.
 */
package app.ui7;

import com.lorvavan.videochat.dialog.MatchUnionSignDialog;
import com.lorvavan.videochat.msg.MatchUnionMsg;

public class MatchUnionSignCallback implements MatchUnionSignDialog.Listener {
	
	public final MainActivity mainActivity;
	
	public final MatchUnionMsg message;
	
	public MatchUnionSignCallback(MainActivity mainActivity, MatchUnionMsg message) {
		this.mainActivity = mainActivity;
		this.message = message;
	}
	
}
