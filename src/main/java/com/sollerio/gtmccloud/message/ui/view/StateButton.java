/*
 * Builds one GradientDrawable per state and combines them in a StateListDrawable background, with
 * a matching ColorStateList for the text; all colours come from the StateButton styleable
 * attributes. The three drawables are kept as fields so that onLayout can reshape their corners
 * later.
 */
package com.sollerio.gtmccloud.message.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.sollerio.gtmccloud.R;

/**
 * A button whose text and background colours follow its state (normal, pressed, disabled), with
 * rounded corners: the radius, or half the height with gtmc_round.
 */
public class StateButton extends AppCompatButton {
    private int normalTextColor, pressedTextColor, unableTextColor;
    private final GradientDrawable normal = new GradientDrawable(), pressed = new GradientDrawable(), unable = new GradientDrawable();
    private final boolean round;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StateButton);
        // Unset pressed and disabled text colours fall back to the normal one, which itself
        // defaults to the current text colour. Unset background colours are 0, which is fully
        // transparent.
        normalTextColor = a.getColor(R.styleable.StateButton_normalTextColor, getCurrentTextColor());
        pressedTextColor = a.getColor(R.styleable.StateButton_pressedTextColor, normalTextColor);
        unableTextColor = a.getColor(R.styleable.StateButton_unableTextColor, normalTextColor);
        normal.setColor(a.getColor(R.styleable.StateButton_normalBackgroundColor, 0));
        pressed.setColor(a.getColor(R.styleable.StateButton_pressedBackgroundColor, 0));
        unable.setColor(a.getColor(R.styleable.StateButton_unableBackgroundColor, 0));
        float radius = a.getDimension(R.styleable.StateButton_radius, 0);
        round = a.getBoolean(R.styleable.StateButton_gtmc_round, false);
        a.recycle();
        for (GradientDrawable d : new GradientDrawable[]{normal, pressed, unable}) d.setCornerRadius(radius);
        StateListDrawable background = new StateListDrawable();
        // Order matters here: the first matching state set wins. A disabled button therefore shows
        // unable even while pressed, and the empty set, listed last, catches every other state.
        background.addState(new int[]{-android.R.attr.state_enabled}, unable);
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{}, normal);
        setBackground(background);
        setTextColors();
    }

    public void setNormalTextColor(int color) {
        // The pressed and disabled text colours keep their earlier values, including any fallback
        // copied from the old normal colour.
        normalTextColor = color;
        setTextColors();
    }

    private void setTextColors() {
        // Uses the same state order as the background, so the text and the fill always agree on
        // the state.
        setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                new int[]{unableTextColor, pressedTextColor, normalTextColor}));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout, so the pill shape follows changes in height: a button 40 px tall
        // gets a radius of 20, which replaces the radius attribute.
        if (round)
            for (GradientDrawable d : new GradientDrawable[]{normal, pressed, unable}) d.setCornerRadius(getHeight() / 2f);
    }
}
