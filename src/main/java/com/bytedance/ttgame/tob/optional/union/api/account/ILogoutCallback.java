package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * Told when the platform logs the user out on its own; the cloud-game adapter only records it.
 */
public interface ILogoutCallback {
}
