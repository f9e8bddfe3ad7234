/*
 * Wraps a list of AppointRemoveBean entries; getItems returns null until setItems stores a list.
 */
package com.sellaza.satapp.bean;

import java.util.List;

public class AppointRemovesBean extends BaseBean<AppointRemovesBean> {
    private List<AppointRemoveBean> items;

    public List<AppointRemoveBean> getItems() {
        return items;
    }

    public void setItems(List<AppointRemoveBean> items) {
        this.items = items;
    }
}
