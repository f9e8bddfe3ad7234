/*
 * Holds one leader's id, name, picture, title and URL as strings with a getter and setter each,
 * and is the element type of the list in LeadersBean.
 */
package com.sellaza.satapp.bean;

public class LeaderBean extends BaseBean<LeaderBean> {
    private String leader_id;
    private String leader_name;
    /**
     * Only the string is stored; nothing here loads or validates it.
     */
    private String leader_pic;
    private String leader_title;
    /**
     * This is likewise kept as plain text without checks.
     */
    private String leader_url;

    public String getLeader_id() {
        return leader_id;
    }

    public String getLeader_name() {
        return leader_name;
    }

    public String getLeader_pic() {
        return leader_pic;
    }

    public String getLeader_title() {
        return leader_title;
    }

    public String getLeader_url() {
        return leader_url;
    }

    public void setLeader_id(String leader_id) {
        this.leader_id = leader_id;
    }

    public void setLeader_name(String leader_name) {
        this.leader_name = leader_name;
    }

    public void setLeader_pic(String leader_pic) {
        this.leader_pic = leader_pic;
    }

    public void setLeader_title(String leader_title) {
        this.leader_title = leader_title;
    }

    public void setLeader_url(String leader_url) {
        this.leader_url = leader_url;
    }
}
