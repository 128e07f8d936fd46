/*
 * Stand-in for SlidingRootNav (com.yarolegovich.slidingrootnav), which this build's registry
 * does not serve: the handle on an injected menu.
 */
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {
    boolean isMenuOpened();

    void openMenu();

    void closeMenu();
}
