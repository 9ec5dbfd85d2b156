/*
 * Holds one order's fields on top of DataResponse as plain getter and setter pairs with no checks,
 * so ints read 0 and strings null until they are set.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.network.DataResponse;

// One order as the order service describes it.
public class OrderInfo extends DataResponse {
    private String transNo;
    /**
     * Status and payType are kept as raw integer codes; nothing here maps them to meanings.
     */
    private int status;
    private String orderNo;
    private String productName;
    private int amount;
    private int payType;

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
