/*
 * Lays out one view per adapter item side by side in a single LinearLayout inside a horizontal
 * scroll view, and sends a click on any of those views to the item click listener with the item's
 * position. setAdapter rebuilds every item view at once, so calling it again replaces the old
 * ones. The listener is read only at click time, so it can be set before or after the adapter.
 */
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal list of its adapter's rows; a tap on a row reaches the item click listener.
 */
public class HorizontalListView extends HorizontalScrollView {
    /**
     * The scroll view's only child; HorizontalScrollView takes one direct child, so every item
     * view goes into this row.
     */
    private final LinearLayout row;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public HorizontalListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(final ListAdapter adapter) {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index, so each click listener keeps its own position and not the
            // loop variable.
            final int position = i;
            // No convert view is passed, so the adapter builds a new view for each position and
            // nothing is recycled.
            final View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click made before any listener is set is dropped.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            row.addView(item);
        }
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
