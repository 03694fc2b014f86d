package com.android.ttcjpaysdk.base.service

/**
 * Combined pay (balance or income plus a bank card).
 */
interface ICJPayCombineService : ICJPayService {

    /** payType names the combination in events and requests. */
    enum class CombineType(val payType: String) {
        BalanceAndBankCard("balance_and_bankcard"),
        IncomeAndBankCard("income_and_bankcard")
    }

    enum class CombinePaySource {
        Init
    }

    enum class CombinePayErrorType {
        Init,
        OldCardInsufficentError,
        NewCardInsufficentError
    }
}
