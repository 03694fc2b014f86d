package com.android.ttcjpaysdk.base.service

/**
 * The partner-app style of the integrated counter (also the game and outer-pay styles).
 */
interface ICJPayIntegratedDyPayService : ICJPayIntegratedStyleService
