package com.sollerio.gtmccloud.message.event.progress;

/**
 * A download of the progress dialog has connected.
 */
public class ProgressConnectEvent {
}
