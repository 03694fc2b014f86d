/*
 * TextView and EditText extensions that set text size and line spacing from dip values or
 * dimension resources, hide blank text, and attach a lambda-configured text watcher. Each first
 * calls PatchProxy and returns early on a non-null result; resources come from the
 * ZeusTransformUtils-wrapped context.
 */
package com.android.ttcjpaysdk.base.ktextension

import android.content.Context
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

private var changeQuickRedirect: ChangeQuickRedirect? = null

fun TextView.setTextSizeInDip(size: Float) {
    PatchProxy.proxy(arrayOf(this, size), null, changeQuickRedirect, true, "ef5aa0761bca78ca152bad942386b275") ?.let{
        return@setTextSizeInDip
    }
    // The value is scaled by display density, so 14f becomes 28 px on a density-2 screen.
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
}

fun TextView.setTextSizeByRes(resId: Int) {
    PatchProxy.proxy(arrayOf(this, resId), null, changeQuickRedirect, true, "b441c0c0a0ca0985e46924f8b757e2ef") ?.let{
        return@setTextSizeByRes
    }
    // getDimension already returns pixels, so the PX unit keeps the value from being scaled a
    // second time.
    setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getDimension(
            resId
        )
    )
}

fun TextView.setLineSpacingExtra(resId: Int, spacingMultiple: Float = 1.0F) {
    PatchProxy.proxy(arrayOf(this, resId, spacingMultiple), null, changeQuickRedirect, true, "22116d7cfacc65ab805105d300bd6944") ?.let{
        return@setLineSpacingExtra
    }
    // The resource dimension, in pixels, becomes the added spacing; the multiplier defaults to
    // 1.0, leaving the base line height unchanged.
    setLineSpacing(ZeusTransformUtils.getResources(ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"), Context::class.java, "jaldalix.plugin.union") as Context, "jaldalix.plugin.union").getDimension(resId), spacingMultiple)
}

fun TextView.showText(text: String) {
    PatchProxy.proxy(arrayOf(this, text), null, changeQuickRedirect, true, "1ef263afe4b2c5a0afd987f9a8a1ce2c") ?.let{
        return@showText
    }
    // Blank text such as "  " is set as empty and the view is GONE, taking no layout space; other
    // text is set unchanged and made VISIBLE.
    setText(if (text.isNotBlank()) text else "")
    visibility = if (text.isNotBlank()) View.VISIBLE else View.GONE
}

fun TextView.showColorText(text: String, color: Int) {
    PatchProxy.proxy(arrayOf(this, text, color), null, changeQuickRedirect, true, "70b9f87ecbacfbb7e48168a5602b5ede") ?.let{
        return@showColorText
    }
    // The colour is applied even when showText has hidden the view.
    showText(text)
    setTextColor(color)
}

fun TextView.textWatcher(init: (KTextWatcher.() -> Unit)) {
    PatchProxy.proxy(arrayOf(this, init), null, changeQuickRedirect, true, "ed59049fdcf76782922947ff880963b7") ?.let{
        return@textWatcher
    }
    val wrappedInit = ZeusTransformUtils.wrapperContextForParams(init, Function1::class.java, "jaldalix.plugin.union") as KTextWatcher.() -> Unit
    val watcher = KTextWatcher()
    // The lambda configures the watcher before it is registered, so the view never holds a
    // half-configured listener.
    wrappedInit.invoke((watcher))
    addTextChangedListener(ZeusTransformUtils.preCheckCast(watcher, TextWatcher::class.java, "jaldalix.plugin.union") as TextWatcher)
}

/**
 * Same steps as the TextView overload; Kotlin picks this one when the receiver's static type is
 * EditText.
 */
fun EditText.textWatcher(init: (KTextWatcher.() -> Unit)) {
    PatchProxy.proxy(arrayOf(this, init), null, changeQuickRedirect, true, "e8dee5a0cdf55de26745a2275482038a") ?.let{
        return@textWatcher
    }
    val wrappedInit = ZeusTransformUtils.wrapperContextForParams(init, Function1::class.java, "jaldalix.plugin.union") as KTextWatcher.() -> Unit
    val watcher = KTextWatcher()
    wrappedInit.invoke((watcher))
    addTextChangedListener(ZeusTransformUtils.preCheckCast(watcher, TextWatcher::class.java, "jaldalix.plugin.union") as TextWatcher)
}
