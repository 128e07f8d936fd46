/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.sollerio.gtmccloud.activity;

public abstract class ActivityMarker {
}
