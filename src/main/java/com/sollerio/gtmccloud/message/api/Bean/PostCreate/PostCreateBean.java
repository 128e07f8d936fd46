package com.sollerio.gtmccloud.message.api.Bean.PostCreate;

/**
 * Answer to a new thread; nothing of it is read, a successful response is enough.
 */
public class PostCreateBean {
    private String message;

    @Override
    public String toString() {
        return "PostCreateBean{message='" + message + "'}";
    }
}
