package com.talvarel.chaozhoudialectdictionary;

/**
 * Receiving this listener when the list loads more.
 */
public interface OnLoadMoreListener {

    /**
     * SearchActivity answers this by fetching the next page after a 2 s delay.
     */
    void onLoadMore();
}
