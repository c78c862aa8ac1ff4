package com.amazon.afe.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.afe.app.R;

public class MultiLineEllipsisTextView extends TextView {

    public MultiLineEllipsisTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private int getMaxLength(int lastLine) {
        int firstLineStart = getLayout().getLineStart(0);

        // end of the last line that may be shown
        int lastLineEnd = getLayout().getLineEnd(Math.min(lastLine - 1, getMaxLines() - 1));
        return getText().toString().substring(firstLineStart, lastLineEnd).length();
    }

    /**
     * Keeps the head of the text, then the ellipsis, then the closing quote and the characters
     * after it. Take maxLength 30, a one-character ellipsis and one character after the quote: the
     * result is 27 head characters, the ellipsis, then the quote and that character.
     */
    private String getTrimmedText(final String text, final int maxLength, final int numOfLettersToTruncateEnding) {
        if (text == null) {
            return null;
        } else if (text.length() > maxLength) {
            final int numOfLettersToRemove = text.length() - maxLength;

            String trimmedText = getResources().getString(R.string.ellipsis_text);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(text.substring(0, text.length() - numOfLettersToRemove - numOfLettersToTruncateEnding - 1 - trimmedText.length()));
            stringBuilder.append(trimmedText);
            stringBuilder.append(text.substring(text.length() - 1 - numOfLettersToTruncateEnding, text.length()));
            return stringBuilder.toString();
        } else {
            return text;
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Views limited to a single line are left unchanged.
        if (getMaxLines() > 1) {

            final CharSequence text = getText();
            final int textLength = text.length();
            final int maxLength = getMaxLength(getLineCount());

            // count the characters after the last closing quote
            int numOfLettersToTruncateEnding = 0;
            // Walks back from the end until it meets a '"', '»' or '」'; if none is present, no
            // ending is kept.
            for (int i = 0; i < textLength && (text.charAt(textLength - 1 - i) != '"' && text.charAt(textLength - 1 - i) != '»' &&
                    text.charAt(textLength - 1 - i) != '」'); i++) {
                numOfLettersToTruncateEnding++;
            }
            if (numOfLettersToTruncateEnding == textLength) {
                numOfLettersToTruncateEnding = -1;
            }

            if (textLength > maxLength) {
                setText(getTrimmedText(text.toString(), maxLength, numOfLettersToTruncateEnding));
            }
        }
    }
}
