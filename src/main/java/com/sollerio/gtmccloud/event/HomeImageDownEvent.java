package com.sollerio.gtmccloud.event;

/**
 * Progress of the home screen's image download; isFinsh marks the end of the whole queue.
 */
public class HomeImageDownEvent {
    public int currentCount;
    public int totalCount;
    public String speed;
    public boolean isFinsh;

    public HomeImageDownEvent(int currentCount, int totalCount, String speed, boolean isFinsh) {
        this.currentCount = currentCount;
        this.totalCount = totalCount;
        this.speed = speed;
        this.isFinsh = isFinsh;
    }
}
