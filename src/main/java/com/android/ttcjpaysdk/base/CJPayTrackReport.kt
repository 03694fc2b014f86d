/*
 * Measures how long named scenes take and sends each measurement as an analytics event through
 * CJPayCallBackCenter. start stores a start marker for a scene in scenesMap. Each doTrackReport
 * then reports the time since the previous mark and appends a new mark. end removes the scene and
 * reports the summed total. The front-counter enum adds once-only flags on top, and it holds back
 * the overall total until all six sub-steps are reported.
 */
package com.android.ttcjpaysdk.base

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPaySettingService
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils

class CJPayTrackReport private constructor() {
    companion object {
        private const val START_SECTION = "TIME_TRACK_START_SECTION"
        @JvmStatic
        val SINGLE_INSTANCE: CJPayTrackReport by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CJPayTrackReport() }
        @JvmStatic
        fun getInstance(): CJPayTrackReport {
            return SINGLE_INSTANCE
        }
    }

    /**
     * Maps a scene name to its ordered marks. Lists are only created in start with the start
     * marker first, so list.last() always has a time to measure from.
     */
    private val scenesMap: HashMap<String?, ArrayList<CJPayTrackReport.Section>> = HashMap()

    @Synchronized
    fun start(scenes: String?, startTime: Long = 0) {
        val settingService = CJPayServiceManager.getInstance().getIService(ICJPaySettingService::class.java)
        // Recording is skipped unless the setting service exists and enables event upload. With no
        // list stored, later doTrackReport and end calls for this scene do nothing.
        if (settingService?.isEventUpload() != true) return
        try {
            // Calling start again for the same scene discards its earlier marks and restarts the
            // clock.
            scenesMap.remove(scenes)
            val list = ArrayList<CJPayTrackReport.Section>()
            list.add(
                CJPayTrackReport.Section(
                    CJPayTrackReport.START_SECTION,
                    if (startTime <= 0) System.currentTimeMillis() else startTime,
                    0
                )
            )
            scenesMap[scenes] = list
        } catch (e: Exception) {
            // 游标异常，埋点停止
        }
    }

    @Synchronized
    private fun doTrackReport(scenes: String?, section: String?, type: String? = "", params: HashMap<String, String>? = null, curTime: Long = 0) {
        try {
            if (scenesMap.containsKey(scenes)) {
                val list = scenesMap[scenes]
                if (list != null) {
                    val currentTime = if (curTime <= 0) System.currentTimeMillis() else curTime
                    // The delta is measured from the latest mark, not from start: with marks at
                    // 1000 and 1300, a call at 1800 reports 500.
                    val delta = currentTime - list.last().currentTime
                    doReport(scenes, section, type, delta, params)
                    // The event is sent before the new mark is appended, and the mark keeps its
                    // delta so that end can sum it.
                    list.add(CJPayTrackReport.Section(scenes, currentTime, delta))
                }
            }
        } catch (e: Exception) {
            // 游标异常，埋点停止
        }
    }

    /**
     * This public overload takes no params or explicit time and resolves to the private overload,
     * so the current time is used.
     */
    fun doTrackReport(scenes: String?, section: String?, type: String? = "") {
        doTrackReport(scenes, section, type, null)
    }

    @Synchronized
    fun end(scenes: String?, type: String? = "", params: HashMap<String, String>? = null) {
        try {
            if (scenesMap.containsKey(scenes)) {
                val list = scenesMap.remove(scenes)
                // Summing every delta except the start marker's gives the last mark minus the
                // start time. After a start at 1000, marks at 1300 (delta 300) and 1800 (delta
                // 500) give 800.
                val totalTime = list?.fold(0L) { acc, section ->
                    if (section.name == CJPayTrackReport.START_SECTION) acc else acc + section.deltaTime
                } ?: 0L
                // A scene with no marks after start sums to 0, so nothing is reported, but the
                // scene has already been removed.
                if (totalTime <= 0) return
                doReport(scenes, "总和", type, totalTime, params)
            }
        } catch (e: Exception) {
            // 游标异常，埋点停止
        }
    }

    @Synchronized
    fun end(scenes: String?, type: String? = "") {
        end(scenes, type, null)
    }

    @Synchronized
    fun remove(scenes: String?) {
        val settingService = CJPayServiceManager.getInstance().getIService(ICJPaySettingService::class.java)
        if (settingService?.isEventUpload() != true) return
        scenesMap.remove(scenes)
    }

    fun doReport(scenes: String?, section: String?, type: String?, time: Long, params: HashMap<String, String>?) {
        try {
            val jsonObject = CJPayParamsUtils.getCommonLogParams("", "")
            jsonObject.put("scenes_name", scenes)
            jsonObject.put("sub_section", section)
            jsonObject.put("type", type)
            jsonObject.put("time", time)
            if (params != null && params.isNotEmpty()) {
                for (key in params.keys) {
                    // Entries in params are put after the fixed fields, so a key such as time
                    // replaces the computed value.
                    jsonObject.put(key, params[key])
                }
            }
            CJPayCallBackCenter.getInstance().onEvent("wallet_rd_custom_scenes_time", jsonObject)
        } catch (e: Exception) {
            // 埋点停止
        }
    }

    class Section(var name: String?, var currentTime: Long, var deltaTime: Long) {}

    /**
     * The value strings are used as the scene keys in scenesMap.
     */
    enum class Scenes(var value: String) {
        START_INTEGRATED_COUNTER("聚合支付收银台启动耗时"),
        START_FRONT_COUNTER("前置收银台启动耗时"),
        START_RECHARGE_COUNTER("充值收银启动耗时"),
        START_WITHDRAW_COUNTER("提现收银启动耗时"),
        START_MY_CARD("我的银行卡启动耗时"),
        START_CARD_BIN("绑卡首页启动耗时"),
        START_PAY_PROCESS("支付流程"),
        FRONT_COUNTER("电商"),
        INTEGRATED_COUNTER_NO_PWD_MERGE_API("聚合支付收银台免密接口合并"),
    }

    /**
     * isReported belongs to each constant, so it is shared process-wide and stays set until
     * releaseSubSection resets it.
     */
    enum class FrontCounterSubSectionEnum(@JvmField val desc: String, @JvmField var isReported: Boolean) {
        SubmitOrder("提交订单", false),
        OrderDataAnalysis("解析提交订单接口数据", false),
        TTPayTrigger("ttpay 调用耗时", false),
        TradeConfirmPre("发起确认支付前耗时", false),
        TradeQueryPre("确认支付耗时", false),
        ArrivalResult("财经查询结果耗时", false),
        Overall("总和", false);

        companion object {
            @JvmStatic
            fun releaseSubSection() {
                SubmitOrder.isReported = false
                OrderDataAnalysis.isReported = false
                TTPayTrigger.isReported = false
                TradeConfirmPre.isReported = false
                TradeQueryPre.isReported = false
                ArrivalResult.isReported = false
                Overall.isReported = false
                getInstance().remove(Scenes.FRONT_COUNTER.value)
            }

            @JvmStatic
            fun doSubSectionTrackReport(section: FrontCounterSubSectionEnum, checkType:String?, curTime: Long = 0) {
                // Overall passes only once all six other sections are flagged, and each section is
                // reported at most once between releases.
                if (section != Overall || (SubmitOrder.isReported && OrderDataAnalysis.isReported && TTPayTrigger.isReported && TradeConfirmPre.isReported && TradeQueryPre.isReported && ArrivalResult.isReported)) {
                    if (!section.isReported) {
                        section.isReported = true
                        val reportMap = linkedMapOf<String, String>("check_type" to (checkType ?: ""))
                        if (section == Overall) {
                            // Reporting Overall ends the scene, which removes its marks and
                            // reports their sum under the name 总和.
                            getInstance().end(Scenes.FRONT_COUNTER.value, "", reportMap)
                        } else {
                            getInstance().doTrackReport(Scenes.FRONT_COUNTER.value, section.desc, "", reportMap, curTime)
                        }

                    }
                }
            }
        }
    }
}
