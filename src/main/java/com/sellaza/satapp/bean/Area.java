/*
 * Maps an area record with a parent code, an area code and a name to the table named "area", and
 * sorts areas by their pinyin string through compareTo. The selected flag is transient, so Java
 * serialization skips it.
 */
package com.sellaza.satapp.bean;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "area")
public class Area implements Serializable, Comparable<Area> {

	@Override
	public int compareTo(Area another) {
		// Compares pinyin with String.compareTo, so the order is by character code, with uppercase
		// before lowercase, and a null pinyin on either side throws NullPointerException; set
		// pinyin on every area before sorting.
		return this.getPinyin().compareTo(another.getPinyin());
	}

	private String PARENT_CODE;
	private String AREA_CODE;
	private String AREA_NAME;
	private String AREA_DANLIE;

	private int id;

	private String sortLetters; // 显示数据拼音的首字母
	private String pinyin;
	// 是否选中（列表中的选中状态，不是表中的列）
	private transient boolean selected;

	public String getAREA_CODE() {
		return AREA_CODE;
	}



	public String getAREA_DANLIE() {
		return AREA_DANLIE;
	}


	public int getId() {
		return id;
	}

	public String getPinyin() {
		return pinyin;
	}



	public String getAREA_NAME() {
		return AREA_NAME;
	}


	public String getPARENT_CODE() {
		return PARENT_CODE;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setAREA_CODE(String aREA_CODE) {
		AREA_CODE = aREA_CODE;
	}



	public void setAREA_DANLIE(String aREA_DANLIE) {
		AREA_DANLIE = aREA_DANLIE;
	}



	public void setAREA_NAME(String aREA_NAME) {
		AREA_NAME = aREA_NAME;
	}



	public void setId(int id) {
		this.id = id;
	}



	public void setPARENT_CODE(String pARENT_CODE) {
		PARENT_CODE = pARENT_CODE;
	}



	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}



	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
