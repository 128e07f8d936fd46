package com.sollerio.gtmccloud.widget.message;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sollerio.gtmccloud.R;

/**
 * A text view that, when its text takes more than maxLines lines, cuts it and ends it with the
 * ellipsize text ("..." by default). ellipsize_index keeps that many characters of the text's end
 * after the ellipsize text (0: none).
 */
public class EllipsizeTextView extends AppCompatTextView {
    /**
     * The uncut text. onMeasure always cuts from this, never from the text on screen.
     */
    private String fullText = "";
    private CharSequence ellipsizeText = "...";
    private int ellipsizeIndex;

    public EllipsizeTextView(Context context) {
        this(context, null);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EllipsizeTextView);
        ellipsizeIndex = a.getInt(R.styleable.EllipsizeTextView_ellipsize_index, 0);
        CharSequence text = a.getText(R.styleable.EllipsizeTextView_ellipsize_text);
        if (text != null) ellipsizeText = text;
        a.recycle();
        // Text set in the layout XML becomes the full text.
        fullText = getText().toString();
    }

    /**
     * Only this String overload updates fullText. Other setText overloads change the shown text,
     * but the next measure puts fullText back.
     */
    public void setText(String text) {
        fullText = text == null ? "" : text;
        super.setText(fullText);
        // Forces a new measure so the cut is redone for the new text.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the room left for the text: the spec's size minus the compound padding on both
        // sides.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int maxLines = getMaxLines();
        // No cut while the width is unknown, or when maxLines is unset (Integer.MAX_VALUE), zero
        // or negative.
        if (width > 0 && maxLines > 0 && maxLines < Integer.MAX_VALUE && lines(fullText, width) > maxLines) {
            // With ellipsizeIndex 4, "report_final.pdf" keeps ".pdf". If the index is at least the
            // text length, keep is 0 and the whole text follows the ellipsis.
            String end = fullText.substring(fullText.length() - Math.min(ellipsizeIndex, fullText.length()));
            int keep = fullText.length() - end.length();
            // The longest start of the text that still fits with the ellipsis and the kept end.
            while (keep > 0 && lines(fullText.substring(0, keep) + ellipsizeText + end, width) > maxLines) keep--;
            // If keep reaches 0, the view shows only the ellipsis and the kept end, even when that
            // is still longer than maxLines.
            String shown = fullText.substring(0, keep) + ellipsizeText + end;
            // The text is set only when it changed. Setting text here asks for another layout, so
            // an unconditional set would measure again every pass.
            if (!shown.contentEquals(getText())) super.setText(shown);
        } else if (!fullText.contentEquals(getText())) {
            super.setText(fullText);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each call builds a full StaticLayout, so cutting costs one layout for every character
     * removed.
     */
    private int lines(String text, int width) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build().getLineCount();
    }
}
