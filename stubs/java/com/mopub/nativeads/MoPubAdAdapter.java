// Stand-in for the MoPub ad SDK (ad services are not rebuilt): no native ad is served, so this adapter
// hands every call on to the list's own adapter and every row is the list's own.
package com.mopub.nativeads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.mopub.nativeads.MoPubNativeAdPositioning.MoPubClientPositioning;

public class MoPubAdAdapter extends BaseAdapter {
    private final ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public MoPubAdAdapter(Context context, ListAdapter adapter, MoPubClientPositioning positioning) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
    }

    /** No ad is served, so no row is added. */
    public void loadAds(String adUnitId, RequestParameters requestParameters) {
    }

    /** No ad is held; the adapter stays usable, as the fragments set it again on a new view. */
    public void destroy() {
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }
}
