/*
 * Wraps a list of ConsulationBean records, which is null until setItems stores one; sorting it
 * uses their compareTo.
 */
package com.sellaza.satapp.bean;

import java.util.List;

public class ConsulationsBean extends BaseBean<ConsulationsBean> {
    private List<ConsulationBean> items;

    public List<ConsulationBean> getItems() {
        return items;
    }

    public void setItems(List<ConsulationBean> items) {
        this.items = items;
    }
}
