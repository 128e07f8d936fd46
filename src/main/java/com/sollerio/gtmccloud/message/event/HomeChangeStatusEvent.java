package com.sollerio.gtmccloud.message.event;

/** A thread's status changed (on its page): the list updates that row. */
public class HomeChangeStatusEvent {
    public int thread_id;
    /**
     * status_id is the status chosen on the thread page, counting from 1.
     */
    public int status_id;

    public HomeChangeStatusEvent(int thread_id, int status_id) {
        this.thread_id = thread_id;
        this.status_id = status_id;
    }
}
