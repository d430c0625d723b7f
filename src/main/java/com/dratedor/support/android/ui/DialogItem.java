package com.dratedor.support.android.ui;

import com.dratedor.support.android.AppContext;

/**
 * Dialog list entry; toString supplies the text the list adapter displays.
 */
public final class DialogItem {

    public final int titleRes;
    public final int iconRes;

    /**
     * Creates new dialog item.
     * @param titleRes Title to show.
     * @param iconRes Icon to show.
     */
    public DialogItem(int titleRes, Integer iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    @Override
    public final String toString() {
        return AppContext.getContext().getString(titleRes);
    }
}
