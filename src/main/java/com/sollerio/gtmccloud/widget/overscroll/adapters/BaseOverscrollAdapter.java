package com.sollerio.gtmccloud.widget.overscroll.adapters;

/**
 * Empty abstract base with no members; it only serves as a common supertype for overscroll
 * adapters.
 */
public abstract class BaseOverscrollAdapter {
}
