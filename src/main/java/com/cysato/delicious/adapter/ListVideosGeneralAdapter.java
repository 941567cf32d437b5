/*
 * Displays video entries as list rows with a thumbnail, title, channel, view and like counts,
 * duration and publish date. getView recycles rows through a ViewHolder kept in the row tag and
 * fills it from the MData at that position. When list_mode is MODE_FAVORITE, each row also gets a
 * swipe-out delete button that passes the item to App.instance and reloads the favorite videos
 * fragment.
 */
package com.cysato.delicious.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.cysato.delicious.App;
import com.cysato.delicious.R;
import com.cysato.delicious.model.MData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListVideosGeneralAdapter extends ArrayAdapter<MData> {

    /**
     * Static, so it is shared by every adapter and reassigned by each constructor.
     */
    private static Drawable drawable_placeholder;
    /**
     * Localized words read once in the constructor and joined into each row's count line.
     */
    private String likes, views;

    /**
     * Set by the caller; any value other than MODE_FAVORITE, null included, hides the delete
     * controls.
     */
    public List_Video_Mode list_mode;

    public enum List_Video_Mode {
        MODE_FAVORITE,
        MODE_SEARCH_RESULT
    }

    public ListVideosGeneralAdapter(Context context, int textViewResourceId, List<MData> recipes) {
        super(context, textViewResourceId, recipes);

        drawable_placeholder = getContext().getResources().getDrawable(R.drawable.recipe_placeholder_washed);
        likes = getContext().getResources().getString(R.string.likes);
        views = getContext().getResources().getString(R.string.views);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Any non-null recycled view is taken to carry this adapter's ViewHolder in its tag.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater vi = LayoutInflater.from(getContext());
            convertView = vi.inflate(R.layout.list_item_video, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        MData data = getItem(position);

        holder.text_title.setText(data.title);
        holder.text_channel.setText(data.channelTitle);
        // Builds the view count, the views word, a dash, the like count and the likes word; e.g.
        // 1200 views and 35 likes with the words "views" and "likes" give "1200 views-35 likes".
        holder.text_like.setText(data.viewCount + " " + views + "-" + data.likeCount + " " + likes);
        holder.text_duration.setText(data.duration);
        holder.text_upload.setText(data.publishDate);

        if (data.thumbnailUrl != null && data.thumbnailUrl.length() > 0) {
            Picasso.with(getContext()).load(data.thumbnailUrl)
                    .placeholder(R.drawable.recipe_placeholder_washed)
                    .into(holder.img_video);
        } else {
            // A recycled row drops the earlier video's image and any load still on its way.
            Picasso.with(getContext()).cancelRequest(holder.img_video);
            holder.img_video.setImageResource(R.drawable.recipe_placeholder_washed);
        }


        // Delete button and wrapper are made visible again because a reused row may have had them
        // hidden by the other branch; addDrag repeats on every bind.
        if (list_mode == List_Video_Mode.MODE_FAVORITE) {
            holder.btn_delete.setVisibility(View.VISIBLE);
            holder.bottom_wrapper.setVisibility(View.VISIBLE);

            holder.swipe_layout.setShowMode(SwipeLayout.ShowMode.PullOut);
            holder.swipe_layout.addDrag(SwipeLayout.DragEdge.Left, holder.bottom_wrapper);

            holder.btn_delete.setTag(data);
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item comes from the button's tag, not from a position, so it matches the
                    // row as last bound.
                    MData data = (MData) v.getTag();

                    App.instance.action_add_or_remove_fav(data);

                    App.instance.homeActivity.favoritesVideosFragment.select_favorites_fromDB();

                }
            });

        } else {
            // Rows outside favorite mode hide the delete button and leave the wrapper hidden and
            // transparent.
            holder.btn_delete.setVisibility(View.GONE);
            holder.bottom_wrapper.setVisibility(View.GONE);
            holder.bottom_wrapper.setBackgroundColor(Color.TRANSPARENT);
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.text_title)
        TextView text_title;
        @Bind(R.id.text_channel)
        TextView text_channel;
        @Bind(R.id.text_like)
        TextView text_like;
        @Bind(R.id.text_duration)
        TextView text_duration;
        @Bind(R.id.img_video)
        ImageView img_video;
        @Bind(R.id.swipe_layout)
        SwipeLayout swipe_layout;
        @Bind(R.id.bottom_wrapper)
        LinearLayout bottom_wrapper;
        @Bind(R.id.btn_delete)
        Button btn_delete;
        @Bind(R.id.text_upload)
        TextView text_upload;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
