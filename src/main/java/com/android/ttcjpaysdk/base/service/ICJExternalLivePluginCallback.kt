package com.android.ttcjpaysdk.base.service

/**
 * Told whether the host's live plug-in is available.
 */
interface ICJExternalLivePluginCallback
