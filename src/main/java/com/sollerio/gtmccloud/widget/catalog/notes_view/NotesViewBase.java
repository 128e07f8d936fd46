/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.sollerio.gtmccloud.widget.catalog.notes_view;

public abstract class NotesViewBase {}
