/*
 * Holds one tax office of a city with a checked flag that can be flipped and broadcast, or set by
 * an observable that sends a Boolean.
 */
package com.sellaza.satapp.bean;

import java.util.Observable;
import java.util.Observer;

/**
 * 城市下税务机构信息
 * 
 */
public class TaxBean extends BaseBean<TaxBean> implements Observer {
	/**
	 * 税务机构id
	 */
	private String id;
	/**
	 * 税务机构名称
	 */
	private String name;
	// 税务机构类型
	private String taxerType;

	/**
	 * 距离当前位置距离
	 */
	private double distance;
	/**
	 * 是否开通网上办税 true 开通 false否
	 */
	private boolean isOnline;

	private boolean isChecked = false;

	/**
	 * Flips the flag, e.g. false to true, then marks the bean changed and notifies observers;
	 * setChecked changes it silently.
	 */
	public void changeChecked() {
		isChecked = !isChecked;
		this.setChanged();
		this.notifyObservers();
	}

	public double getDistance() {
		return distance;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTaxerType() {
		return taxerType;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	// "1" 表示已开通网上办税，其他值表示未开通
	public void setOnline(String isOnline) {
		// Null, "true" or " 1" all give false, since only an exact match with "1" passes.
		if ("1".equals(isOnline)) {
			this.isOnline = true;
		} else {
			this.isOnline = false;
		}
	}

	public void setTaxerType(String taxerType) {
		this.taxerType = taxerType;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Any other data, null included, leaves isChecked unchanged.
		if (data instanceof Boolean) {
			isChecked = (Boolean) data;
		}
	}
}
