/*
 * One department of the tax office, read from a reply item, with its name and its duties as text.
 */
package com.sellaza.satapp.bean;

/**
 * One internal department of the tax office, an item of InternalMechanismsBean ("/appi/unit_list").
 */
public class InternalMechanismBean extends BaseBean<InternalMechanismBean> {

	private static final long serialVersionUID = 1L;

	/**
	 * Has no setter; it is filled only by whatever builds the bean from the reply.
	 */
	private String unit_name;

	private String unit_duty;

	public String getUnit_name() {
		return unit_name;
	}

	public String getUnit_duty() {
		return unit_duty;
	}
}
