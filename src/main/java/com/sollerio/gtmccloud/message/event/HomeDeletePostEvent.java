package com.sollerio.gtmccloud.message.event;

/** A thread was deleted (on its page): the list removes that row. */
public class HomeDeletePostEvent {
    /**
     * thread_id is the id the deleted thread's page was opened with.
     */
    public int thread_id;

    public HomeDeletePostEvent(int thread_id) {
        this.thread_id = thread_id;
    }
}
