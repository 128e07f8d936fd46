package com.sollerio.gtmccloud.event;

/**
 * Progress of the home screen's image download; isFinished marks the end of the whole queue.
 */
public class HomeImageDownEvent {
    /**
     * Progress is currentCount of totalCount, for example 3 of 10. speed is already display text.
     * isFinished is true only for the whole queue.
     */
    public int currentCount;
    public int totalCount;
    public String speed;
    public boolean isFinished;

    public HomeImageDownEvent(int currentCount, int totalCount, String speed, boolean isFinished) {
        this.currentCount = currentCount;
        this.totalCount = totalCount;
        this.speed = speed;
        this.isFinished = isFinished;
    }
}
