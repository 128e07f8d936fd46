/*
 * Stand-in for SlidingRootNav (com.yarolegovich.slidingrootnav), which this build's registry
 * does not serve: the side the menu is on. The content moves towards that side's opposite,
 * uncovering the menu on this side.
 */
package com.yarolegovich.slidingrootnav;

public enum SlideGravity {
    LEFT,
    RIGHT
}
