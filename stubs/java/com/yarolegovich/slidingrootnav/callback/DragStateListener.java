/*
 * Stand-in for SlidingRootNav (com.yarolegovich.slidingrootnav), which this build's registry
 * does not serve: told before the menu starts to move and after it has come to rest.
 */
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {
    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
