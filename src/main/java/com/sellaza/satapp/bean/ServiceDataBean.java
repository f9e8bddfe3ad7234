/*
 * Has no fields of its own; being Serializable, it can be passed in an Intent.
 */
package com.sellaza.satapp.bean;

import java.io.Serializable;

/**
 * One entry of a service search result (goods or credit), JSON "msData".
 */
public class ServiceDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
