/*
 * Declares an empty abstract class that adds no fields or methods.
 */
package com.sollerio.gtmccloud.adapter;

public abstract class AbstractAdapterBase {
}
