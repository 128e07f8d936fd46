/*
 * Data holder that mirrors the JSON by field name. The search, page and object lists start empty,
 * not null, and have no setters, so callers can iterate them directly. The nested beans describe
 * keywords per page, the page images and the objects placed on pages.
 */
package com.sollerio.gtmccloud.widget.catalog.DataObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A catalog's info/info.json: its background colour (hex without "#"), page size, layout flags,
 * search keywords per page, the pages and the page objects (hotspots). Page numbers are 1-based.
 */
public class InfoBean {
    /**
     * Defaults to white. A caller turning it into a colour int must add the "#" itself, as in "#"
     * + "FFFFFF".
     */
    private String color = "FFFFFF";
    /**
     * Width and height both stay 0 when unset, so a ratio of the two needs a guard against
     * dividing by zero.
     */
    private int width;
    private int height;
    private boolean single;
    private boolean cover;
    /**
     * getSearch, getPage and getObject return these same lists, not copies, so changes made
     * through them change this bean.
     */
    private List<SearchBean> search = new ArrayList<>();
    private List<PageBean> page = new ArrayList<>();
    private List<ObjectBean> object = new ArrayList<>();

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }

    public List<SearchBean> getSearch() {
        return search;
    }

    public List<PageBean> getPage() {
        return page;
    }

    public List<ObjectBean> getObject() {
        return object;
    }

    public static class SearchBean {
        /**
         * Pages are 1-based, so the default 0 is never a valid page number.
         */
        private int page;
        private List<String> keyword = new ArrayList<>();

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public List<String> getKeyword() {
            return keyword;
        }

        /**
         * This replaces the list object itself, so passing null makes getKeyword return null.
         */
        public void setKeyword(List<String> keyword) {
            this.keyword = keyword;
        }
    }

    /**
     * Holds one image's url and path. ObjectBean's files reuse this shape through FileUrlBean.
     */
    public static class PageBean {
        private String url;
        private String path;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    public static class ObjectBean {
        private int x, y, w, h;
        /**
         * As in SearchBean, the 0 default of page and toPage is never a valid 1-based page.
         */
        private int page;
        private int toPage;
        private int count;
        private boolean auto;
        /**
         * type starts as "", so type.equals(...) cannot throw when no type was set. file_url and
         * file_array have no initial value and may be null.
         */
        private String type = "";
        private FileUrlBean file_url;
        private List<FileUrlBean> file_array;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getToPage() {
            return toPage;
        }

        public void setToPage(int toPage) {
            this.toPage = toPage;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setAuto(boolean auto) {
            this.auto = auto;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public FileUrlBean getFile_url() {
            return file_url;
        }

        public void setFile_url(FileUrlBean file_url) {
            this.file_url = file_url;
        }

        public List<FileUrlBean> getFile_array() {
            return file_array;
        }

        public void setFile_array(List<FileUrlBean> file_array) {
            this.file_array = file_array;
        }

        /** A file of an object: a url and a path, as a page has. */
        public static class FileUrlBean extends PageBean {
        }
    }
}
