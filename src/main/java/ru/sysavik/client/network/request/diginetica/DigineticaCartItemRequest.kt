/*
 * One cart line: product id, name, optional sku, price and sale price as strings, quantity,
 * numeric subtotal.
 */
package ru.sysavik.client.network.request.diginetica

class DigineticaCartItemRequest(
    var productId: Long,
    var productName: String,
    var sku: String? = null,
    var price: String,
    var salePrice: String,
    var quantity: Int,
    var subtotal: Double
)
