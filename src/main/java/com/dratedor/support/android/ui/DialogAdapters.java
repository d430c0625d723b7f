/*
 * Builds the list adapter for dialog item lists. Each row is the platform select_dialog_item
 * layout, with its text taken from the DialogItem's toString. The row is restyled with the given
 * color, a fixed text size, a height of 45 dp and the item's icon at its left.
 */
package com.dratedor.support.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dratedor.support.android.AppContext;

import java.util.List;

public final class DialogAdapters {

    /**
     * Returns list adapter with dialog items.
     * @param items Items to load.
     * @param textColor Text color to use.
     */
    public static ListAdapter createItemAdapter(final List<DialogItem> items, final int textColor) {
        final int circleWidthDp = 45;
        // setTextSize with a single argument reads this value as sp, scaled by the user's font
        // setting.
        final float textSizePixels = 17;
        final int iconMarginDp = 5;

        return new ArrayAdapter<DialogItem>(
                AppContext.getContext(),
                android.R.layout.select_dialog_item,
                android.R.id.text1,
                items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);

                textView.setTextColor(textColor);
                textView.setTextSize(textSizePixels);

                // The row height is converted per device: at density 2.0, 45 dp gives 90 pixels.
                int circleHeight = UiUtils.dpToPixels(circleWidthDp);
                textView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        circleHeight));

                DialogItem dialogItem = items.get(position);
                // Only a left drawable is set; zero for the other sides, or for iconRes itself,
                // shows no icon there.
                textView.setCompoundDrawablesWithIntrinsicBounds((dialogItem.iconRes), 0, 0, 0);
                textView.setCompoundDrawablePadding(UiUtils.dpToPixels(iconMarginDp));
                return view;
            }
        };
    }
}
