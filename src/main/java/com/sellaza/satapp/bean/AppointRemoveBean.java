/*
 * Holds one entry as four string fields read and written through paired accessors, and is the
 * element type of the list in AppointRemovesBean.
 */
package com.sellaza.satapp.bean;

public class AppointRemoveBean extends BaseBean<AppointRemoveBean> {
    private String off_id;
    /**
     * The time is stored as text, so ordering by it follows string comparison rather than time
     * order unless every value has one fixed-width format.
     */
    private String off_time;
    private String off_title;
    private String off_url;

    public String getOff_id() {
        return off_id;
    }

    public String getOff_time() {
        return off_time;
    }

    public String getOff_title() {
        return off_title;
    }

    public String getOff_url() {
        return off_url;
    }

    public void setOff_id(String off_id) {
        this.off_id = off_id;
    }

    public void setOff_time(String off_time) {
        this.off_time = off_time;
    }

    public void setOff_title(String off_title) {
        this.off_title = off_title;
    }

    public void setOff_url(String off_url) {
        this.off_url = off_url;
    }
}
