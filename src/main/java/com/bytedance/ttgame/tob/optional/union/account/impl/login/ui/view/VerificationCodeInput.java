/*
 * Shows a verification code field built from an inflated layout with an EditText, a failure tip
 * and a clear icon, and reports each edit to an OnCompleteListener. Every constructor ends in the
 * three-argument one, which inflates the layout, looks up the three views, makes the clear icon
 * empty the text and then attaches the TextWatcher. The watcher's afterTextChanged holds all state
 * changes: it records the raw text, hides the tip, calls onComplete or onIncomplete, hides the
 * keyboard on completion and toggles the clear icon.
 */
package com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

/**
 * @Description 动态密码输入视图
 */
public class VerificationCodeInput extends RelativeLayout {
  /**
   * Read by each PatchProxy.proxy call below; a non-null proxy result makes the method return
   * early and skip its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * 动态密码长度
   */
  public static final int CODE_LENGTH = 4;

  private EditText editText; // 输入动态码的输入框
  private TextView failTipView; // 输入错误时的提示
  private ImageView clearView; // 清空控件
  /**
   * Null until setOnCompleteListener runs; while null, edits only record the text and hide the
   * tip.
   */
  private OnCompleteListener listener;
  private String content; // 输入内容

  /**
   * Passes null attributes to the two-argument constructor, which adds defStyleAttr 0, so all
   * setup happens in the three-argument one.
   */
  public VerificationCodeInput(Context context) {
    this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), null);
  }

  public VerificationCodeInput(Context context, AttributeSet attrs) {
    this((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"),
        (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"), 0);
  }

  public VerificationCodeInput(Context context, AttributeSet attrs, int defStyleAttr) {
    // 包装后的 context 同时用于下面的 inflate
    super(context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"),
        (AttributeSet) ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet.class, "jaldalix.plugin.union"),
        defStyleAttr);

    // Inflates into this view so the findViewById calls below can resolve the child ids; it has to
    // come first.
    ZeusTransformUtils.inflate(context, ZeusTransformUtils.mapRes(R.layout.view_verify_code, "layout", "view_verify_code"), this, "jaldalix.plugin.union");

    editText = (EditText) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.edit_text_view, "id", "edit_text_view")), EditText.class, "jaldalix.plugin.union");
    failTipView = (TextView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.tv_fail_tip, "id", "tv_fail_tip")), TextView.class, "jaldalix.plugin.union");
    clearView = (ImageView) ZeusTransformUtils.preCheckCast(findViewById(ZeusTransformUtils.mapRes(R.id.img_clear, "id", "img_clear")), ImageView.class, "jaldalix.plugin.union");
    // Clearing uses setText, so it fires the watcher: with a listener set, the now empty field
    // calls onIncomplete and hides this icon again.
    clearView.setOnClickListener(new View.OnClickListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "20a74611b959699e07097105100f813c") != null) {
          return;
        }
        editText.setText("");
      }
    });

    // Runs last because the watcher uses editText, failTipView and clearView, which are assigned
    // just above.
    setupTextWatcher();
  }

  /**
   * 设置输入框的监听事件
   */
  private void setupTextWatcher() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cf90dd28c0d594c1e6b962932e4af7a7") != null) {
      return;
    }
    editText.addTextChangedListener(new TextWatcher() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, "3051e8570be9411a54d32310d77a3d29") != null) {
          return;
        }
        s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "7af2126c087a192bc959e0929c4dda58") != null) {
          return;
        }
        s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s, CharSequence.class, "jaldalix.plugin.union");
      }

      @Override public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, "815637bf17e99151875a7cecdce707e8") != null) {
          return;
        }
        s = (Editable) ZeusTransformUtils.wrapperContextForParams(s, Editable.class, "jaldalix.plugin.union");
        content = editText.getText().toString();
        failTipView.setVisibility(GONE);
        if (listener != null) {
          // Typing the fourth digit of "1234" calls onComplete("1234") and hides the keyboard, and
          // deleting back to "123" calls onIncomplete. Spaces count toward the length, so " 123"
          // also completes.
          if (content.length() >= CODE_LENGTH) {
            listener.onComplete(content);
            // 自动收起键盘
            if ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union") != null && editText != null) {
              // The keyboard is hidden after onComplete returns, and only when the view's context
              // and editText are non-null.
              InputMethodManager imm = (InputMethodManager) ZeusTransformUtils.preCheckCast(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getSystemService(Context.INPUT_METHOD_SERVICE), InputMethodManager.class, "jaldalix.plugin.union");
              imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 强制隐藏键盘
            }
          } else {
            listener.onIncomplete();
          }
          // Sits inside the listener check, so without a listener the clear icon keeps the
          // visibility it was inflated with.
          if (content.length() == 0) {
            clearView.setVisibility(GONE);
          } else {
            clearView.setVisibility(VISIBLE);
          }
        }
      }
    });
  }

  /**
   * 输入完成的监听事件
   */
  public void setOnCompleteListener(final OnCompleteListener listener) {
    if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "91ce9cf2b5330bfc29e45c5a0257ac7d") != null) {
      return;
    }
    // Replaces any earlier listener and is not called for text already typed, only on the next
    // edit.
    this.listener = (OnCompleteListener) ZeusTransformUtils.wrapperContextForParams(listener, OnCompleteListener.class, "jaldalix.plugin.union");
  }

  public String getContent() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "e7e79d92ac4ef4f9b85bf63d6c7ce8a3");
    if (result != null) {
      return (String) result.result;
    }
    // Trimmed, unlike the text passed to onComplete: a field holding " 1234 " returns "1234".
    return editText.getText().toString().trim();
  }

  /**
   * 动态密码错误变化效果
   */
  public void showFailTip() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ef400b0efb116d28de1ee3b61879b692") != null) {
      return;
    }
    // Stays visible until the next edit, which hides it again in the watcher.
    failTipView.setVisibility(VISIBLE);
  }

  /**
   * After each edit the watcher calls one of these two methods, chosen by the text length.
   */
  public interface OnCompleteListener {
    /**
     * 输入未完成
     */
    void onIncomplete();

    /**
     * 输入完成
     *
     * @param code 完成的字符串码
     */
    void onComplete(String code);
  }
}
