package com.mirono.epg.corelib.model.account;

import java.util.List;

/** The user's products. */
public class ProductListInfo {
	private String status;
	private String resultdesc;
	private List<Product> productList;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public List<Product> getProductList() {
		return productList;
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}
}
