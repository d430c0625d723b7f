/*
 * Applies one typeface to a text range, setting it both when the text is measured and when it is
 * drawn so the two agree on glyph widths.
 */
package com.dratedor.support.android.ui;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that applies a custom typeface to the text.
 */
public final class TypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public TypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds, typeface);
    }

    @Override
    public final void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, typeface);
    }

    private static void applyCustomTypeFace(Paint paint, Typeface tf) {

        paint.setTypeface(tf);
        // The flag is ORed in so flags already set on the paint stay in place.
        paint.setFlags(paint.getFlags() | 128);
    }
}
