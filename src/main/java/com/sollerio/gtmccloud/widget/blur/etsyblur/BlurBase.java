package com.sollerio.gtmccloud.widget.blur.etsyblur;

/**
 * Empty abstract base with no members for blur implementations to extend.
 */
public abstract class BlurBase {
}
