package com.vo.sdk.base;

import com.mirono.epg.corelib.model.account.Product;

import java.util.List;

/** The user's products and a sentence naming what he has ordered (VPlay.getUserOrderInfo). */
public class UserOrderInfo {

	private String status;
	private String resultDesc;
	private List<Product> productList;
	private String orderDescription;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public List<Product> getProductList() {
		return productList;
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}

	public String getOrderDescription() {
		return orderDescription;
	}

	public void setOrderDescription(String orderDescription) {
		this.orderDescription = orderDescription;
	}
}
