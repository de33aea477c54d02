// Stand-in for the htextview library's HTextView (served nowhere): a TextView whose animateText shows the text.
package com.hanks.htextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HTextView extends TextView {
    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimateType(HTextViewType type) {
        // the stand-in shows the text without animation
    }

    public void animateText(CharSequence text) {
        setText(text);
    }
}
