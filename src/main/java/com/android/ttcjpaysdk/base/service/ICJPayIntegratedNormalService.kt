package com.android.ttcjpaysdk.base.service

/**
 * The normal (half-screen), full-screen and game styles of the integrated counter.
 */
interface ICJPayIntegratedNormalService : ICJPayIntegratedStyleService
