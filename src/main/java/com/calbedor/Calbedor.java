package com.calbedor;

import android.widget.AbsListView;

import com.calbedor.attachers.BaseAttacher;

/**
 * Load more on scroll: Calbedor.with(list, callbacks).start() attaches to the list.
 */
public class Calbedor {
    private final AbsListView list;
    private final CalbedorCallbacks callbacks;

    private Calbedor(AbsListView list, CalbedorCallbacks callbacks) {
        this.list = list;
        this.callbacks = callbacks;
    }

    public static Calbedor with(AbsListView list, CalbedorCallbacks callbacks) {
        return new Calbedor(list, callbacks);
    }

    public BaseAttacher start() {
        return new BaseAttacher(list, callbacks);
    }
}
