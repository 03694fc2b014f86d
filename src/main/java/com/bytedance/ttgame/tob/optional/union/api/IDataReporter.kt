/*
 * Callbacks through which the union service reports login and purchase events, each request step
 * followed by its result.
 */
package com.bytedance.ttgame.tob.optional.union.api

/**
 * The game events the union service reports (login and purchase steps).
 */
interface IDataReporter {

    fun onEventLoginRequest(method: String)

    fun onEventLogin(method: String, isSuccess: Boolean)

    fun onEventCreateProductRequest(productType: String, productName: String, productId: String, productNumber: Int)

    /**
     * Checkout and pay request take the same fields: product, count, currency, success flag and an
     * integer total amount.
     */
    fun onEventCheckOut(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int,
        currency: String,
        isSuccess: Boolean,
        totalAmount: Int
    )

    fun onEventPayRequest(
        productType: String,
        productName: String,
        productId: String,
        productNumber: Int,
        currency: String,
        isSuccess: Boolean,
        totalAmount: Int
    )
}
