/*
 * Draws its own text so that each wrapped line fills the view width: the width left over on a line
 * is split into equal gaps added after its characters. onDraw takes the line breaks from the
 * TextView's Layout. It sends plain String text to drawJustifiedString with the base paint, and
 * Spanned text to drawSpannedJustified, which draws each character with a paint from getCharPaint
 * so that its spans still apply. Lines holding an ImageSpan are drawn by the Layout itself, and
 * the last line gets no gaps. Because drawing uses getPaint() directly, the setTextColor overrides
 * copy the color into that paint.
 */
package com.chinamobile.qt.partybuidmeeting.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.jianzhengzhihui.dangjianyun.release.R;

public class WeDroidAlignTextView extends AppCompatTextView {

    public final String tag = WeDroidAlignTextView.class.getSimpleName();
    /**
     * Read from the align attribute, default false. When true, text that fits on one line is also
     * stretched, because the only line would otherwise be drawn as a last line.
     */
    public boolean alignEnabled;

    public WeDroidAlignTextView(Context context) {
        this(context, null);
    }

    public WeDroidAlignTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeDroidAlignTextView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    public final void drawSpannedJustified(Canvas canvas, Spanned spanned,
                                      int start, int end, float startY, float lineWidth, boolean allowSpace) {

        int len = end - start;
        if (len < 0) {
            return;
        }

        float startX = getPaddingLeft();

        // empty range, draw it as is
        if (len == 0) {
            canvas.drawText(spanned, start, end, startX, startY,
                    getCharPaint(spanned, start));
            return;
        }

        // spread the remaining width over the characters when allowed
        float space = 0f;
        if (allowSpace) {
            // Free width is the view width minus the line's natural width and both paddings. With
            // width 300, paddings of 10, lineWidth 200 and 4 characters, restWidth is 80 and space
            // is 20 after each character.
            float restWidth = getMeasuredWidth() - lineWidth - getPaddingLeft() - getPaddingRight();
            space = restWidth / len;
        }

        for (int i = 0; i < len; i++) {
            int position = start + i;
            // Each character is measured and drawn with its own paint, so the styles from its
            // spans apply to it alone.
            float charWidth = StaticLayout.getDesiredWidth(spanned, position,
                    position + 1, getCharPaint(spanned, position));
            canvas.drawText(spanned, position, position + 1, startX, startY,
                    getCharPaint(spanned, position));
            startX += charWidth + space;
        }
    }

    public final void drawJustifiedString(Canvas canvas, String text, float startY, float lineWidth) {
        if (text.length() < 1) {
            return;
        }

        float startX = getPaddingLeft();

        // A line ending in '\n' closes a paragraph and keeps its natural spacing. A single
        // character (len 0) is also drawn plain, which keeps the division below away from zero.
        boolean isLastLine = text.charAt(text.length() - 1) == '\n';
        int len = text.length() - 1;

        if (isLastLine || len == 0) {
            canvas.drawText(text, startX, startY, getPaint());
            return;
        }

        float restWidth = getMeasuredWidth() - lineWidth - getPaddingLeft() - getPaddingRight();
        // Gaps go between characters, one fewer than the length: "abcd" with restWidth 80 gets 80
        // / 3, about 26.7 pixels after each character.
        float space = restWidth / len;

        for (int i = 0; i < text.length(); i++) {
            String ch = String.valueOf(text.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(ch, getPaint());
            canvas.drawText(ch, startX, startY, getPaint());
            startX += charWidth + space;
        }
    }

    public final TextPaint getCharPaint(Spanned spanned, int i) {
        // The paint is a fresh copy of the base paint, so span styles never alter getPaint()
        // itself.
        TextPaint tp = new TextPaint();
        tp.set(getPaint());
        CharacterStyle[] characterStyle = spanned.getSpans(i, i + 1,
                CharacterStyle.class);
        if (characterStyle.length > 0) {
            for (CharacterStyle cs : characterStyle) {
                cs.updateDrawState(tp);
            }
        }
        return tp;
    }

    public final void readAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.AlignTextView);

        alignEnabled = attributes.getBoolean(R.styleable.AlignTextView_align, false);

        ColorStateList textColor = attributes
                .getColorStateList(R.styleable.AlignTextView_android_textColor);

        // With no textColor attribute the text falls back to gray.
        if (textColor == null) {
            textColor = ColorStateList.valueOf(Color.GRAY);
        }
        setTextColor(textColor);

        attributes.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        CharSequence text = this.getText();
        if (text instanceof String) {
            String ss = (String) text;

            Layout layout = this.getLayout();

            for (int i = 0; i < layout.getLineCount(); i++) {

                // Layout baselines are measured from the top of the text area, so the top padding
                // is added.
                int lineOffset = layout.getLineBaseline(i) + this.getPaddingTop();
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                // Every line but the last is stretched. The last line is stretched only when it is
                // the only line and alignEnabled is set.
                if ((alignEnabled && layout.getLineCount() == 1)
                        || (i != layout.getLineCount() - 1)) {
                    String lineString = ss.substring(lineStart, lineEnd);
                    float lineWidth = StaticLayout.getDesiredWidth(ss,
                            lineStart, lineEnd, getPaint());
                    drawJustifiedString(canvas, lineString, lineOffset, lineWidth);
                } else {
                    // The last line is drawn from its start to the end of the text, and the loop
                    // stops.
                    String last = ss.substring(lineStart);
                    canvas.drawText(
                            last,
                            this.getPaddingLeft(),
                            lineOffset,
                            this.getPaint()
                    );
                    break;
                }
            }
        } else if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;

            Layout layout = this.getLayout();

            for (int i = 0; i < layout.getLineCount(); i++) {

                int lineOffset = layout.getLineBaseline(i) + this.getPaddingTop();
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);

                // Any ImageSpan within the line hands the whole line to the Layout instead of
                // drawing it character by character.
                ImageSpan[] imageSpans = spanned.getSpans(lineStart, lineEnd, ImageSpan.class);
                if(imageSpans.length > 0) {
                    // The layout draws this line itself, images and text, clipped to the line.
                    canvas.save();
                    // Layout coordinates start at the text area, so the canvas is shifted by the
                    // paddings and then clipped to this line's top and bottom.
                    canvas.translate(this.getPaddingLeft(), this.getPaddingTop());
                    canvas.clipRect(0, layout.getLineTop(i), layout.getWidth(), layout.getLineBottom(i));
                    layout.draw(canvas);
                    canvas.restore();
                } else if (alignEnabled && layout.getLineCount() == 1) {
                    float lineWidth = StaticLayout.getDesiredWidth(spanned,
                            lineStart, lineEnd, getPaint());
                    drawSpannedJustified(canvas, spanned, lineStart, lineEnd,
                            lineOffset, lineWidth, true);
                } else if (i == layout.getLineCount() - 1) {
                    float lineWidth = StaticLayout.getDesiredWidth(spanned,
                            lineStart, lineEnd, getPaint());
                    drawSpannedJustified(canvas, spanned, lineStart, lineEnd,
                            lineOffset, lineWidth, false);
                    break;
                } else {
                    float lineWidth = StaticLayout.getDesiredWidth(spanned,
                            lineStart, lineEnd, getPaint());
                    // A middle line is stretched unless it ends in a newline, which marks the end
                    // of a paragraph.
                    drawSpannedJustified(canvas, spanned, lineStart, lineEnd,
                            lineOffset, lineWidth,
                            spanned.charAt(lineEnd - 1) != '\n');
                }
            }
        } else {
            // Any other text type is drawn by the TextView as usual.
            super.onDraw(canvas);
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        getPaint().setColor(color);
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        // Only the list's default color reaches the drawing paint, so state-dependent colors do
        // not show in the custom drawing.
        getPaint().setColor(colors.getDefaultColor());
    }
}
