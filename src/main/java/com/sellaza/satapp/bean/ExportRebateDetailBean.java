/*
 * Holds one commodity's code, name, tax rate and unit as strings, plus a list of detail entries.
 * That list has a getter but no setter here, so it stays null unless the field is written
 * directly.
 */
package com.sellaza.satapp.bean;

import java.util.List;

public class ExportRebateDetailBean extends BaseBean<ExportRebateDetailBean> {
    // The detail entries of this result (JSON "msData"); ServiceSearchActivity opens the result list when there is a first one.
    private List<ServiceDataBean> msData;
    private String commodity_code;
    private String commodity_name;
    /**
     * The rate is text, so any arithmetic on it needs parsing, and null or non-numeric text must
     * be handled by the caller.
     */
    private String commodity_taxrate;
    private String unit;

    public String getCommodity_code() {
        return commodity_code;
    }

    public String getCommodity_name() {
        return commodity_name;
    }

    public String getCommodity_taxrate() {
        return commodity_taxrate;
    }

    public String getUnit() {
        return unit;
    }

    public void setCommodity_code(String commodity_code) {
        this.commodity_code = commodity_code;
    }

    public void setCommodity_name(String commodity_name) {
        this.commodity_name = commodity_name;
    }

    public void setCommodity_taxrate(String commodity_taxrate) {
        this.commodity_taxrate = commodity_taxrate;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<ServiceDataBean> getMsData() {
        return msData;
    }
}
