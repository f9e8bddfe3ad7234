package com.sellaza.satapp.bean;

import java.io.Serializable;

/**
 * One result of a service search (goods or credit), passed to its detail screen as the "data" extra.
 */
public class ServiceDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
