/*
 * Carries one office's details as Serializable string fields: name, director, phone, address,
 * postcode, city, nature, code and founding date, each with a plain getter and setter that store
 * and return values unchanged.
 */
package com.sellaza.satapp.bean;

import java.io.Serializable;

public class OfficeBean implements Serializable {
    // 事务所名称
    private String lawoffice_name;
    // 主任名字
    private String lawoffice_szname;
    // 联系电话
    private String lawoffice_mobile;
    // 地址
    private String lawoffice_adrress;
    // 邮编
    private String lawoffice_zipcode;
    // 城市
    private String lawoffice_area;
    // 事务所性质
    private String lawoffice_nature;
    private String lawoffice_code;
    // 成立时间
    private String lawoffice_date;

    /**
     * The getter and setter keep the field's spelling adrress, so renaming one without the others
     * breaks callers that use the old name.
     */
    public String getLawoffice_adrress() {
        return lawoffice_adrress;
    }

    public String getLawoffice_area() {
        return lawoffice_area;
    }

    public String getLawoffice_code() {
        return lawoffice_code;
    }

    /**
     * The founding date is raw text; no date parsing happens here.
     */
    public String getLawoffice_date() {
        return lawoffice_date;
    }

    /**
     * Phone numbers are strings so a leading zero or plus sign survives; "0101234" kept as an int
     * would become 101234.
     */
    public String getLawoffice_mobile() {
        return lawoffice_mobile;
    }

    public String getLawoffice_name() {
        return lawoffice_name;
    }

    public String getLawoffice_nature() {
        return lawoffice_nature;
    }

    public String getLawoffice_szname() {
        return lawoffice_szname;
    }

    /**
     * The postcode is a string for the same reason: "010000" as a number would become 10000.
     */
    public String getLawoffice_zipcode() {
        return lawoffice_zipcode;
    }

    public void setLawoffice_adrress(String lawoffice_adrress) {
        this.lawoffice_adrress = lawoffice_adrress;
    }

    public void setLawoffice_area(String lawoffice_area) {
        this.lawoffice_area = lawoffice_area;
    }

    public void setLawoffice_code(String lawoffice_code) {
        this.lawoffice_code = lawoffice_code;
    }

    public void setLawoffice_date(String lawoffice_date) {
        this.lawoffice_date = lawoffice_date;
    }

    public void setLawoffice_mobile(String lawoffice_mobile) {
        this.lawoffice_mobile = lawoffice_mobile;
    }

    public void setLawoffice_name(String lawoffice_name) {
        this.lawoffice_name = lawoffice_name;
    }

    public void setLawoffice_nature(String lawoffice_nature) {
        this.lawoffice_nature = lawoffice_nature;
    }

    public void setLawoffice_szname(String lawoffice_szname) {
        this.lawoffice_szname = lawoffice_szname;
    }

    public void setLawoffice_zipcode(String lawoffice_zipcode) {
        this.lawoffice_zipcode = lawoffice_zipcode;
    }
}
