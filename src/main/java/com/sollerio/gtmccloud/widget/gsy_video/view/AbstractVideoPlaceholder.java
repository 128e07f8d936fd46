/*
 * An empty abstract class whose only member is a public no-argument constructor.
 */
package com.sollerio.gtmccloud.widget.gsy_video.view;

public abstract class AbstractVideoPlaceholder {

    public AbstractVideoPlaceholder() {}

}
