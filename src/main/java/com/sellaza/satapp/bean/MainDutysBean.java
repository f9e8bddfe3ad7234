/*
 * Wraps a list of MaintDutyBean entries; getItems returns null until setItems stores a list.
 */
package com.sellaza.satapp.bean;

import java.util.List;

public class MainDutysBean extends BaseBean<MainDutysBean> {
    private List<MaintDutyBean> items;

    public List<MaintDutyBean> getItems() {
        return items;
    }

    public void setItems(List<MaintDutyBean> items) {
        this.items = items;
    }
}
