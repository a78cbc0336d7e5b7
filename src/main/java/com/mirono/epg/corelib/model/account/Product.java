/*
 * Holds one product as plain strings copied from the attributes of a FilmProduct element by
 * ProductParser. Fees, times and the order values are kept as text with no parsing or checks, and
 * any attribute that was absent stays null.
 */
package com.mirono.epg.corelib.model.account;

public class Product {
	private String Pid;
	private String Name;
	private String UsefulLife;
	private String Ptype;
	private String Fee;
	private String StartTime;
	private String StopTime;
	private String CostFee;
	
	/**
	 * These three order-related values are stored as text exactly as received, not as booleans.
	 */
	private String isOrder;
	private String userOrder;
	private String cancelOrder;
	/**
	 * Filled from the product_picture attribute; its getter and setter keep the underscore in
	 * their names.
	 */
	private String product_picture;
	private String note;
	
	public String getProduct_picture() {
		return product_picture;
	}
	public void setProduct_picture(String product_picture) {
		this.product_picture = product_picture;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getIsOrder() {
		return isOrder;
	}
	public void setIsOrder(String isOrder) {
		this.isOrder = isOrder;
	}
	public String getUserOrder() {
		return userOrder;
	}
	public void setUserOrder(String userOrder) {
		this.userOrder = userOrder;
	}
	public String getCancelOrder() {
		return cancelOrder;
	}
	public void setCancelOrder(String cancelOrder) {
		this.cancelOrder = cancelOrder;
	}
	public String getPid() {
		return Pid;
	}
	/**
	 * Each setter stores the value as given, with no trimming or null check.
	 */
	public void setPid(String pid) {
		Pid = pid;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getUsefulLife() {
		return UsefulLife;
	}
	public void setUsefulLife(String usefulLife) {
		UsefulLife = usefulLife;
	}
	public String getPtype() {
		return Ptype;
	}
	public void setPtype(String ptype) {
		Ptype = ptype;
	}
	public String getFee() {
		return Fee;
	}
	public void setFee(String fee) {
		Fee = fee;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getStopTime() {
		return StopTime;
	}
	public void setStopTime(String stopTime) {
		StopTime = stopTime;
	}
	public String getCostFee() {
		return CostFee;
	}
	public void setCostFee(String costFee) {
		CostFee = costFee;
	}
	
	
}
