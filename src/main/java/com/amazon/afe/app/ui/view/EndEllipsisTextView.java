/*
 * After each measure, shortens its text so that it ends with the ellipsis resource and fits the
 * characters the layout shows, up to the max-lines setting.
 */
package com.amazon.afe.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.afe.app.R;

public class EndEllipsisTextView extends TextView {

    public EndEllipsisTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private int getMaxLength(int lastLine) {
        int firstLineStart = getLayout().getLineStart(0);

        // end of the last line that may be shown
        int lastLineEnd = getLayout().getLineEnd(Math.min(lastLine - 1, getMaxLines() - 1));
        return getText().toString().substring(firstLineStart, lastLineEnd).length();
    }

    private String getTrimmedText(final String text, final int maxLength) {
        if (text == null) {
            return null;
        } else if (text.length() > maxLength) {
            final int numOfLettersToRemove = text.length() - maxLength;

            String trimmedText = getResources().getString(R.string.ellipsis_text);
            StringBuilder stringBuilder = new StringBuilder();
            // Keeps maxLength minus the ellipsis length minus one characters. With maxLength 30
            // and a one-character ellipsis, that is 28 characters plus the ellipsis, 29 in all.
            stringBuilder.append(text.substring(0, text.length() - numOfLettersToRemove - trimmedText.length() - 1));
            stringBuilder.append(trimmedText);

            return stringBuilder.toString();
        } else {
            return text;
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final CharSequence text = getText();
        final int textLength = text.length();
        final int maxLength = getMaxLength(getLineCount());

        if (textLength > maxLength) {
            setText(getTrimmedText(text.toString(), maxLength));
        }
    }
}
