// Stand-in for the LoadMoreListView widget (not served by any registry): a ListView that asks for more rows when scrolled so that its last row shows.
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class LoadMoreListView extends ListView {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener userScrollListener;
    private boolean loading;
    private int lastFirst; // first visible row at the last onScroll: a layout that does not move the list loads nothing

    /**
     * Only the XML constructor exists, and no progress footer is added, unlike the library widget,
     * which has three constructors and shows a footer while loading.
     */
    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, first, visible, total);
                }
                ListAdapter adapter = getAdapter();
                boolean scrolled = first != lastFirst;
                lastFirst = first;
                if (loadMoreListener != null && !loading && scrolled && visible > 0 && adapter != null
                        && !adapter.isEmpty() && first + visible >= total) {
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    /** Keeps the load-more detection and forwards scroll events to the given listener. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Re-arms the listener after a load finished. */
    public void onLoadMoreComplete() {
        loading = false;
    }
}
