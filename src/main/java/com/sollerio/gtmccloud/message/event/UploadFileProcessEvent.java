package com.sollerio.gtmccloud.message.event;

/**
 * Progress of a new post's upload, 0 to 100; 100 means every byte is sent and the server is
 * processing it.
 */
public class UploadFileProcessEvent {
    /**
     * Posted only when the value changes, so the same value never arrives twice in a row.
     */
    public int process;

    public UploadFileProcessEvent(int process) {
        this.process = process;
    }
}
