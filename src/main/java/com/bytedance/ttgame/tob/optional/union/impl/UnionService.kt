package com.bytedance.ttgame.tob.optional.union.impl

import android.content.Context
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.optional.union.api.IDataReporter
import com.bytedance.ttgame.tob.optional.union.api.IUnionService
import com.bytedance.ttgame.tob.optional.union.impl.adapter.BaseAdapter
import com.bytedance.ttgame.tob.optional.union.impl.adapter.CloudGameAdapter
import sdk.optional.union.DataReporter
import sdk.optional.union.UnionCoreData

/**
 * Runs the cloud-game adapter's lifecycle when the game runs in a cloud session; otherwise the
 * union module's own classes serve the calls.
 */
class UnionService : AbsLifecycleService(), IUnionService {

    private val adapter: BaseAdapter?
        get() = if (UnionCoreData.getInstance().isCloudGame) CloudGameAdapter else null

    override fun onPrepare(context: Context) {
        super.onPrepare(context)
        adapter?.onPrepare(context)
    }

    override fun onInit(context: Context) {
        super.onInit(context)
        adapter?.onInit(context)
    }

    override fun getDataReporter(): IDataReporter {
        return adapter?.getDataReporter() ?: DataReporter
    }
}
