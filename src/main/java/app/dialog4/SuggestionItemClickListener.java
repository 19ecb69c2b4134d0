/*
 * When a suggestion row is tapped, reads the text of its R.id.anb view and passes it with the
 * owner to MentionAutoCompleteView.applyReplacement.
 */
package app.dialog4;

import android.view.View;
import android.widget.AdapterView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.widget3.MentionAutoCompleteView;

public class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
	public final MentionAutoCompleteView owner;

	public SuggestionItemClickListener(MentionAutoCompleteView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View itemView, int pos, long id) {
		LMTextView recommendRealName = itemView.findViewById(R.id.anb);
		// Rows without that view are ignored.
		if (recommendRealName != null) {
			MentionAutoCompleteView.applyReplacement(owner, recommendRealName.getText());
		}
	}
}
