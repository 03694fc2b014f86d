/*
 * Creates a new AsyncGameCodeHelper on each call, serving as a lazy initializer.
 */
package com.bytedance.ttgame.tob.optional.union.impl.adapter

import sdk.optional.union.AsyncGameCodeHelper

internal class AsyncGameCodeHelperFactory : () -> AsyncGameCodeHelper {
    override fun invoke(): AsyncGameCodeHelper = AsyncGameCodeHelper()
}
