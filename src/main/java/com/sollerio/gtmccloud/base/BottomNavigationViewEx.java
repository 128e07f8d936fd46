/*
 * Links the bar to a ViewPager in both directions by position. setupWithViewPager registers a page
 * listener that checks the menu item at the page's index. It also sets the bar's item-selected
 * listener, replacing any earlier one, to find the tapped item's index and move the pager there.
 */
package com.sollerio.gtmccloud.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * A bottom navigation bar that can follow a ViewPager: item i shows page i, and turning the
 * pages checks the matching item.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Menu menu = getMenu();
                // A page index past the menu's item count leaves the checked item unchanged
                // instead of throwing.
                if (position < menu.size()) {
                    menu.getItem(position).setChecked(true);
                }
            }
        });
        setOnItemSelectedListener(item -> {
            Menu menu = getMenu();
            for (int i = 0; i < menu.size(); i++) {
                // Items are compared by identity because the callback passes one of this menu's
                // own items.
                if (menu.getItem(i) == item) {
                    // Passing false skips the smooth scroll, so the pager jumps straight to the
                    // page.
                    viewPager.setCurrentItem(i, false);
                    break;
                }
            }
            // Returning true lets the bar show the tapped item as selected, even when no matching
            // index was found.
            return true;
        });
    }
}
