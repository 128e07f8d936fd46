package com.sollerio.gtmccloud.event;

/**
 * The company check's answer: whether the app may be used, "2" in updated when the app itself
 * must be updated, update 1 when the data changed, force 1 for a forced refresh.
 */
public class HomeCompanyApiFinshEvent {
    /**
     * updated is text and is compared with "2", while update and force are ints where 1 means set.
     */
    private final boolean app_allowable;
    private final String updated;
    private final int update;
    private final int force;

    public HomeCompanyApiFinshEvent(boolean app_allowable, String updated, int update, int force) {
        this.app_allowable = app_allowable;
        this.updated = updated;
        this.update = update;
        this.force = force;
    }

    /**
     * False means the app may not be used.
     */
    public boolean getApp_allowable() {
        return app_allowable;
    }

    public String getUpdated() {
        return updated;
    }

    public int getUpdate() {
        return update;
    }

    public int getForce() {
        return force;
    }
}
