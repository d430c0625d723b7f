package com.dratedor.support.android.ui;

import android.view.View;

public final class ViewUtils {

    private static final int SHORT = 250;

    /**
     * Fades the view to the given opacity.
     * @param view View to fade.
     * @param alpha Target opacity value.
     */
    public static void fadeTo(View view, float alpha) {
        // Exact float match; when the view is already at the target, no animation is started.
        if (view.getAlpha() == alpha) {
            return;
        }

        view.animate().alpha(alpha).setDuration(SHORT);
    }
}
