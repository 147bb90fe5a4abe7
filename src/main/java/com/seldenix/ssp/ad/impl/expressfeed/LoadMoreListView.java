/*
 * A ListView that asks a listener for more rows once scrolling stops at the bottom of the list.
 * onScroll records the last visible position and the item count. onScrollStateChanged compares
 * them when scrolling goes idle. On a match it marks loading, shows the footer's loading state and
 * calls onLoadMore.
 */
package com.seldenix.ssp.ad.impl.expressfeed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.seldenix.ssp.ad.widget.LoadMoreFooter;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * One past the index of the last visible row. For example, first 10 plus 5 visible gives 15,
     * which equals a 15-item total at the bottom.
     */
    public int lastVisibleItem;
    public int totalItemCount;

    /**
     * While true, later bottom hits do not call onLoadMore again.
     */
    public boolean isLoading = false;
    public LoadMoreListener loadMoreListener;
    public LoadMoreFooter footer;

    public LoadMoreListView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initFooter runs exactly
        // once whichever is used.
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initFooter();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (lastVisibleItem == totalItemCount && scrollState == SCROLL_STATE_IDLE) {
            // 加载更多功能的代码
            if (loadMoreListener != null && !isLoading) {
                isLoading = true;
                footer.showLoading();
                loadMoreListener.onLoadMore();
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    /**
     * Final, so the constructor always runs this version. It registers the view as its own scroll
     * listener and appends the footer.
     */
    public final void initFooter() {
        this.setOnScrollListener(this);
        footer = new LoadMoreFooter(this.getContext());
        this.addFooterView(footer);
    }

    public interface LoadMoreListener {

        void onLoadMore();
    }
}
