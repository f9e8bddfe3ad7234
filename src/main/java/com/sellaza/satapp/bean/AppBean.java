/*
 * Carries one navigation entry as plain string properties, with one getter and one setter for
 * each. It implements Serializable, so an instance can pass through Java serialization as a whole.
 * Unlike the BaseBean subclasses in this package, it has no superclass beyond Object.
 */
package com.sellaza.satapp.bean;

import java.io.Serializable;

public class AppBean implements Serializable {
    /**
     * Every field starts null and stays null until its setter runs, and the getters return the
     * stored reference with no default.
     */
    private String taxNavigation_createTime;
    /**
     * The count is held as text rather than a number, so sorting or summing needs parsing first,
     * and a null or non-numeric value must be handled by the caller; as strings, "12" sorts before
     * "9".
     */
    private String taxNavigation_downCount;
    private String taxNavigation_downUrl;
    private String taxNavigation_id;
    private String taxNavigation_name;
    /**
     * This is also text, kept exactly as it was set, and nothing here checks that it is numeric.
     */
    private String taxNavigation_packSize;
    private String taxNavigation_pic;
    private String taxNavigation_taxCode;
    private String taxNavigation_taxName;
    private String taxNavigation_url;

    public String getTaxNavigation_createTime() {
        return taxNavigation_createTime;
    }

    public String getTaxNavigation_downCount() {
        return taxNavigation_downCount;
    }

    public String getTaxNavigation_downUrl() {
        return taxNavigation_downUrl;
    }

    public String getTaxNavigation_id() {
        return taxNavigation_id;
    }

    public String getTaxNavigation_name() {
        return taxNavigation_name;
    }

    public String getTaxNavigation_packSize() {
        return taxNavigation_packSize;
    }

    public String getTaxNavigation_pic() {
        return taxNavigation_pic;
    }

    public String getTaxNavigation_taxCode() {
        return taxNavigation_taxCode;
    }

    public String getTaxNavigation_taxName() {
        return taxNavigation_taxName;
    }

    public String getTaxNavigation_url() {
        return taxNavigation_url;
    }

    public void setTaxNavigation_createTime(String taxNavigation_createTime) {
        this.taxNavigation_createTime = taxNavigation_createTime;
    }

    public void setTaxNavigation_downCount(String taxNavigation_downCount) {
        this.taxNavigation_downCount = taxNavigation_downCount;
    }

    public void setTaxNavigation_downUrl(String taxNavigation_downUrl) {
        this.taxNavigation_downUrl = taxNavigation_downUrl;
    }

    public void setTaxNavigation_id(String taxNavigation_id) {
        this.taxNavigation_id = taxNavigation_id;
    }

    public void setTaxNavigation_name(String taxNavigation_name) {
        this.taxNavigation_name = taxNavigation_name;
    }

    public void setTaxNavigation_packSize(String taxNavigation_packSize) {
        this.taxNavigation_packSize = taxNavigation_packSize;
    }

    public void setTaxNavigation_pic(String taxNavigation_pic) {
        this.taxNavigation_pic = taxNavigation_pic;
    }

    public void setTaxNavigation_taxCode(String taxNavigation_taxCode) {
        this.taxNavigation_taxCode = taxNavigation_taxCode;
    }

    public void setTaxNavigation_taxName(String taxNavigation_taxName) {
        this.taxNavigation_taxName = taxNavigation_taxName;
    }

    public void setTaxNavigation_url(String taxNavigation_url) {
        this.taxNavigation_url = taxNavigation_url;
    }
}
