package com.gyf.immersionbar;

/**
 * Holds no members; it exists only as a type.
 */
public abstract class g {
}
