/*
 * Carries a single count as a string, which callers must parse before using it as a number.
 */
package com.sellaza.satapp.bean;

public class CollectionResultBean extends BaseBean<CollectionResultBean> {
    private String prise_count;

    public String getPrise_count() {
        return prise_count;
    }

    public void setPrise_count(String prise_count) {
        this.prise_count = prise_count;
    }
}
