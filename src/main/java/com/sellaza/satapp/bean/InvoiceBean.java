/*
 * Carries invoice data (codes, number, type, date, buyer and seller names, price) together with a
 * query's result, message, timestamp and URLs, all as strings with a plain getter and setter each.
 * It overrides the message accessors it inherits, so both of them read and write this class's own
 * message field.
 */
package com.sellaza.satapp.bean;

public class InvoiceBean extends BaseBean<InvoiceBean> {
	/**
	 * Every field starts null, and no setter here checks or trims its input.
	 */
	private String buyerName;
	private String ctime;
	private String identifyNumber;
	private String invoiceCode;
	private String invoiceNo;
	private String invoicePwd;
	private String invoiceType;
	private String invouceDate;
	private String key;
	/**
	 * This is separate from whatever the superclass stores: the overrides below use only this
	 * field, so calling getMessage or setMessage on an InvoiceBean reaches it even through a
	 * BaseBean reference.
	 */
	private String message;
	/**
	 * Like every field here, the price is kept as text, so totals or comparisons need parsing
	 * first, and a null or non-numeric value must be handled by the caller.
	 */
	private String price;
	private String queryResult;
	private String salesCode;

	private String salesName;

	private String taxType;
	/**
	 * This is also text with no format check, so callers that order by it get string order.
	 */
	private String timestamp;


	private String valuse;
	private String webUrl;
	private String yzm;

	private String yzmUrl;

	public String getBuyerName() {
		return buyerName;
	}

	public String getCtime() {
		return ctime;
	}

	public String getIdentifyNumber() {
		return identifyNumber;
	}

	public String getInvoiceCode() {
		return invoiceCode;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public String getInvoicePwd() {
		return invoicePwd;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public String getInvouceDate() {
		return invouceDate;
	}


	public String getKey() {
		return key;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public String getPrice() {
		return price;
	}

	public String getQueryResult() {
		return queryResult;
	}

	public String getSalesCode() {
		return salesCode;
	}

	public String getSalesName() {
		return salesName;
	}

	public String getTaxType() {
		return taxType;
	}

	public String getTimestamp() {
		return timestamp;
	}


	public String getValuse() {
		return valuse;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public String getYzm() {
		return yzm;
	}

	public String getYzmUrl() {
		return yzmUrl;
	}

	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setIdentifyNumber(String identifyNumber) {
		this.identifyNumber = identifyNumber;
	}

	public void setInvoiceCode(String invoiceCode) {
		this.invoiceCode = invoiceCode;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public void setInvoicePwd(String invoicePwd) {
		this.invoicePwd = invoicePwd;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public void setInvouceDate(String invouceDate) {
		this.invouceDate = invouceDate;
	}


	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public void setMessage(String message) {
		this.message = message;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setQueryResult(String queryResult) {
		this.queryResult = queryResult;
	}

	public void setSalesCode(String salesCode) {
		this.salesCode = salesCode;
	}

	public void setSalesName(String salesName) {
		this.salesName = salesName;
	}

	public void setTaxType(String taxType) {
		this.taxType = taxType;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}


	public void setValuse(String valuse) {
		this.valuse = valuse;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public void setYzm(String yzm) {
		this.yzm = yzm;
	}

	public void setYzmUrl(String yzmUrl) {
		this.yzmUrl = yzmUrl;
	}

}
