/*
 * Base activity for plugin screens. onCreate sets landscape from the plugin resources' display
 * size, then sets the subclass layout and picks up its root view. It then applies the status bar
 * colour and immersive mode, and finally calls initViews, initData and initListeners in that
 * order. The status bar step reads contentContainer and landscape, so both must be set before it
 * runs. A lazily created map caches findViewById lookups until clearViewCache empties it.
 */
package sdk.optional.union

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.activity.GeneratePluginActivity
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.util.HashMap

abstract class UnionBaseActivity2 : GeneratePluginActivity() {
    
    // 内容容器，用于沉浸式处理
    private var contentContainer: ViewGroup? = null

    // 是否为横屏模式
    private var landscape = false

    /**
     * Maps a view id to the view found for it, which may be null; the map is created on the first
     * findCachedView call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun getContentContainer(): ViewGroup? {
        return contentContainer
    }

    /**
     * onCreate overwrites this value and applies the status bar from it, so a later call only
     * changes what isLandscape reports.
     */
    fun setLandscape(landscape: Boolean) {
        this.landscape = landscape
    }

    fun isLandscape(): Boolean {
        return landscape
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the patch proxy returns non-null, all setup is skipped, including super.onCreate.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false,
                "b3dc087e6bd325e4d2fb144c4a331342") != null) {
            return
        }
        super.onCreate(savedInstanceState)
        
        // 检测横屏模式
        val resources = ZeusTransformUtils.getResources(this, "jaldalix.plugin.union")
        val displayMetrics = resources.displayMetrics
        // Landscape is true only when width strictly exceeds height: 1920x1080 gives true, while a
        // square 1080x1080 display gives false.
        landscape = displayMetrics.widthPixels > displayMetrics.heightPixels
        
        // 设置布局
        setContentView(getLayoutId())
        
        // 获取内容容器
        initContentContainer()
        
        // 应用状态栏颜色
        applyStatusBarColor(getStatusBarColor())
        
        // 初始化视图
        initViews()
        
        // 初始化数据
        initData()
        
        // 设置事件监听器
        initListeners()
    }
    
    /**
     * 初始化内容容器，用于沉浸式处理
     */
    private fun initContentContainer() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "03b1e92d16bee8697394818e7d3f0e11") != null) {
            return
        }
        // If the content view is missing or empty, contentContainer keeps its old value; if its
        // first child is not a ViewGroup, contentContainer becomes null.
        val contentView = window.decorView.findViewById<View?>(android.R.id.content) as ViewGroup?
        if (contentView != null && contentView.childCount > 0) {
            // 获取根布局的第一个子视图（我们设置的布局）
            val childView = contentView.getChildAt(0)
            contentContainer = if ((childView is ViewGroup)) childView else null
        }
    }
    
    /**
     * 应用状态栏颜色
     */
    private fun applyStatusBarColor(color: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(color), this, changeQuickRedirect, false,
                "415c6353416ac4f367e9cc4b75248326") != null) {
            return
        }
        // Colour and cutout changes run only from Lollipop on, while the immersive call below runs
        // on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            // 允许绘制系统栏背景，以便设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
            
            // 设置状态栏图标为深色（适用于浅色背景）
            val decorView = window.decorView
            // Asks for layout behind the status bar with dark icons; this call replaces any system
            // UI visibility flags set before it.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            
            // 横屏时额外处理刘海屏
            if (landscape && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On Android P and later in landscape, short-edges cutout mode lets content extend
                // into the notch area; the attributes are read, changed and written back.
                val layoutParams = window.getAttributes()
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.setAttributes(layoutParams)
            }
        }
        
        // 统一处理沉浸式
        ImmersiveUtils.setImmersiveMode(
            this,
            contentContainer,
            true,
            !landscape
        )
    }

    /**
     * 获取布局资源 ID
     * 子类必须实现此方法返回布局 ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 获取状态栏颜色
     * 子类必须实现此方法返回状态栏颜色
     */
    abstract fun getStatusBarColor(): Int

    /**
     * 初始化视图
     * 子类可以重写此方法来初始化视图
     */
    open fun initViews() {
        // 默认实现为空
    }

    /**
     * 初始化数据
     * 子类可以重写此方法来加载数据
     */
    open fun initData() {
        // 默认实现为空
    }

    /**
     * 初始化事件监听器
     * 子类可以重写此方法来设置事件监听
     */
    open fun initListeners() {
        // 默认实现为空
    }

    /**
     * Fixed plugin package name, the same one onCreate passes when loading resources.
     */
    override fun getPluginPkgName(): String {
        return "jaldalix.plugin.union"
    }

    open fun findCachedView(id: Int): View? {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(id), this, changeQuickRedirect, false,
                "eb0f8d4511488d3b3fe465f859175519")
        if (result != null) {
            return result.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!!.get(id)
        // A stored null also counts as a miss, so ids that are not found are looked up again on
        // every call.
        if (view == null) {
            view = findViewById<View?>(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    open fun clearViewCache() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
                "bcc4fb28c3e1db3f6263a63a292f6a64") != null) {
            return
        }
        // Clearing keeps the map instance; without it, after the layout is replaced, views from
        // the old hierarchy keep being returned.
        if (this.viewCache != null) {
            this.viewCache!!.clear()
        }
    }

    /**
     * Shared by every instance; each proxied method passes it to the patch proxy before running
     * its own logic.
     */
    companion object {
        // 热修复补丁重定向
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
