package com.cmcc.iot.barcode.model;

import com.cmcc.iot.barcode.data.ProductNothing;

/**
 * 未查到商品时提交的商品信息：与 data.ProductNothing 同一实体（XmlRequestBuilder 与 Client.submitProductNothing 共用），
 * type 为 1 时是商品，2 时是图书
 */
public final class ProductInfo extends ProductNothing {
}
