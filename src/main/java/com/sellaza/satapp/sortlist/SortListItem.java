/*
 * Holds one tax office row for the picker as plain mutable fields; its sort letter and pinyin feed
 * TaxOfficeComparator and the adapter's headers, and TaxOfficeAdapter bolds the row whose name
 * equals currentProvince.
 */
package com.sellaza.satapp.sortlist;

/**
 * One row of the tax office picker: the office's name and code, its pinyin and sort letter, and
 * the office the user picked last time (to mark it in the list).
 */
public class SortListItem {
	private String name;
	private String code;
	private String pinyin;
	private String sortLetters;
	/**
	 * Compared with name to mark the previously picked office, so it must hold an office name, not
	 * a code.
	 */
	private String currentProvince;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getCurrentProvince() {
		return currentProvince;
	}

	public void setCurrentProvince(String currentProvince) {
		this.currentProvince = currentProvince;
	}
}
