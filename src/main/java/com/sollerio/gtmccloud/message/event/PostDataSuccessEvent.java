package com.sollerio.gtmccloud.message.event;

/**
 * The server stored a new post.
 */
public class PostDataSuccessEvent {
}
