package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * Told of every successful payment, whichever call started it.
 */
public interface PaySuccessListener {
    void onPaySuccess(int sdk, String gameOrderId, String productId);
}
