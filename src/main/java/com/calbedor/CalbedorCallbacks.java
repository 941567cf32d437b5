package com.calbedor;

/**
 * What the list's owner tells Calbedor: load the next page, and whether it is loading or done.
 */
public interface CalbedorCallbacks {
    void onLoadMore();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
