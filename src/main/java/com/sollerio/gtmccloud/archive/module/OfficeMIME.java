/*
 * Maps file extensions to mime types through a table that the constructor fills once per instance.
 * getMIME lowercases its argument before the lookup and turns both null input and unknown
 * extensions into an empty string, so callers test for "" and never for null.
 */
package com.sollerio.gtmccloud.archive.module;

import java.util.HashMap;
import java.util.Map;

/**
 * Mime types of the office extensions the archive opens in another app; "" for any other.
 */
public class OfficeMIME {
    private final Map<String, String> mimes = new HashMap<>();

    /**
     * Several extensions share one type, and each extension appears once, so no put here
     * overwrites an earlier one.
     */
    public OfficeMIME() {
        for (String e : new String[]{"doc", "dot"}) mimes.put(e, "application/msword");
        for (String e : new String[]{"docx", "docm", "dotx", "dotm"}) mimes.put(e, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        for (String e : new String[]{"xls", "xlt", "xlam", "xlsb"}) mimes.put(e, "application/vnd.ms-excel");
        for (String e : new String[]{"xlsx", "xlsm", "xltx", "xltm"}) mimes.put(e, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        for (String e : new String[]{"ppt", "pps", "pot", "ppa", "ppam"}) mimes.put(e, "application/vnd.ms-powerpoint");
        for (String e : new String[]{"pptx", "pptm", "ppsx", "ppsm", "potx", "potm"}) mimes.put(e, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        mimes.put("txt", "text/plain");
    }

    public String getMIME(String extension) {
        // For example, "DOCX" is looked up as "docx" and yields the wordprocessingml type, while
        // null is looked up as "", which has no entry.
        String mime = mimes.get(extension == null ? "" : extension.toLowerCase());
        return mime == null ? "" : mime;
    }
}
