package com.sellaza.satapp.bean;

import java.util.List;

/**
 * Wraps a list of LawsAndRegulationsBean entries; getItems returns null until setItems stores a
 * list.
 */
public class LawsAndRegulationssBean  extends BaseBean<LawsAndRegulationssBean> {
    private List<LawsAndRegulationsBean> items;

    public List<LawsAndRegulationsBean> getItems() {
        return items;
    }

    public void setItems(List<LawsAndRegulationsBean> items) {
        this.items = items;
    }
}
