/*
 * Builds a full-screen dialog that cannot be cancelled and shows a profile's avatar, nickname,
 * title and a description, the profile's tags in a horizontal list, and a two-column grid of
 * image-and-caption reasons. onCreate finds the views and fills them only when a profile was
 * passed in. Both onShow and the aaz button record a persistent, non-realtime tracking event with
 * the display name and status. The grid rows come from the parallel static arrays keys and
 * reasonTexts, wrapped in ReasonItem and bound by ReasonAdapter. LinearSpacingDecoration and
 * GridSpacingDecoration space out the two lists.
 */
package app.dialog4;

import app.channel.VerifiedAvatarView;
import app.widget.AvatarView;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.user.login.view.adapter.ForbidImgAdapter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.format.ConnectionFactory;
import codec.StringDecoder;
import codec.DecoderHolder;
import app.ui.dialog2.MemoryDialog;
import app.session4.ProfileInfo;
import app.report3.TrackEvent;
import app.resource.ResourceHelper;
import app.text.HostUrls;
import app.util5.DensityUtil;

public class ForbidReasonDialog extends MemoryDialog implements View.OnClickListener, DialogInterface.OnShowListener {
	public ImageView closeImage;
	public LMTextView nameView;
	public LMTextView descView;
	public LMTextView statusView;
	public VerifiedAvatarView avatarView;
	public Button confirmButton;
	public Button cancelButton;
	public RecyclerView forbidList;
	/**
	 * Left gap in pixels that LinearSpacingDecoration puts before every tag image after the first,
	 * converted from 12dp when the dialog is constructed.
	 */
	public int spacing = DensityUtil.dpToPx(12.0F);
	public Activity activity;
	public ProfileInfo config;
	public RecyclerView imageList;
	/**
	 * Reason rows rebuilt by onCreate; ReasonAdapter is given this same list instance, not a copy.
	 */
	public List<ReasonItem> items = new ArrayList<>();
	/**
	 * Image URLs for the reason cells, each made by passing a decoded value through
	 * HostUrls.toImageUrl; entry i pairs with reasonTexts[i].
	 */
	public static final String[] keys = {
		HostUrls.toImageUrl(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})),
		HostUrls.toImageUrl(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})),
		HostUrls.toImageUrl(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})),
		HostUrls.toImageUrl(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{})),

	};
	/**
	 * Captions for the reason cells, read from string resources once when the class loads;
	 * onCreate indexes this array with keys' indexes, so it must be at least as long as keys.
	 */
	public static final String[] reasonTexts = {
		ResourceHelper.getInstance().getString(R.string.nr),
		ResourceHelper.getInstance().getString(R.string.ns),
		ResourceHelper.getInstance().getString(R.string.nt),
		ResourceHelper.getInstance().getString(R.string.nu)
	};

	/**
	 * Only stores the activity and profile; every view field stays null until onCreate runs.
	 */
	public ForbidReasonDialog(@NonNull Activity activity, ProfileInfo info, int status) {
		super(activity, R.style.afs);
		this.activity = activity;
		this.config = info;
	}

	@Override
	public void onClick(View view) {
		// The aaz button logs an event and sets a transition before closing, while the eh image
		// and the boh button only dismiss.
		int viewId = view.getId();
		if (viewId == R.id.aaz) {
			// For an activity that is finishing, the event and the transition are skipped, but
			// dismiss below still runs.
			if (activity != null && !activity.isFinishing()) {
				StringDecoder decoder = DecoderHolder.decoder;
				TrackEvent event = new TrackEvent(decoder.decode(new byte[]{}, new byte[]{}));
				event.setRealtime(false);
				event.setPersistent(true);
				String nameKey = decoder.decode(new byte[]{}, new byte[]{});
				String displayName = config.getDisplayName();
				// A null display name is stored as an empty string, so the event never carries a
				// null value.
				event.putValue(nameKey, displayName == null ? "" : displayName);
				event.putInt(decoder.decode(new byte[]{}, new byte[]{}), 1);
				// This second int is 2 here, where onShow sends 1.
				event.putInt(decoder.decode(new byte[]{}, new byte[]{}), 2);
				event.putInt(decoder.decode(new byte[]{}, new byte[]{}), config.status);
				// Sets R.anim.m as the enter animation of the activity's next transition, with no
				// exit animation.
				activity.overridePendingTransition(R.anim.m, 0);
			}
			dismiss();
		} else if ((viewId == R.id.eh) || (viewId == R.id.boh)) {
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gp);
		// The back key and outside touches cannot close the dialog; it closes only through dismiss
		// calls.
		setCancelable(false);
		final Window window = getWindow();
		if (window != null) {
			// Stretches the window to fill the screen in both directions, centred and with zero
			// offsets.
			WindowManager.LayoutParams wlp = window.getAttributes();
			window.setGravity(Gravity.CENTER);
			wlp.x = 0;
			wlp.y = 0;
			wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
			wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(wlp);
		}
		// Registers onShow, so a tracking event is recorded each time the dialog appears.
		setOnShowListener(this);
		closeImage = findViewById(R.id.eh);

		LMTextView titleView = findViewById(R.id.abj);
		avatarView = findViewById(R.id.cce);
		nameView = findViewById(R.id.abe);
		descView = findViewById(R.id.abb);
		statusView = findViewById(R.id.aba);
		imageList = findViewById(R.id.abd);
		LMTextView forbidText = findViewById(R.id.abf);
		forbidList = findViewById(R.id.abi);
		confirmButton = findViewById(R.id.aaz);
		cancelButton = findViewById(R.id.boh);
		// Tags scroll in one horizontal row and reasons sit in a two-column grid; each decoration
		// checks for its manager type before adding space.
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		imageList.setLayoutManager(layoutManager);
		forbidList.setLayoutManager(new GridLayoutManager(activity, 2));

		confirmButton.setOnClickListener(this);
		closeImage.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		imageList.addItemDecoration(new LinearSpacingDecoration(this));
		forbidList.addItemDecoration(new GridSpacingDecoration(this));
		// Without a profile the views keep their layout defaults and no adapter is set.
		if (config != null) {
			// Clearing first keeps the list at keys.length entries even if onCreate runs again.
			items.clear();
			for (int i = 0; i < keys.length; i++) {
				String imgkey = keys[i];
				String text = reasonTexts[i];
				ReasonItem item = new ReasonItem(imgkey, text);
				items.add(item);
			}
			ReasonAdapter reasonAdapter = new ReasonAdapter(activity, items);
			forbidList.setAdapter(reasonAdapter);

			// A missing tag list is replaced in the shared profile object itself, so the image
			// adapter gets an empty list rather than null.
			if (config.tags == null) {
				config.tags = new ArrayList<>();
			}
			ForbidImgAdapter imgAdapter = new ForbidImgAdapter(activity, config.tags);
			imageList.setAdapter(imgAdapter);

			// Both buttons are hidden whenever a profile is shown, which leaves closeImage as the
			// way to dismiss.
			confirmButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);

			statusView.setAppText(config.title);
			nameView.setAppText(config.nickname);
			// 解码描述前缀
			byte[] prefixBytes = {};
			byte[] prefixKey = {-3, -63};
			// XORs prefixBytes in place against prefixKey, with k cycling through 0 and 1.
			int j = 0;
			int k = 0;
			while (j < prefixBytes.length) {
				if (k >= 2) {
					k = 0;
				}
				prefixBytes[j] ^= prefixKey[k];
				j++;
				k++;
			}
			Charset charset = StandardCharsets.UTF_8;
			// ConnectionFactory.bind receives the prefix in a StringBuilder, config.extra and
			// descView to fill the description.
			ConnectionFactory.bind(new StringBuilder().append(new String(prefixBytes, charset)), config.extra, descView);
			// Loads the avatar from config.url, passing R.drawable.uy and no callback.
			avatarView.loadImageWithCallback(config.url, R.drawable.uy, null);
			int level = config.level;

		}
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// Each showing records a persistent, non-realtime event with the display name (empty if
		// null), the ints 1 and 1, and the status; config is read without a null check here.
		StringDecoder decoder = DecoderHolder.decoder;
		TrackEvent event = new TrackEvent(decoder.decode(new byte[]{}, new byte[]{}));
		event.setRealtime(false);
		event.setPersistent(true);
		String nameKey = decoder.decode(new byte[]{}, new byte[]{});
		String displayName = config.getDisplayName();
		event.putValue(nameKey, displayName == null ? "" : displayName);
		event.putInt(decoder.decode(new byte[]{}, new byte[]{}), 1);
		event.putInt(decoder.decode(new byte[]{}, new byte[]{}), 1);
		event.putInt(decoder.decode(new byte[]{}, new byte[]{}), config.status);
	}

	/**
	 * One grid cell: title holds an image URL taken from keys, and desc holds a caption taken from
	 * reasonTexts.
	 */
	public class ReasonItem {
		public String title;
		public String desc;

		public ReasonItem(String title, String desc) {
			this.title = title;
			this.desc = desc;
		}
	}

	/**
	 * Binds ReasonItem rows into the reason grid and inflates R.layout.md for each cell.
	 */
	public class ReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public Context context;
		public List<ReasonItem> items = new ArrayList<>();

		public ReasonAdapter(Context context, List<ReasonItem> items) {
			this.context = context;
			// A null list keeps the empty default list, so getItemCount returns 0.
			if (items != null) {
				this.items = items;
			}
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			// Out-of-range positions and holders of another type are skipped rather than throwing.
			if (position < 0 || position >= items.size()) {
				return;
			}
			if (!(holder instanceof ReasonViewHolder)) {
				return;
			}
			ReasonViewHolder viewHolder = (ReasonViewHolder) holder;
			ReasonItem item = items.get(position);
			// The title field is loaded as an image, with R.drawable.alx passed alongside it.
			viewHolder.image.loadImageWithCallback(item.title, R.drawable.alx, null);
			viewHolder.text.setAppText(item.desc);
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View convertView = LayoutInflater.from(context).inflate(R.layout.md, parent, false);
			return new ReasonViewHolder(convertView);
		}

		/**
		 * Keeps the cell's image and caption views, so binding does not look them up again.
		 */
		public class ReasonViewHolder extends RecyclerView.ViewHolder {
			public final AvatarView image;
			public final LMTextView text;

			public ReasonViewHolder(View view) {
				super(view);
				image = view.findViewById(R.id.abh);
				text = view.findViewById(R.id.abg);
			}
		}
	}
}
