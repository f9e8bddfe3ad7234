/*
 * Wraps a list of ExplainBean entries; getItems returns null until setItems stores a list.
 */
package com.sellaza.satapp.bean;

import java.util.List;

public class ExplainsBean extends BaseBean<ExplainsBean> {
    private List<ExplainBean> items;

    public List<ExplainBean> getItems() {
        return items;
    }

    public void setItems(List<ExplainBean> items) {
        this.items = items;
    }
}
