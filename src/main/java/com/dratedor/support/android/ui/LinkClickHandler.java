/*
 * Sends link taps in a TextView through UrlLauncher instead of the default handling. On finger-up
 * it finds the character under the touch, and if a URLSpan covers it, opens that span's URL tagged
 * with linkInfo and consumes the event. Every other event goes to LinkMovementMethod.
 */
package com.dratedor.support.android.ui;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

final class LinkClickHandler extends LinkMovementMethod {

    private final Context context;
    private final String linkInfo;

    /**
     * Creates a new instance of this class.
     * @param context Application context.
     * @param linkInfo Information about the context from which the URL should open.
     */
    public LinkClickHandler(Context context, String linkInfo) {
        this.context = context;
        this.linkInfo = linkInfo;
    }

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP) {
            int x = (int)event.getX();
            int y = (int)event.getY();

            // Touch points are in view coordinates; removing padding and adding scroll gives
            // layout coordinates, so x 120 with 20 padding and scroll 0 becomes 100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            // When several spans cover the offset, only the first is opened.
            if (link.length != 0) {
                String url = link[0].getURL();

                UrlLauncher.openUrlWithFallback(context, linkInfo, url);
                return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}
