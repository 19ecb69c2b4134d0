/*
 * Click handler whose only effect is Objects.requireNonNull on the stored RelationTabActivity. It
 * throws NullPointerException if it was built with null and otherwise does nothing.
 */
package app.debug;

import android.view.View;

import java.util.Objects;

import app.ui8.RelationTabActivity;

public class NullCheckClickListener implements View.OnClickListener {
    public final RelationTabActivity host;

    public NullCheckClickListener(RelationTabActivity relationTabActivity) {
        this.host = relationTabActivity;
    }

    public void onClick(View view) {
        RelationTabActivity activity = this.host;
        String tag = RelationTabActivity.TAG;
        Objects.requireNonNull(activity);
    }
}
