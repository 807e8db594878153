/*
 * Holds a product's type, id and price, all as mutable strings.
 */
package com.vellavan.mobmail.model

class SubscriptionElement(var productType:String, var productId:String, var productPrice: String)
