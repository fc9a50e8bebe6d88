/*
 * Collects text in a SpannableStringBuilder. append records where the new piece starts, and each
 * style call spans from that start to the current end, so a style touches only the last piece.
 * into puts the result on a TextView.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * Builds styled text piece by piece: each set* call styles the piece appended last.
 */
public class RxTextTool {

    /**
     * The context argument is not used.
     */
    public static Builder getBuilder(CharSequence text, Context context) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder text = new SpannableStringBuilder();
        /**
         * Holds the start offset of the last appended piece. Only append sets it, so several set*
         * calls after one append stack on the same range.
         */
        private int start;

        private Builder(CharSequence text) {
            append(text);
        }

        public Builder append(CharSequence piece) {
            start = text.length();
            text.append(piece);
            return this;
        }

        public Builder setUnderline() {
            return span(new UnderlineSpan());
        }

        public Builder setBold() {
            return span(new StyleSpan(Typeface.BOLD));
        }

        public Builder setForegroundColor(int color) {
            return span(new ForegroundColorSpan(color));
        }

        public Builder setProportion(float proportion) {
            return span(new RelativeSizeSpan(proportion));
        }

        public void into(TextView textView) {
            textView.setText(text);
        }

        private Builder span(Object span) {
            // With EXCLUSIVE_EXCLUSIVE, text appended later stays outside this span: after "Hi" is
            // made bold, appending " there" leaves the new text plain.
            text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
