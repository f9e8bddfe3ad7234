/*
 * Holds an id and a name as two strings with plain accessors, and is Serializable so it can pass
 * through Java serialization.
 */
package com.sellaza.satapp.bean;

import java.io.Serializable;

public class BlackListNatureBean implements Serializable {
	private String id;
	private String natureName;

	public String getId() {
		return id;
	}

	public String getNatureName() {
		return natureName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNatureName(String natureName) {
		this.natureName = natureName;
	}

}
