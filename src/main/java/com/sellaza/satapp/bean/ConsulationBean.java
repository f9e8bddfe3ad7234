/*
 * Holds one consultation record of string fields plus an int reply count. Its compareTo orders
 * records by the submit_time string, so sorting a list of them puts them in ascending string order
 * of that field.
 */
package com.sellaza.satapp.bean;

public class ConsulationBean extends BaseBean<ConsulationBean> implements Comparable<ConsulationBean> {
    // "1": the question was answered
    private String sign1;
    /**
     * This field has a getter but no setter in this class, and sign1 is the same. It starts at 0,
     * sign1 starts null, and neither changes unless something writes the field directly.
     */
    private int reply_count;
    private String consult_content;
    private String consult_id;
    private String consult_type;
    private String email;
    private String ord;
    private String phone;
    private String pid;
    private String pub_status_desc;
    private String stat;
    private String submit_time;
    private String tax;

    public int compareTo(ConsulationBean another) {
        // Uses String.compareTo on submit_time, which matches time order only when every value has
        // the same fixed-width format: "9:30" sorts after "10:30" because '9' is greater than '1'.
        // A null submit_time on this bean or on the other one throws NullPointerException.
        return this.submit_time.compareTo(another.getSubmit_time());
    }

    public String getConsult_content() {
        return consult_content;
    }

    public String getConsult_id() {
        return consult_id;
    }

    public String getConsult_type() {
        return consult_type;
    }

    public String getEmail() {
        return email;
    }

    public String getOrd() {
        return ord;
    }

    public String getPhone() {
        return phone;
    }

    public String getPid() {
        return pid;
    }

    public String getPub_status_desc() {
        return pub_status_desc;
    }

    public String getStat() {
        return stat;
    }

    public String getSubmit_time() {
        return submit_time;
    }

    public String getTax() {
        return tax;
    }

    public void setConsult_content(String consult_content) {
        this.consult_content = consult_content;
    }

    public void setConsult_id(String consult_id) {
        this.consult_id = consult_id;
    }

    public void setConsult_type(String consult_type) {
        this.consult_type = consult_type;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPub_status_desc(String pub_status_desc) {
        this.pub_status_desc = pub_status_desc;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public void setSubmit_time(String submit_time) {
        this.submit_time = submit_time;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getSign1() {
        return sign1;
    }

    public int getReply_count() {
        return reply_count;
    }
}
