/*
 * Wraps whatever adapter it is given in FooterAdapter, which adds one footer row after the real
 * rows or replaces them all with one empty row. A scroll listener waits for the footer to become
 * the last visible row. It then moves state from pull to loading, redraws the footer and asks the
 * listener for more. A data change on the wrapper moves loading back to pull. setEnd and setEmpty
 * change the shared state and empty fields and redraw through the wrapper.
 */
package com.talvarel.chaozhoudialectdictionary;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A vertical list that ends in one footer row drawn by the foot item, asks its OnLoadMoreListener
 * for more once that row is reached, and can show an EmptyFooter in place of its rows.
 */
public class RecyclerViewWithFooter extends RecyclerView {
    /**
     * The states LoadingFooter binds: 0 end, 1 loading, 4 pull to load more.
     */
    static final int STATE_END = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_PULL = 4;

    /**
     * Negative, so they stay apart from the wrapped adapter's own view types, which must avoid -1
     * and -2.
     */
    private static final int TYPE_FOOTER = -1;
    private static final int TYPE_EMPTY = -2;

    /**
     * Must be set before the footer row is first created or bound.
     */
    private LoadMoreFooterBase footItem;
    /**
     * The footer view most recently created, which the scroll listener rebinds directly.
     */
    private View footerView;
    private FooterBase emptyItem = new EmptyFooter();
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Starts at pull so the first arrival at the footer asks for more.
     */
    private int state = STATE_PULL;
    private boolean empty;

    public RecyclerViewWithFooter(Context context) {
        this(context, null);
    }

    public RecyclerViewWithFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewWithFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        RecyclerViewUtils.useLinearLayout(this);
        // Also called after each layout that changes the visible rows, so a footer that is
        // already on screen asks for more too.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Requires a LinearLayoutManager, which the constructor installs.
                int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                // getAdapter returns the wrapper, so its last position is the footer row; with 20
                // real rows that is position 20.
                if (onLoadMoreListener != null && state == STATE_PULL && !empty
                        && last == getAdapter().getItemCount() - 1) {
                    // Moving to loading before the call keeps further scroll events from asking
                    // again until a data change.
                    state = STATE_LOADING;
                    footItem.bindView(footerView, state);
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setFootItem(LoadMoreFooterBase footItem) {
        this.footItem = footItem;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * Shows the adapter's rows and the footer row; a new adapter starts a new list.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // Resetting here means a list that was ended or emptied earlier does not carry over to the
        // new adapter.
        state = STATE_PULL;
        empty = false;
        Adapter footerAdapter = new FooterAdapter(adapter);
        // A data change means the page asked for has arrived, so the next one may be asked for.
        footerAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (state == STATE_LOADING) {
                    state = STATE_PULL;
                }
            }
        });
        super.setAdapter(footerAdapter);
    }

    /**
     * Ends the list with the given text in the footer row; no more is loaded.
     */
    public void setEnd(CharSequence text) {
        state = STATE_END;
        footItem.endText = text;
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Shows the EmptyFooter with the text and image in place of the rows.
     */
    public void setEmpty(CharSequence text, int iconRes) {
        empty = true;
        emptyItem.text = text;
        emptyItem.iconRes = iconRes;
        getAdapter().notifyDataSetChanged();
    }

    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        FooterAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemCount() {
            // Empty shows exactly one row whatever the wrapped count; otherwise 20 rows become 21,
            // with the footer last.
            return empty ? 1 : adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (empty) {
                return TYPE_EMPTY;
            }
            return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_EMPTY) {
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new ViewHolder(emptyItem.createView(parent)) {
                };
            } else if (viewType == TYPE_FOOTER) {
                footerView = footItem.createView(parent);
                return new ViewHolder(footerView) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder.getItemViewType() == TYPE_EMPTY) {
                emptyItem.bindView(holder.itemView);
            } else if (holder.getItemViewType() == TYPE_FOOTER) {
                // The footer draws the current state, so a notify after setEnd shows the end text.
                footItem.bindView(holder.itemView, state);
            } else {
                adapter.onBindViewHolder(holder, position);
            }
        }
    }
}
