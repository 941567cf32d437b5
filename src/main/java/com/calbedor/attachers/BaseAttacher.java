package com.calbedor.attachers;

import android.widget.AbsListView;

import com.calbedor.CalbedorCallbacks;

/**
 * Becomes the list's scroll listener, hands each event on to the listener set with
 * setOnScrollListener, and asks for more when the last visible row is within the offset of the end.
 * Nothing is asked before the list shows a row, so a screen's own first request comes first.
 */
public class BaseAttacher implements AbsListView.OnScrollListener {
    private final CalbedorCallbacks callbacks;
    private AbsListView.OnScrollListener onScrollListener;
    private boolean loadMoreEnabled = true;
    private int loadMoreOffset;

    public BaseAttacher(AbsListView list, CalbedorCallbacks callbacks) {
        this.callbacks = callbacks;
        list.setOnScrollListener(this);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setLoadMoreOffset(int offset) {
        loadMoreOffset = offset;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) onScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (loadMoreEnabled && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - loadMoreOffset
                && !callbacks.isLoading() && !callbacks.hasLoadedAllItems()) {
            callbacks.onLoadMore();
        }
    }
}
