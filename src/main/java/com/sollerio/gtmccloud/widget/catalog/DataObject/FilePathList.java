package com.sollerio.gtmccloud.widget.catalog.DataObject;

import java.util.ArrayList;

/** The page image paths of an unzipped catalog, stored as JSON in Table_File.unzipFilesJsonString. */
public class FilePathList {
    public ArrayList<String> filePathArrayList = new ArrayList<>();

    /**
     * Replaces the default list. A null argument leaves the field null.
     */
    public FilePathList(ArrayList<String> filePathArrayList) {
        this.filePathArrayList = filePathArrayList;
    }
}
