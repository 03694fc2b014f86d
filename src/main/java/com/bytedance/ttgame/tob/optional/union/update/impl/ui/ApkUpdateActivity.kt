/*
 * Presents a dimmed, full-screen update dialog for a new game APK and drives its download, install
 * and launch through ApkDownloadController. The update info, popup id and restart flag arrive as
 * intent extras. onCreate binds the views and observes the controller's task LiveData, and each
 * emission goes through handleDownloadState, which redraws the views and stores the status in
 * lastStatus. A tap on the action button replays lastStatus through the same method with clicked
 * set, which turns it into a start, pause, resume, install or open call. bindLevelViews picks
 * texts and visibilities for three levels via pickByLevel, and the skip and exit paths end in
 * skipUpdate and finishUpdate.
 */
package com.bytedance.ttgame.tob.optional.union.update.impl.ui

import android.Manifest
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.AppLifecycleManager
import com.bytedance.ttgame.tob.common.host.framework.permission.IPermissionReqListener
import com.bytedance.ttgame.tob.common.host.framework.permission.PermissionController
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskInfo
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import com.bytedance.ttgame.tob.optional.union.update.api.ApkUpdateType

import jaldalix.android.arch.lifecycle.Observer
import sdk.optional.union.UnionBaseActivity
import sdk.optional.union.ApkUpdateStore
import sdk.optional.union.UpdateSkipDialog as SkipVersionDialog
import sdk.optional.union.GameUpdateReporter
import sdk.optional.union.UpdateResponse.GameUpdateInfo
import sdk.optional.union.GameUpdatePopup
import sdk.optional.union.GameDownloadManager as ApkDownloadController
import sdk.optional.union.DensityUtils as DisplayUtils
import jaldalix.plugin.union.R

internal class ApkUpdateActivity : UnionBaseActivity(), View.OnClickListener {

    /**
     * Falls back to an empty GameUpdateInfo when the extra is missing or of another type, so later
     * reads never see null.
     */
    private val updateInfo by lazy {
        intent?.getSerializableExtra(EXTRA_UPDATE_INFO) as? GameUpdateInfo ?: GameUpdateInfo()
    }

    /**
     * Defaults to 0 when absent; only ids above 0 are reported to PopupManager in onDestroy.
     */
    private val popupWindowId by lazy {
        intent?.getIntExtra(EXTRA_POPUP_WINDOW_ID, 0) ?: 0
    }

    /**
     * When true, onCreate does not report the window-shown event again.
     */
    private val startAgain by lazy {
        intent?.getBooleanExtra(EXTRA_START_AGAIN, false) ?: false
    }

    private val rootLayout by lazy {
        findViewById<LinearLayout>(R.id.ll_apk_update_root)
    }

    private val titleView by lazy {
        findViewById<TextView>(R.id.tv_apk_update_title)
    }

    private val contentView by lazy {
        findViewById<TextView>(R.id.tv_apk_update_content)
    }

    private val bottomImageView by lazy {
        findViewById<ImageView>(R.id.iv_apk_update_content_bottom)
    }

    private val exitButton by lazy {
        findViewById<Button>(R.id.bt_apk_update_exit)
    }

    private val progressBar by lazy {
        findViewById<ProgressBar>(R.id.pb_apk_update_action)
    }

    private val actionView by lazy {
        findViewById<TextView>(R.id.tv_apk_update_action)
    }

    private val skipView by lazy {
        findViewById<TextView>(R.id.tv_apk_update_skip)
    }

    /**
     * Both callbacks report the choice, but only onSkip goes on to skipUpdate; a cancel changes no
     * state here.
     */
    private val popupCallback by lazy {
        object : SkipVersionDialog.UpdateSkipDialogListener {
            override fun onCancel() {
                GameUpdateReporter.reportForceUpdateClick(updateInfo, "popup_window_cancel")
            }

            override fun onSkip() {
                GameUpdateReporter.reportForceUpdateClick(updateInfo, "popup_window_skip_version")
                skipUpdate()
            }
        }
    }
    /**
     * Holds the status of the last non-click emission and starts at 0, so a skip tap before any
     * download state arrives skips without the confirmation dialog. It also gates finishUpdate and
     * skipUpdate.
     */
    private var lastStatus = 0
    private var popupDialog: SkipVersionDialog? = null
    /**
     * Set between onResume and onPause, so the -2 branch only auto-installs while this screen is
     * in front.
     */
    private var isResumed = false
    /**
     * Set only by finishUpdate; onDestroy uses it to tell an exit through the buttons from any
     * other teardown.
     */
    private var exitRequested = false
    private var showNotification = false
    /**
     * Runs on global layout passes and clamps the root to DIALOG_MAX_HEIGHT_DP. For example, where
     * 312dp converts to 936px, a 1100px root is set to 936px. bindLevelViews resets the height to
     * WRAP_CONTENT so the content can shrink before the next clamp. runCatching swallows any
     * error.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        runCatching {
            val limitPx = DisplayUtils.dpToPx(this, DIALOG_MAX_HEIGHT_DP)
            if (rootLayout.height > limitPx) {
                rootLayout.layoutParams?.height = limitPx
                rootLayout.requestLayout()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.osdk_activity_union_apk_update)

        // Full-screen window with a 0.4 dim behind the dialog.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window?.setDimAmount(0.4f)
        runCatching {
            rootLayout.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        }

        // Draws the first-download look before any task state arrives.
        bindLevelViews(LEVEL_NORMAL)

        exitButton.setOnClickListener(this)
        actionView.setOnClickListener(this)
        skipView.setOnClickListener(this)

        // A null result leaves showNotification false, which turns off the notification permission
        // request.
        val prepareInfo = ApkDownloadController.prepareDownload(updateInfo, this)
        showNotification = prepareInfo?.showNotification == true

        // Emissions that are null or carry status -4 are dropped. Every other emission saves the
        // download id and file paths in the store for this update type before the views are
        // redrawn.
        ApkDownloadController.taskInfo().observe(this, Observer<DownloadTaskInfo> { taskInfo ->
            if (taskInfo == null || taskInfo.status == -4) {
                return@Observer
            }
            with(ApkUpdateStore.forType(updateInfo.updateType)) {
                saveDownloadState(taskInfo.downloadId, taskInfo.targetFilePath, taskInfo.tempFilePath)
            }
            // clicked is false here, so this call only updates the views and lastStatus.
            handleDownloadState(taskInfo.status, taskInfo.getFixProgress(), false, taskInfo)
        })

        if (!startAgain) {
            GameUpdateReporter.reportEnforceUpdateWindowShow(updateInfo)
        }
    }

    override fun onStart() {
        super.onStart()
        // Called from both onStart and onResume so the controller refreshes the observed task info
        // whenever the screen returns.
        ApkDownloadController.updateTaskInfo(updateInfo.minSupportVersion)
    }

    override fun onResume() {
        super.onResume()
        ApkDownloadController.updateTaskInfo(updateInfo.minSupportVersion)
        isResumed = true
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (popupWindowId > 0) {
            PopupManager.onPopupWindowDismiss(popupWindowId)
        }
        popupDialog?.dismiss()
        ApkDownloadController.removeTask(updateInfo, this)
        runCatching {
            rootLayout.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        }

        // When the activity is torn down without going through finishUpdate, the update is marked
        // pending with true.
        if (!exitRequested) {
            GameUpdatePopup.markUpdatePending(updateInfo, true)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Reports "exit" or "update_later" depending on forceUpdate; finishUpdate itself does
            // nothing once the status is -2 or -5.
            R.id.bt_apk_update_exit -> {
                if (updateInfo.forceUpdate) {
                    GameUpdateReporter.reportForceUpdateClick(updateInfo, "exit")
                } else {
                    GameUpdateReporter.reportForceUpdateClick(updateInfo, "update_later")
                }
                finishUpdate()
            }

            R.id.tv_apk_update_action -> {
                // Replays the last observed status as a click; progress and task info are not used
                // on the clicked path.
                handleDownloadState(lastStatus, 100, true, null)
            }

            R.id.tv_apk_update_skip -> {
                // With a nonzero status, a confirmation dialog replaces any open one, and the skip
                // waits for its onSkip. At status 0 the skip happens at once.
                if (lastStatus != 0) {
                    GameUpdateReporter.reportForceUpdateClick(
                        updateInfo,
                        "skip_this_version",
                        "show_dialog"
                    )
                    popupDialog?.dismiss()
                    popupDialog = SkipVersionDialog
                        .create(this, popupCallback)
                } else {
                    GameUpdateReporter.reportForceUpdateClick(
                        updateInfo,
                        "skip_this_version",
                        "exit_directly"
                    )
                    skipUpdate()
                }
            }
        }
    }

    /**
     * Sets every view for one level: first download, remind to install, or remind to open, as the
     * companion comments describe. Any level from LEVEL_REMIND up also dismisses the skip dialog,
     * because the skip view is hidden there.
     */
    private fun bindLevelViews(level: Int) {
        if (level >= LEVEL_REMIND) {
            popupDialog?.dismiss()
        }
        rootLayout.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

        updateInfo.apply {
            titleView.visibility = View.VISIBLE
            titleView.text = pickByLevel(
                level,
                updateTitle,
                installTitle,
                hasInstallTitle
            )
            contentView.visibility = View.VISIBLE
            contentView.text = pickByLevel(
                level,
                updateDesc,
                installDesc,
                hasInstallDesc
            )
            contentView.gravity = toGravity(
                pickByLevel(
                    level,
                    updateGravity,
                    installGravity,
                    hasInstallGravity
                )
            )

            // Hidden for official updates; otherwise shown only at the normal level.
            bottomImageView.visibility = if (updateType == ApkUpdateType.UPDATE_TYPE_OFFICIAL) {
                View.GONE
            } else {
                pickByLevel(
                    level,
                    View.VISIBLE,
                    View.GONE,
                    View.GONE
                )
            }

            // Hidden for official updates and at every level from LEVEL_REMIND up. For forced
            // updates it shows only when the download service exists and useRenamedDownloader
            // returns true; a missing service yields null and hides it.
            exitButton.visibility =
                if (updateType == ApkUpdateType.UPDATE_TYPE_OFFICIAL || level >= LEVEL_REMIND) {
                    View.GONE
                } else if (forceUpdate) {
                    ServiceManager.getService(IDownloadService::class.java)?.useRenamedDownloader()
                        .let {
                            if (it == true) View.VISIBLE else View.GONE
                        }
                } else {
                    View.VISIBLE
                }
            exitButton.text = if (forceUpdate) getString(R.string.osdk_string_union_apk_update_exit)
            else getString(R.string.osdk_string_union_apk_update_start_delay)
            progressBar.visibility = View.VISIBLE
            progressBar.progress = 100
            actionView.visibility = View.VISIBLE
            // For example, at LEVEL_FORCE pickByLevel returns the open-app string, and at
            // LEVEL_REMIND it returns the install-action string.
            actionView.text = pickByLevel(
                level,
                getString(R.string.osdk_string_union_apk_update_start),
                getString(R.string.osdk_string_union_apk_install_action),
                getString(R.string.osdk_string_union_apk_open_app)
            )
            // Skipping is offered only for optional updates at the normal level.
            skipView.visibility =
                if (forceUpdate || level >= LEVEL_REMIND) View.GONE else View.VISIBLE
        }
    }

    /**
     * Serves as one entry point for both observed states and button taps. When clicked is false it
     * redraws the views and updates lastStatus. When clicked is true it acts on the controller and
     * then reports an "update_now" click with reportStatus. Checks against lastStatus inside the
     * branches see the previous status, because lastStatus is assigned after the when.
     */
    private fun handleDownloadState(
        status: Int,
        progress: Int,
        clicked: Boolean,
        taskInfo: DownloadTaskInfo?
    ) {
        var reportStatus = ""
        when (status) {
            -4,
            0 -> {
                if (clicked) {
                    // For status -4 this check returns false, so a tap in that state starts the
                    // download directly.
                    if (shouldRequestNotificationPermission(status)) {
                        PermissionController.checkPermission(
                            this,
                            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                            object : IPermissionReqListener {
                                override fun onPermissionRequest(
                                    allGranted: Boolean,
                                    requestPermission: Array<out String>,
                                    grantResults: IntArray
                                ) {
                                    // The download starts whether or not the permission was
                                    // granted. The click is reported here because the early return
                                    // skips the report at the end of the method.
                                    ApkDownloadController.start()
                                    GameUpdateReporter.reportForceUpdateClick(updateInfo, "update_now", "download")
                                }
                            }
                        )
                        return
                    } else {
                        ApkDownloadController.start()
                        reportStatus = "download"
                    }
                } else {
                    bindLevelViews(LEVEL_NORMAL)
                    showProgressText(100, getString(R.string.osdk_string_union_apk_update_start))
                }
            }

            1,
            2,
            3,
            4,
            5 -> {
                if (clicked) {
                    ApkDownloadController.pause()
                    reportStatus = "pause_download"
                } else {
                    showProgressText(
                        progress,
                        getString(R.string.osdk_string_union_apk_update_progress, progress)
                    )
                }
            }

            -1 -> {
                if (clicked) {
                    // Resumes the existing task when the controller allows it; otherwise starts a
                    // new one.
                    if (ApkDownloadController.canResume()) {
                        ApkDownloadController.resume()
                    } else {
                        ApkDownloadController.start()
                    }
                    reportStatus = "continue_download"
                } else {
                    showProgressText(
                        progress,
                        getString(R.string.osdk_string_union_apk_update_resume)
                    )
                }
            }

            -3 -> {
                if (clicked) {
                    ApkDownloadController.resumeDownload()
                    reportStatus = "re_download"
                } else {
                    showProgressText(progress, getString(R.string.osdk_string_union_apk_update_resume))
                    // The toast appears only on the transition into -3, but the failure report
                    // below is sent for every -3 emission. It falls back to -1 and "unknown" when
                    // the task info is null.
                    if (lastStatus != -3) {
                        CustomToast.showToast(
                            this,
                            getString(R.string.osdk_string_union_apk_update_restart)
                        )
                    }
                    GameUpdateReporter.reportGameUpdateDownload(
                        updateInfo,
                        false,
                        taskInfo?.errorCode ?: -1,
                        taskInfo?.errorMsg ?: "unknown"
                    )
                }
            }

            -2 -> {
                if (clicked) {
                    ApkDownloadController.install()
                    GameUpdateReporter.reportGameStartInstall(updateInfo, "cancel_to_install")
                    reportStatus = "install"
                } else {
                    bindLevelViews(LEVEL_REMIND)
                    // The first arrival at -2 reports a successful download. It then installs
                    // automatically when the app is not in the background and this activity is
                    // resumed; later -2 emissions only redraw.
                    if (lastStatus != -2) {
                        GameUpdateReporter.reportGameUpdateDownload(updateInfo, true)
                        //安装且判断果进程在前台，则自动执行安装
                        AppLifecycleManager.getInstance().run {
                            if (!isBackground && isResumed) {
                                ApkDownloadController.install()
                                GameUpdateReporter.reportGameStartInstall(updateInfo,"auto_install")
                            }
                        }
                    }
                }
            }

            -5 -> {
                if (clicked) {
                    ApkDownloadController.openApp()
                    reportStatus = "open"
                } else {
                    bindLevelViews(LEVEL_FORCE)
                    // The first arrival at -5 reports a successful install and clears the stored
                    // download state for this update type.
                    if (lastStatus != -5) {
                        GameUpdateReporter.reportGameUpdateInstall(true)
                        with(ApkUpdateStore.forType(updateInfo.updateType)) {
                            reset()
                        }
                    }
                }
            }
        }

        // Clicks leave lastStatus unchanged, so a tap never shifts the state that the next tap
        // replays.
        if (!clicked) {
            lastStatus = status
        } else {
            GameUpdateReporter.reportForceUpdateClick(updateInfo, "update_now", reportStatus)
        }
    }

    private fun showProgressText(progress: Int, text: String) {
        progressBar.progress = progress
        actionView.text = text
    }

    /**
     * Does nothing for forced updates or after status -2 or -5. Otherwise it stores the new
     * version code as skipped, cancels the download, clears the stored state and closes through
     * finishUpdate.
     */
    private fun skipUpdate() {
        if (updateInfo.forceUpdate
            || lastStatus == -2
            || lastStatus == -5
        ) {
            return
        }

        with(ApkUpdateStore.forType(updateInfo.updateType)) {
            setSkipVersion(updateInfo.newVersionCode)
        }
        ApkDownloadController.cancel()
        with(ApkUpdateStore.forType(updateInfo.updateType)) {
            reset()
        }
        finishUpdate()
    }

    /**
     * Ignored at -2 and -5. A forced update pauses with both flags true and exits the whole app.
     * An optional update pauses with the second flag false and only finishes this activity.
     */
    private fun finishUpdate() {
        if (lastStatus == -2 ||
            lastStatus == -5
        ) {
            return
        }
        exitRequested = true
        popupDialog?.dismiss()
        if (updateInfo.forceUpdate) {
            ApkDownloadController.pause(true, true)
            ActivityLifecycleManager.getInstance().exitApp()
        } else {
            ApkDownloadController.pause(true, false)
            finish()
        }
    }

    /**
     * Returns true only when prepareDownload asked for notifications, both the target SDK and the
     * device API are at least 33, and the status is 0. For example, on an API 32 device it always
     * returns false.
     */
    private fun shouldRequestNotificationPermission(status: Int): Boolean {
        if (!showNotification) {
            return false
        }
        if (applicationInfo.targetSdkVersion < 33) {
            return false
        }
        if (android.os.Build.VERSION.SDK_INT < 33) {
            return false
        }
        return status == 0
    }

    /**
     * 按强度等级选择不同的值
     */
    private fun <T> pickByLevel(level: Int, normal: T, remind: T, force: T): T {
        // Checks fall through from the top: level 2 or more gives force, level 1 gives remind, and
        // anything lower gives normal.
        return when {
            level >= LEVEL_FORCE -> force
            level >= LEVEL_REMIND -> remind
            else -> normal
        }
    }

    private fun toGravity(gameGravity: Int): Int {
        return when {
            // Only the value 1 centers the text; any other value, including 0, aligns it left.
            gameGravity == 1 -> Gravity.CENTER_HORIZONTAL
            else -> Gravity.LEFT
        }
    }

    /**
     * Back does nothing, so the dialog closes only through its buttons, the skip dialog or an app
     * exit.
     */
    override fun onBackPressed() {}

    companion object {
        /**
         * The levels are ordered so that the >= checks in pickByLevel and bindLevelViews hold.
         */
        private const val LEVEL_NORMAL = 0  // 普通首次下载
        private const val LEVEL_REMIND = 1  // 下载完成, 提醒安装
        private const val LEVEL_FORCE = 2  // 安装完成, 提醒打开
        const val EXTRA_UPDATE_INFO = "key_game_update_info"
        const val EXTRA_POPUP_WINDOW_ID = "key_popup_window_id"
        const val EXTRA_START_AGAIN = "key_start_again"
        /**
         * Maximum dialog height in dp, applied by layoutListener.
         */
        private const val DIALOG_MAX_HEIGHT_DP = 312f
    }
}
