/*
 * Shows up to three contributor avatars from a list of NameInfo, or an empty-state view when the
 * list is null or empty. The constructor inflates the layout and caches six avatar slots.
 * setContributorData loads the first three entries' titles into the first, third and fifth slots.
 * It then picks which of the six slots are visible according to the list size.
 */
package app.contributor;

import app.widget.ImageView2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvavan.live.R;

import java.util.List;

import app.model7.NameInfo;

public class ContributorsView extends ConstraintLayout {
    public ImageView2 avatarFirst;
    public ImageView2 avatarSecond;
    public ImageView2 avatarThird;
    public ImageView2 avatarFourth;
    public ImageView2 avatarFifth;
    public ImageView2 avatarSixth;
    public View contributorsContainer;
    public View emptyView;

    public ContributorsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ps, this);
        contributorsContainer = findViewById(R.id.alb);
        emptyView = findViewById(R.id.ala);

        avatarFirst = contributorsContainer.findViewById(R.id.aqz);
        avatarSecond = contributorsContainer.findViewById(R.id.aqw);
        avatarThird = contributorsContainer.findViewById(R.id.ara);
        avatarFourth = contributorsContainer.findViewById(R.id.aqx);
        avatarFifth = contributorsContainer.findViewById(R.id.arb);
        avatarSixth = contributorsContainer.findViewById(R.id.aqy);
    }

    // update UI
    public void setContributorData(List<NameInfo> contributors) {
        // The container is looked up from the inflated layout; without it there is nothing to
        // fill.
        if (contributorsContainer == null) {
            return;
        }
        // The view itself is always made visible, since either the avatars or the empty view is
        // shown inside it.
        setVisibility(VISIBLE);

        if (contributors != null && contributors.size() > 0) {
            contributorsContainer.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);

            // Entries 0, 1 and 2 go to the first, third and fifth slots; entries past the third
            // are not shown.
            for (int i = 0; i < contributors.size(); i++) {
                if (i == 0) {
                    avatarFirst.loadImage(contributors.get(i).title,
                        R.drawable.uy, null);
                } else if (i == 1) {
                    avatarThird.loadImage(contributors.get(i).title,
                        R.drawable.uy, null);
                } else if (i == 2) {
                    avatarFifth.loadImage(contributors.get(i).title,
                        R.drawable.uy, null);}
            }

            // Slots are revealed in pairs: one entry shows the first two, two entries the first
            // four, and three or more all six, so each filled slot appears together with the slot
            // after it.
            if (contributors.size() == 1) {
                avatarFirst.setVisibility(VISIBLE);
                avatarSecond.setVisibility(VISIBLE);
                avatarThird.setVisibility(GONE);
                avatarFourth.setVisibility(GONE);
                avatarFifth.setVisibility(GONE);
                avatarSixth.setVisibility(GONE);

            } else if (contributors.size() == 2) {
                avatarFirst.setVisibility(VISIBLE);
                avatarSecond.setVisibility(VISIBLE);
                avatarThird.setVisibility(VISIBLE);
                avatarFourth.setVisibility(VISIBLE);
                avatarFifth.setVisibility(GONE);
                avatarSixth.setVisibility(GONE);

            } else {
                avatarFirst.setVisibility(VISIBLE);
                avatarSecond.setVisibility(VISIBLE);
                avatarThird.setVisibility(VISIBLE);
                avatarFourth.setVisibility(VISIBLE);
                avatarFifth.setVisibility(VISIBLE);
                avatarSixth.setVisibility(VISIBLE);
            }
        } else {
            contributorsContainer.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }
    }
}
