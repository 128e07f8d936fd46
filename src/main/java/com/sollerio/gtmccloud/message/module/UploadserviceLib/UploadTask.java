package com.sollerio.gtmccloud.message.module.UploadserviceLib;

/**
 * The new thread's upload (issue 12 writes it; only the flag the thread list reads is here so far).
 */
public class UploadTask {
    /** True while an uploaded thread waits for the server to process it. */
    public static boolean upload_state_wait = false;
}
