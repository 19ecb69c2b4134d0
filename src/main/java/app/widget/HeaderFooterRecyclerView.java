/*
 * Wraps a RecyclerView adapter so that caller-supplied header views come first in the list and
 * footer views come last. setAdapter decides whether to wrap, so the header and footer lists must
 * be filled before it is called: an adapter set while both lists are empty is used directly. The
 * wrapper maps each outer position to an inner one by subtracting the header count. It reports
 * view type -1 for headers and -2 for footers. On a GridLayoutManager it makes those rows span the
 * full width.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterRecyclerView extends RecyclerView {
    /**
     * The wrapper receives these same list objects rather than copies, so views added later change
     * its counts; the shown code sends no change notification when that happens.
     */
    public ArrayList<View> headerViews = new ArrayList<View>();
    public ArrayList<View> footerViews = new ArrayList<View>();

    public HeaderFooterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFooterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    /**
     * 给RecyclerView 设置Adapter
     *
     * @param adapter Adapter
     */
    public void setAdapter(Adapter adapter) {
        // Only when both lists are empty is the adapter installed unwrapped; a single header with
        // no footers is already enough to wrap it.
        if (headerViews.isEmpty() && footerViews.isEmpty()) {
            //如果头尾没有添加内容
            super.setAdapter(adapter);
        } else {
            super.setAdapter(new RecyclerWrapAdapter(headerViews, footerViews, adapter));
        }
    }

    public class RecyclerWrapAdapter extends Adapter {
        public Adapter innerAdapter;

        public ArrayList<View> headers;
        public ArrayList<View> footers;

        public RecyclerWrapAdapter(ArrayList<View> headers, ArrayList<View> footers, Adapter adapter) {
            // One shared empty list stands in for a null header or footer list, so size() on the
            // fields has a list to run on.
            ArrayList<View> emptyInfos = new ArrayList<View>();
            this.innerAdapter = adapter;

            if (headers == null) {
                this.headers = emptyInfos;
            } else {
                this.headers = headers;
            }

            if (footers == null) {
                this.footers = emptyInfos;
            } else {
                this.footers = footers;
            }
        }

        public int getHeaderCount() {
            return headers == null ? 0 : headers.size();
        }

        @Override
        public int getItemCount() {
            if (innerAdapter != null) {
                // Total rows are headers plus footers plus inner items; for example, 2 headers, 1
                // footer and 10 items give 13.
                return getHeaderCount() + (footers != null ? footers.size() : 0) + innerAdapter.getItemCount();
            } else {
                return getHeaderCount() + (footers != null ? footers.size() : 0);
            }
        }

        @Override
        public long getItemId(int position) {
            int numHeaders = getHeaderCount();
            if (innerAdapter != null && position >= numHeaders) {
                int adjPosition = position - numHeaders;
                int adapterCount = innerAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    return innerAdapter.getItemId(adjPosition);
                }
            }
            // Headers, footers and positions past the inner range all report -1 as their id.
            return -1;
        }

        @Override
        public int getItemViewType(int position) {
            int numHeaders = getHeaderCount();
            if (position < numHeaders) {
                // header view type
                return -1;
            }
            // For example, position 5 with 2 headers maps to inner position 3; if the inner
            // adapter holds 3 or fewer items, that position falls through to the footer type.
            final int adjPosition = position - numHeaders;
            int adapterCount = 0;
            if (innerAdapter != null) {
                adapterCount = innerAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    return innerAdapter.getItemViewType(adjPosition);
                }
            }
            // footer view type
            return -2;
        }


        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The layout manager is read when the adapter attaches, so it has to be set before
            // setAdapter for header and footer rows to span.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager){
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Headers and footers take every column and all other rows take exactly
                        // one, replacing any span lookup set earlier.
                        return (isHeaderPosition(position) || isFooterPosition(position)) ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
        }

        /**
         * Header rows need no binding because their view is supplied whole; footer positions land
         * past the inner count and are skipped as well.
         */
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            int numHeaders = getHeaderCount();
            if (position < numHeaders) {
                return;
            }
            int adjPosition = position - numHeaders;
            int adapterCount = 0;
            if (innerAdapter != null) {
                adapterCount = innerAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    innerAdapter.onBindViewHolder(holder, adjPosition, payloads);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == -1 &&
                    headers != null && headers.size() > 0) {
                return new HeaderFooterViewHolder(headers.get(0));
            }
            if (viewType == -2 &&
                    footers != null && footers.size() > 0) {
                return new HeaderFooterViewHolder(footers.get(0));
            }
            // Every other type goes to the inner adapter, including -1 or -2 when the matching
            // list is empty.
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Uses the same position mapping as the payload variant, but delegates to the inner
            // adapter's two-argument bind.
            int numHeaders = getHeaderCount();
            if (position < numHeaders) {
                return;
            }

            int adjPosition = position - numHeaders;
            int adapterCount = 0;
            if (innerAdapter != null) {
                adapterCount = innerAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    innerAdapter.onBindViewHolder(holder, adjPosition);
                }
            }
        }

        private boolean isHeaderPosition(int position) {
            return position >= 0 && headers != null && position < headers.size();
        }


        private boolean isFooterPosition(int position) {
            // Footers fill the last footers.size() positions; with 13 rows and 1 footer, only
            // position 12 qualifies.
            return position < getItemCount() && footers != null && position >= (getItemCount() - footers.size());
        }
    }

    /**
     * A plain holder around a header or footer view, adding no behaviour of its own.
     */
    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

        public HeaderFooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
