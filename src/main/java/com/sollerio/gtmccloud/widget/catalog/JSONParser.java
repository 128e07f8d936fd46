package com.sollerio.gtmccloud.widget.catalog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads a catalog's JSON files from the device. */
public class JSONParser {
    /** The file's text, or null when it is missing or unreadable. */
    public static String readFileString(String absPath) {
        File file = new File(absPath);
        // A directory or a missing path gives null.
        if (!file.isFile()) return null;
        try {
            // The whole file is read into memory and decoded as UTF-8.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
