/*
 * Holds one entry with an id, time, title, type and URL, plus a separate id field, all as strings,
 * and is the element type of the list in CollectionsBean.
 */
package com.sellaza.satapp.bean;

public class CollectionBean extends BaseBean<CollectionBean> {
    private String col_id;
    private String col_time;
    private String col_title;
    private String col_type;
    private String col_url;
    /**
     * This is separate from col_id: each has its own getter and setter, and setting one never
     * changes the other.
     */
    private String id;

    public String getCol_id() {
        return col_id;
    }

    public String getCol_time() {
        return col_time;
    }

    public String getCol_title() {
        return col_title;
    }

    public String getCol_type() {
        return col_type;
    }

    public String getCol_url() {
        return col_url;
    }

    public String getId() {
        return id;
    }

    public void setCol_id(String col_id) {
        this.col_id = col_id;
    }

    public void setCol_time(String col_time) {
        this.col_time = col_time;
    }

    public void setCol_title(String col_title) {
        this.col_title = col_title;
    }

    public void setCol_type(String col_type) {
        this.col_type = col_type;
    }

    public void setCol_url(String col_url) {
        this.col_url = col_url;
    }

    public void setId(String id) {
        this.id = id;
    }
}
