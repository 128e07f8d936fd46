package com.sollerio.gtmccloud.message.event;

/** Progress of a new thread's upload, 0..100 (100: the server is processing it). */
public class UploadFileProcessEvent {
    public int process;

    public UploadFileProcessEvent(int process) {
        this.process = process;
    }
}
