package com.sollerio.gtmccloud.event;

/** Progress of unzipping an archive file: state 301 while running (progress 0..1), 302 at the end. */
public class ArchiveUnZipEvent {
    /**
     * The file the event is about, so listeners can match it to their row.
     */
    private final long fileId;
    private final int state;
    private final float progress;
    private final String name;

    public ArchiveUnZipEvent(long fileId, int state, float progress, String name) {
        this.fileId = fileId;
        this.state = state;
        this.progress = progress;
        this.name = name;
    }

    public long getFileId() {
        return fileId;
    }

    public int getState() {
        return state;
    }

    /**
     * Meaningful while state is 301. It runs from 0 to 1, so 0.5 is half done.
     */
    public float getProgress() {
        return progress;
    }
}
