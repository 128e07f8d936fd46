package com.sollerio.gtmccloud.archive.module;

/**
 * Progress of one running download: its url and the bytes saved so far.
 */
public class DownloadProgreesData {
    private String url;
    /**
     * The download thread writes this while other threads read it; volatile makes each write
     * visible without a lock.
     */
    private volatile long currentSize;

    public DownloadProgreesData(String url, long currentSize) {
        this.url = url;
        this.currentSize = currentSize;
    }

    public String getUrl() {
        return url;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }
}
