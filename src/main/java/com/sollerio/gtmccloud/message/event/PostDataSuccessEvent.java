package com.sollerio.gtmccloud.message.event;

/** A new thread was posted: the list hides the upload banner and reloads. */
public class PostDataSuccessEvent {
}
