/*
 * Draws its own text and stretches each wrapped line to the measured width by spreading the
 * leftover width evenly over the gaps between characters, drawing one character at a time. onDraw
 * walks the TextView Layout line by line and advances a baseline field by a computed line height.
 * Lines that end in a newline, and the final line, reuse the spacing of the latest justified line
 * instead of filling the width. The second-to-last and last lines are drawn together, and a last
 * line shorter than three characters takes over the final character of the line before it. Text
 * that fits on one line is drawn as is.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.assets.config.Logger;
import sdk.util.text.codec.impl.StringDecoder;
import sdk.util.text.codec.impl.TextDecoder;

public class JustifyTextView extends TextView {
    /**
     * Y coordinate for the next line; it is reset to the text size on each draw and raised by one
     * line height per line.
     */
    private int baseline;
    /**
     * Per-gap spacing returned by the latest justified line. drawSpacedText reuses it and clamps
     * negative values to 0, and it keeps its value between draws.
     */
    private float justifySpacing;
    /**
     * Measured width taken in onDraw; each justified line is stretched to this value.
     */
    private int width;

    public JustifyTextView(Context context) {
        super(context);
        this.justifySpacing = 0.0f;
    }

    public JustifyTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.justifySpacing = 0.0f;
    }

    public JustifyTextView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.justifySpacing = 0.0f;
    }

    @RequiresApi(api = 21)
    public JustifyTextView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.justifySpacing = 0.0f;
    }

    private float drawJustifiedLine(Canvas canvas, String line, float lineWidth, int y) {
        boolean skipIndent;
        boolean startsWithIndent = startsWithIndent(line);
        float x = 0.0f;
        String text = line;
        // If the line starts with two ASCII spaces, one decoded string is drawn at x 0, x moves by
        // the width of another decoded string, and the first three characters are dropped.
        if (startsWithIndent) {
            canvas.drawText(StringDecoder.decode(new byte[]{}, 204), 0.0f, y, getPaint());
            x = 0.0f + StaticLayout.getDesiredWidth(TextDecoder.decode(new byte[]{}, 94), getPaint());
            text = line.substring(3);
        }
        int gaps = text.length() - 1;
        // a leading double full-width space is drawn as one unspaced block
        if (text.length() > 2 && text.charAt(0) == '\u3000' && text.charAt(1) == '\u3000') {
            String indent = text.substring(0, 2);
            float desiredWidth = StaticLayout.getDesiredWidth(indent, getPaint());
            canvas.drawText(indent, x, y, getPaint());
            x += desiredWidth;
            skipIndent = true;
        } else {
            skipIndent = false;
        }
        // The leftover width is shared across the gaps. For example, width 300, lineWidth 260 and
        // 11 characters give 40 / 10 = 4 per gap.
        float spacing = (this.width - lineWidth) / gaps;
        // Starting at 2 keeps the indent block drawn above from being drawn a second time.
        for (int i = skipIndent ? 2 : 0; i < text.length(); i++) {
            String character = String.valueOf(text.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(character, getPaint());
            canvas.drawText(character, x, y, getPaint());
            x += charWidth + spacing;
        }
        return spacing;
    }

    /**
     * Draws text left-aligned from x 0 on the current baseline and adds justifySpacing after each
     * character, so the line keeps the spacing of the line above rather than filling the width.
     */
    private void drawSpacedText(Canvas canvas, String text) {
        float spacing = this.justifySpacing;
        if (spacing < 0.0f) {
            spacing = 0.0f;
        }
        this.justifySpacing = spacing;
        int x = 0;
        for (int i = 0; i < text.length(); i++) {
            String character = String.valueOf(text.charAt(i));
            float left = x;
            canvas.drawText(character, left, this.baseline, getPaint());
            // x is an int, so each advance drops its fraction. For example, left 10, spacing 4.6
            // and width 7.5 give 22, not 22.1.
            x = (int) (left + (this.justifySpacing + StaticLayout.getDesiredWidth(character, getPaint())));
        }
    }

    private boolean startsWithIndent(String text) {
        // The length check keeps the three-character substring in drawJustifiedLine from emptying
        // the text.
        return text.length() > 3 && text.charAt(0) == ' ' && text.charAt(1) == ' ';
    }

    private boolean isWrappable(String text) {
        // A null or empty line, or one ending in a newline, is not stretched.
        return text != null && text.length() != 0 && text.charAt(text.length() - 1) != '\n';
    }

    @Override // android.widget.TextView, android.view.View
    public void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        this.width = getMeasuredWidth();
        String text = getText().toString();
        Logger.log(TextDecoder.decode(new byte[]{}, 228), TextDecoder.decode(new byte[]{}, 212) + (text != null ? "" + text.length() : TextDecoder.decode(new byte[]{}, 103)));
        this.baseline = 0;
        // The first baseline sits one text size below the top; padding is not added.
        this.baseline = (int) (0 + getTextSize());
        Layout layout = getLayout();
        // Without a layout nothing is drawn, because super.onDraw is never called.
        if (layout == null) {
            return;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // For example, font height 20, multiplier 1.2 and spacing add 4 give a line height of 28.
        int lineHeight = (int) ((layout.getSpacingMultiplier() * fontHeight) + layout.getSpacingAdd());
        int lineCount = layout.getLineCount();
        int lastLine = lineCount - 1;
        if (lineCount > 1) {
            for (int line = 0; line < lineCount; line++) {
                // the second-to-last line is drawn together with the last one
                if (line + 1 == lastLine) {
                    int lineStart = layout.getLineStart(line);
                    int lineEnd = layout.getLineEnd(line);
                    int nextLineStart = layout.getLineStart(line + 1);
                    int nextLineEnd = layout.getLineEnd(line + 1);
                    Logger.log(TextDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 164) + lineStart + StringDecoder.decode(new byte[]{}, 96) + lineEnd);
                    Logger.log(StringDecoder.decode(new byte[]{}, 37), TextDecoder.decode(new byte[]{}, 32) + nextLineStart + StringDecoder.decode(new byte[]{}, 18) + nextLineEnd + TextDecoder.decode(new byte[]{}, 176) + (nextLineEnd - nextLineStart));
                    // a very short last line takes over the final character of the line before it
                    if (nextLineEnd - nextLineStart < 3) {
                        // If the line spans 40 to 60 and the last line spans 60 to 62, the trimmed
                        // line is 40 to 59 and the tail is 59 to 62. The character moves down
                        // because the tail starts one before nextLineStart.
                        int trimmedEnd = lineEnd - 1;
                        float desiredWidth = StaticLayout.getDesiredWidth(text, lineStart, trimmedEnd, getPaint());
                        String trimmedLine = text.substring(lineStart, trimmedEnd);
                        String tail = text.substring(nextLineStart - 1, nextLineEnd);
                        Logger.log(TextDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 145) + tail + TextDecoder.decode(new byte[]{}, 5) + TextDecoder.decode(new byte[]{}, 120) + trimmedLine);
                        // The spacing returned from the trimmed line is the spacing drawSpacedText
                        // uses for the tail.
                        this.justifySpacing = drawJustifiedLine(canvas, trimmedLine, desiredWidth, this.baseline);
                        this.baseline += lineHeight;
                        drawSpacedText(canvas, tail);
                    } else {
                        this.justifySpacing = drawJustifiedLine(canvas, text.substring(lineStart, lineEnd), StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint()), this.baseline);
                        this.baseline += lineHeight;
                        drawSpacedText(canvas, text.substring(nextLineStart, nextLineEnd));
                    }
                    return;
                } else {
                    int lineStart = layout.getLineStart(line);
                    int lineEnd = layout.getLineEnd(line);
                    Logger.log(StringDecoder.decode(new byte[]{}, 241), TextDecoder.decode(new byte[]{}, 197) + (lineEnd - lineStart) + StringDecoder.decode(new byte[]{}, 196) + lineStart + TextDecoder.decode(new byte[]{}, 212) + lineEnd);
                    float desiredWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                    String lineText = text.substring(lineStart, lineEnd);
                    // Only a line that is wrappable and not the last is stretched; every other
                    // line is drawn with the stored spacing.
                    if (isWrappable(lineText) && line != lastLine) {
                        this.justifySpacing = drawJustifiedLine(canvas, lineText, desiredWidth, this.baseline);
                    } else {
                        drawSpacedText(canvas, lineText);
                    }
                    this.baseline += lineHeight;
                }
            }
        } else if (lineCount == 1) {
            // A single line is drawn in one call without per-character spacing; when there are
            // zero lines, nothing is drawn.
            canvas.drawText(text, 0.0f, this.baseline, getPaint());
        }
    }

    @Override // android.widget.TextView, android.view.View
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
