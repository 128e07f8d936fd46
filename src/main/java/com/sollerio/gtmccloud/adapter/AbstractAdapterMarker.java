/*
 * Declares another empty abstract class with no fields or methods.
 */
package com.sollerio.gtmccloud.adapter;

public abstract class AbstractAdapterMarker {
}
