package ru.sysavik.client.entity.cart

/**
 * The cart's sum as the analytics events send it.
 */
fun CartData.cartSum(): String? = priceWithDiscount.toString()
