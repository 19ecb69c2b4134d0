/*
 * Full-screen pager that previews media entries and lets the user tick them in order. Entries come
 * from the TaskQueue singleton: the selection is its failedTasks list itself, while the pager
 * shows a copy of either failedTasks or runningTasks, chosen by an intent flag. Toggling the
 * current page adds or removes the entry in that shared list and stores each entry's 1-based
 * selection order in its width field. The confirm button returns the selection as a result in pick
 * mode or posts an event otherwise. Tapping a page fades the top and bottom bars; images load by a
 * background decode posted back to the main thread or through the image view's own loader.
 */
package gallery.picker;

import app.chat.letter.RoundRectImageView;
import app.exec.MainThread2;
import app.exec.ThreadPools;
import app.gallery.data.TaskQueue;
import app.gallery.model.MediaEntry;
import app.resource.ResourceHelper;
import app.util3.ChatUtils;
import app.util5.AppInfo;
import app.util5.DensityUtil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import pager.PageChangeListener;

import android.graphics.Bitmap;

import app.event.EventDispatcher;

/**
 * 图片预览界面，可左右滑动查看图片并勾选。
 */
public class ImagePreviewActivity extends Activity implements View.OnClickListener {
    /**
     * The pager's own list, filled once in onCreate, so later changes to the queue lists do not
     * change the page count.
     */
    public List<MediaEntry> allItems;
    /**
     * Same list object as the queue's failedTasks, so adding or removing here changes state shared
     * with other screens.
     */
    public List<MediaEntry> selectedItems;
    public ViewPager viewPager;
    public View controlBar, footerBar;
    /**
     * controlsVisible tracks whether both bars are shown and flips on each page tap; pickMode
     * decides what the confirm button does.
     */
    public boolean controlsVisible = true, pickMode = false;

    /**
     * confirmText shows the selection count through the R.string.tc format; orderText is enabled
     * while the shown entry has a positive order.
     */
    public LMTextView confirmText, infoText, orderText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abj);
        //先获取接受的参数
        byte[] pickModeKey = {};
        byte[] pickModeMask = {118, 79};
        int keyLength = pickModeKey.length;
        int maskLength = pickModeMask.length;
        int i = 0;
        int j = 0;
        while (i < keyLength) {
            if (j >= maskLength) {
                j = 0;
            }
            pickModeKey[i] ^= pickModeMask[j];
            i++;
            j++;
        }
        // pickMode is false when the extra is absent.
        pickMode = getIntent().getBooleanExtra(new String(pickModeKey, StandardCharsets.UTF_8), false);
        allItems = new ArrayList<>();
        selectedItems = TaskQueue.getInstance().failedTasks;
        byte[] previewSelectedKey = {};
        byte[] previewSelectedMask = {96, 61};
        i = 0;
        j = 0;
        while (i < previewSelectedKey.length) {
            if (j >= 2) {
                j = 0;
            }
            previewSelectedKey[i] ^= previewSelectedMask[j];
            i++;
            j++;
        }
        // The flag picks the source list, and both branches copy with addAll, so allItems is a
        // snapshot.
        if (getIntent().getBooleanExtra(new String(previewSelectedKey, StandardCharsets.UTF_8), false)) {
            allItems.addAll(TaskQueue.getInstance().failedTasks);
        } else {
            allItems.addAll(TaskQueue.getInstance().runningTasks);
        }
        controlBar = findViewById(R.id.afj);
        // Concatenates an int extra, defaulting to 1, a string from ChatUtils.keyDecoderA and the
        // item count; with extra 3 and 10 items the text is 3, then that string, then 10.
        String title = getIntent().getIntExtra(ChatUtils.keyDecoderA.decode(new byte[]{}, new byte[]{}), 1)
                + ChatUtils.keyDecoderA.decode(new byte[]{}, new byte[]{})
                + allItems.size();

        findViewById(R.id.anx).setOnClickListener(this);
        confirmText = (LMTextView) findViewById(R.id.czq);
        confirmText.setOnClickListener(this);
        confirmText.setAppText(String.format(ResourceHelper.getInstance().getString(R.string.tc), selectedItems.size()));
        infoText = (LMTextView) findViewById(R.id.dal);
        infoText.setAppText(title);
        footerBar = findViewById(R.id.bzx);
        orderText = findViewById(R.id.rm);
        // Enabled only if the entry at the start index, an int extra defaulting to 0, already has
        // an order above 0; that index must lie within allItems or get throws.
        orderText.setEnabled(allItems.get(getIntent().getIntExtra(ChatUtils.keyDecoderA.decode(new byte[]{}, new byte[]{}), 0)).width > 0);
        findViewById(R.id.czo).setOnClickListener(this);
        orderText.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.djb);
        viewPager = (ViewPager) findViewById(R.id.djb);
        // The adapter holds the allItems reference rather than a copy.
        ImagePagerAdapter adapter = new ImagePagerAdapter(allItems);
        viewPager.setAdapter(adapter);
        // Leaves a 5-pixel gap between neighbouring pages.
        viewPager.setPageMargin(5);
        byte[] positionKey = {};
        byte[] positionMask = {-124, 67};
        i = 0;
        j = 0;
        while (i < positionKey.length) {
            if (j >= 2) {
                j = 0;
            }
            positionKey[i] ^= positionMask[j];
            i++;
            j++;
        }
        // The start page comes from an int extra and defaults to the first page.
        viewPager.setCurrentItem(getIntent().getIntExtra(new String(positionKey, StandardCharsets.UTF_8), 0));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        // The fullscreen flag hides the status bar while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays R.anim.av as the exit animation with no enter animation; the close paths below
        // call this too, so they share it.
        overridePendingTransition(0, R.anim.av);
    }

    @Override
    public void onClick(View v) {
        // Confirm does nothing while the selection is empty.
        if (v.getId() == R.id.czq) {
            if (TaskQueue.getInstance().failedTasks.size() > 0) {
                // In pick mode the selection is copied into a new ArrayList and returned with
                // RESULT_OK, so the caller gets a list that later toggles here cannot change.
                if (pickMode) {
                    Intent data = new Intent();
                    ArrayList<MediaEntry> list = new ArrayList<>();
                    list.addAll(TaskQueue.getInstance().failedTasks);
                    byte[] resultKey = {};
                    byte[] resultMask = {70, 53};
                    int keyLength = resultKey.length;
                    int maskLength = resultMask.length;
                    int i = 0;
                    int j = 0;
                    while (i < keyLength) {
                        if (j >= maskLength) {
                            j = 0;
                        }
                        resultKey[i] ^= resultMask[j];
                        i++;
                        j++;
                    }
                    data.putExtra(new String(resultKey, StandardCharsets.UTF_8), list);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    // Outside pick mode a fresh entry with selected false is posted through
                    // EventDispatcher before the screen closes.
                    MediaEntry mediaEntry = new MediaEntry();
                    mediaEntry.selected = false;
                    EventDispatcher.getInstance().post(mediaEntry);
                    onBackPressed();
                }
            }
        } else if (v.getId() == R.id.czo) {
            // Toggles the entry on the current page in the shared selection.
            MediaEntry itemModel = allItems.get(viewPager.getCurrentItem());
            if (selectedItems.contains(itemModel)) {
                // After removal the rest are renumbered 1..n in list order; A=1, B=2, C=3 with B
                // removed leaves A=1 and C=2, and B keeps its old value.
                selectedItems.remove(itemModel);
                int size = selectedItems.size();
                int i = 0;
                while (i < size) {
                    // The pre-increment both advances the loop and yields the 1-based order, so
                    // index 0 gets 1.
                    selectedItems.get(i).width = ++i;
                }
                orderText.setEnabled(false);
            } else {
                // A newly ticked entry is appended and its order is the new list size.
                selectedItems.add(itemModel);
                itemModel.width = selectedItems.size();
                orderText.setEnabled(true);
            }
            confirmText.setAppText(String.format(ResourceHelper.getInstance().getString(R.string.tc), selectedItems.size()));
        } else if (v.getId() == R.id.anx) {
            onBackPressed();
        }
    }


    /**
     * Supplies one page per item, using the inflated page view itself as the key object.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public List<MediaEntry> items;

        public ImagePagerAdapter(List<MediaEntry> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh; views are not recycled.
            View view = LayoutInflater.from(ImagePreviewActivity.this).inflate(R.layout.abk, container, false);
            final RoundRectImageView photoView = (RoundRectImageView) view.findViewById(R.id.api);
            // Both bars share one animation; fillAfter keeps the final alpha, and visibility
            // switches as the animation starts.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (controlsVisible) {
                        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                        anim.setFillAfter(true);
                        anim.setDuration(500);
                        controlsVisible = false;
                        controlBar.startAnimation(anim);
                        controlBar.setVisibility(View.GONE);
                        footerBar.startAnimation(anim);
                        footerBar.setVisibility(View.GONE);
                    } else {
                        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setFillAfter(true);
                        anim.setDuration(500);
                        controlsVisible = true;
                        controlBar.startAnimation(anim);
                        controlBar.setVisibility(View.VISIBLE);
                        footerBar.startAnimation(anim);
                        footerBar.setVisibility(View.VISIBLE);
                    }
                }
            });

            MediaEntry capturedItem = items.get(position);

            // A null entry or one without a coverUri leaves the page blank.
            if (capturedItem != null && capturedItem.coverUri != null) {
                // Chooses between decoding on a pool thread and letting the image view load the
                // URI with R.drawable.ro as its placeholder.
                if (AppInfo.shouldDecodeBitmap()) {
                    ThreadPools.execute2(new ImageLoadTask(this, capturedItem, photoView));
                } else {
                    Uri uri = capturedItem.coverUri;
                    photoView.loadImage(uri.toString(), R.drawable.ro);
                }
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        /**
         * 在后台解码图片，完成后回到主线程显示
         */
        private class ImageLoadTask implements Runnable {
            private final MediaEntry entry;
            private final RoundRectImageView imageView;

            public ImageLoadTask(ImagePagerAdapter adapter, MediaEntry entry, RoundRectImageView imageView) {
                this.entry = entry;
                this.imageView = imageView;
            }

            @Override
            public void run() {
                // Decodes the cover bounded by the screen size off the main thread, then posts the
                // result back because views must be updated on the main thread.
                Bitmap bitmap = AppInfo.decodeBitmap(entry.coverUri, DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());
                MainThread2.post2(new BitmapApplyTask(bitmap));
            }

            private class BitmapApplyTask implements Runnable {
                private final Bitmap result;

                public BitmapApplyTask(Bitmap result) {
                    this.result = result;
                }

                @Override
                public void run() {
                    // A null decode result falls back to R.drawable.ro, the same image the loader
                    // path uses as its placeholder.
                    if (result != null) {
                        imageView.setImageBitmap(result);
                    } else {
                        imageView.setImageResource(R.drawable.ro);
                    }
                }
            }
        }
    }
}
