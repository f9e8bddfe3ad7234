/*
 * Holds one law or regulation entry as eleven string fields with a getter and setter each. It
 * implements Serializable directly rather than extending BaseBean, so it has none of the inherited
 * BaseBean members.
 */
package com.sellaza.satapp.bean;

import java.io.Serializable;

public class LawsAndRegulationsBean implements Serializable {
    /**
     * Every field starts null until its setter runs, and none of the setters validate their input.
     */
    private String flag;
    /**
     * This has the same name and type as the id field of LawClassifyBean, and nothing here checks
     * that it matches an existing classification.
     */
    private String law_classify_id;
    private String law_content;
    /**
     * The date is kept as a string with no format check.
     */
    private String law_date;
    private String law_expId;
    private String law_id;
    /**
     * This is a count held as text, so "10" sorts before "9" unless the values are parsed first.
     */
    private String law_priscount;
    private String law_pubnum;
    private String law_title;
    private String law_type;
    private String law_url;

    public String getFlag() {
        return flag;
    }

    public String getLaw_classify_id() {
        return law_classify_id;
    }

    public String getLaw_content() {
        return law_content;
    }

    public String getLaw_date() {
        return law_date;
    }

    public String getLaw_expId() {
        return law_expId;
    }

    public String getLaw_id() {
        return law_id;
    }

    public String getLaw_priscount() {
        return law_priscount;
    }

    public String getLaw_pubnum() {
        return law_pubnum;
    }

    public String getLaw_title() {
        return law_title;
    }

    public String getLaw_type() {
        return law_type;
    }

    public String getLaw_url() {
        return law_url;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setLaw_classify_id(String law_classify_id) {
        this.law_classify_id = law_classify_id;
    }

    public void setLaw_content(String law_content) {
        this.law_content = law_content;
    }

    public void setLaw_date(String law_date) {
        this.law_date = law_date;
    }

    public void setLaw_expId(String law_expId) {
        this.law_expId = law_expId;
    }

    public void setLaw_id(String law_id) {
        this.law_id = law_id;
    }

    public void setLaw_priscount(String law_priscount) {
        this.law_priscount = law_priscount;
    }

    public void setLaw_pubnum(String law_pubnum) {
        this.law_pubnum = law_pubnum;
    }

    public void setLaw_title(String law_title) {
        this.law_title = law_title;
    }

    public void setLaw_type(String law_type) {
        this.law_type = law_type;
    }

    public void setLaw_url(String law_url) {
        this.law_url = law_url;
    }
}
