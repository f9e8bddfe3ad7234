/*
 * Holds one entry's content, time, title and URL as strings with paired accessors, and is the
 * element type of the list in MainDutysBean.
 */
package com.sellaza.satapp.bean;

public class MaintDutyBean extends BaseBean<MaintDutyBean> {
    private String off_content;
    /**
     * The time is text, so ordering by it gives string order rather than time order unless every
     * value shares one fixed-width format.
     */
    private String off_time;
    private String off_title;
    private String off_url;

    public String getOff_content() {
        return off_content;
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

    public void setOff_content(String off_content) {
        this.off_content = off_content;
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
