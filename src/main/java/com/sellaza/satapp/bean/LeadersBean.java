/*
 * Wraps a list of LeaderBean entries; getItems returns null until setItems stores a list.
 */
package com.sellaza.satapp.bean;

import java.util.List;

public class LeadersBean extends BaseBean<LeadersBean> {
    private List<LeaderBean> items;

    public List<LeaderBean> getItems() {
        return items;
    }

    public void setItems(List<LeaderBean> items) {
        this.items = items;
    }
}
