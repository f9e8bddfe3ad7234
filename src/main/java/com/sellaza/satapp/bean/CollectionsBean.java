/*
 * Wraps a list of CollectionBean entries; getItems returns null until setItems stores a list.
 */
package com.sellaza.satapp.bean;

import java.util.List;

public class CollectionsBean extends BaseBean<CollectionsBean> {
    private List<CollectionBean> items;

    public List<CollectionBean> getItems() {
        return items;
    }

    public void setItems(List<CollectionBean> items) {
        this.items = items;
    }
}
