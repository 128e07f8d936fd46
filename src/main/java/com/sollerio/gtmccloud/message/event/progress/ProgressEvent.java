package com.sollerio.gtmccloud.message.event.progress;

/**
 * Progress of a download of the progress dialog, a fraction from 0 to 1.
 */
public class ProgressEvent {
    /**
     * A fraction, so 0.5 means half done; multiply by 100 for a percent.
     */
    public float value;

    public ProgressEvent(float value) {
        this.value = value;
    }
}
