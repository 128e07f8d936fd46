package com.sollerio.gtmccloud.message.event.progress;

/**
 * A download of the progress dialog has ended; path is the local file.
 */
public class ProgressDownloadSuccessEvent {
    /**
     * path is the downloaded file on the device, not a URL.
     */
    public String path;

    public ProgressDownloadSuccessEvent(String path) {
        this.path = path;
    }
}
