// Stand-in for the tag view library, written from this project's callers: tags in rows that wrap,
// each its text in a rounded box of its colour, with a delete mark when deletable.
package com.cunoraz.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TagView extends ViewGroup {
    // Callers clear this list themselves, so a clear redraws as addTag and remove do.
    private final List<Tag> tags = new ArrayList<Tag>() {
        @Override
        public void clear() {
            super.clear();
            draw_tags();
        }
    };
    private final int spacing;
    private OnTagClickListener clickListener;
    private OnTagDeleteListener deleteListener;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every gap and the box padding come from this one fixed 6 dp value, and the attribute set
        // is not read for them, whereas the library takes tag and line margins and text padding
        // from its layout attributes.
        spacing = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void addTag(Tag tag) {
        tags.add(tag);
        draw_tags();
    }

    public void remove(int position) {
        tags.remove(position);
        draw_tags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        clickListener = listener;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener listener) {
        deleteListener = listener;
    }

    private void draw_tags() {
        removeAllViews();
        for (final Tag tag : tags) {
            LinearLayout box = new LinearLayout(getContext());
            box.setGravity(Gravity.CENTER_VERTICAL);
            box.setPadding(2 * spacing, spacing, 2 * spacing, spacing);
            GradientDrawable background = new GradientDrawable();
            background.setColor(tag.layoutColor);
            background.setCornerRadius(tag.radius);
            box.setBackground(background);

            TextView text = new TextView(getContext());
            text.setText(tag.text);
            // Tag text is always white in this stub, because its Tag has no text colour; the
            // library's tags carry their own text colour.
            text.setTextColor(Color.WHITE);
            box.addView(text);
            box.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) clickListener.onTagClick(tag, tags.indexOf(tag));
                }
            });

            if (tag.isDeletable) {
                TextView delete = new TextView(getContext());
                delete.setText("\u00d7");
                delete.setTextColor(tag.deleteIndicatorColor);
                delete.setTextSize(tag.deleteIndicatorSize);
                delete.setPadding(spacing, 0, 0, 0);
                delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteListener != null) deleteListener.onTagDeleted(TagView.this, tag, tags.indexOf(tag));
                    }
                });
                box.addView(delete);
            }
            addView(box);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(flow(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    /** Walks the tags in rows that fit the width, places them when asked, and gives the height used. */
    private int flow(int width, boolean place) {
        int x = getPaddingLeft(), y = getPaddingTop(), row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += row + spacing;
                row = 0;
            }
            if (place) child.layout(x, y, x + w, y + h);
            x += w + spacing;
            row = Math.max(row, h);
        }
        return y + row + getPaddingBottom();
    }
}
