package com.sollerio.gtmccloud.event;

/**
 * Posted when the archive's rows were synced with the server; the archive screen redraws its list.
 */
public class ArchiveRefreshViewEvent {
    /**
     * Text carried with the event; this class puts no rule on it.
     */
    public String message;

    public ArchiveRefreshViewEvent(String message) {
        this.message = message;
    }
}
