/*
 * Sets the view's text while styling every occurrence of a search string: highlightText applies a
 * foreground color and setAbsoluteSizeText applies an absolute text size. Both methods first
 * collect the start offsets of non-overlapping matches, then attach one span per offset and
 * replace the text. A null search string throws.
 */
package com.pd.plugin.pd.led.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ColorTextView extends TextView {

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 更改字体颜色
     * @param wholeText 全部文字
     * @param highlightedText 更改颜色的文字
     * @param highlightedColor 更改的颜色
     */
    public void highlightText(String wholeText, String highlightedText, int highlightedColor) {
        // Trace for "Abcabc" and "BC": the lowered text gives index 1, so offset 1 is stored and
        // offset moves to 3. The rest, "abc", gives index 1 again, so 4 is stored, and the empty
        // remainder ends the loop. The spans cover [1,3) and [4,6).
        List<Integer> positions = new ArrayList<Integer>();
        // The span length comes from the search text. An empty search text matches nothing (it
        // would be found at the same offset forever).
        int searchBufferLength = highlightedText.length();
        String remainingText = wholeText.toLowerCase();

        int offset = 0;
        int index = 0;
        do {
            index = searchBufferLength == 0 ? -1 : remainingText.indexOf(highlightedText.toLowerCase());
            if (index != -1) {
                offset += index;
                positions.add(offset);
                offset += searchBufferLength;
                // Resuming the search after the end of the last match keeps matches from
                // overlapping: "aaa" with "aa" yields only offset 0.
                remainingText = wholeText.substring(offset).toLowerCase();
            }
        } while (index != -1);

        SpannableStringBuilder sb = new SpannableStringBuilder(wholeText);
        for (Integer position : positions) {
            // highlightedColor is a color value, not a resource id. The spans are set on
            // wholeText, whose case is kept as given.
            sb.setSpan(new ForegroundColorSpan(highlightedColor), position, position + searchBufferLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(sb);
    }

    public void setAbsoluteSizeText(String wholeText,String highlightedText , int size){
    	List<Integer> positions = new ArrayList<Integer>();
        int searchBufferLength = highlightedText.length();
        // Unlike highlightText, this match is case-sensitive. An empty search text matches
        // nothing.
        String remainingText = wholeText;

        int offset = 0;
        int index = 0;
        do {
            index = searchBufferLength == 0 ? -1 : remainingText.indexOf(highlightedText);
            if (index != -1) {
                offset += index;
                positions.add(offset);
                offset += searchBufferLength;
                remainingText = wholeText.substring(offset);
            }
        } while (index != -1);

        SpannableStringBuilder sb = new SpannableStringBuilder(wholeText);
        for (Integer position : positions) {
            // The one-argument AbsoluteSizeSpan takes the size in pixels.
            sb.setSpan(new AbsoluteSizeSpan(size), position, position + searchBufferLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(sb);
    }
}
