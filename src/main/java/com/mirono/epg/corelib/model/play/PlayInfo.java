package com.mirono.epg.corelib.model.play;

import com.mirono.epg.corelib.model.account.Product;
import java.util.List;

/** The play authorisation of a film: status, products and the product that applies. */
public class PlayInfo {
	private String status;
	private List<Product> productList;
	private PlayManager.OrderInfo orderInfo;
	private Product currentProduct;
	private String orderDescription;
	private String endTime;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}

	public void setOrderInfo(PlayManager.OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public Product getCurrentProduct() {
		return currentProduct;
	}

	public void setCurrentProduct(Product currentProduct) {
		this.currentProduct = currentProduct;
	}

	public void setOrderDescription(String orderDescription) {
		this.orderDescription = orderDescription;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
