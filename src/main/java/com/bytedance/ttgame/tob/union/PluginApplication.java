/*
 * Starts a plugin's Application by wrapping the incoming base context under the plugin name and
 * handing it to the parent class. It then makes thirty registerZeusActivityStub calls, each
 * pairing one stub class name with an array of plugin activity class names. Control runs top to
 * bottom through one method whose only branch is the early patch return, so registrations happen
 * in the listed order and only after the base context is attached. The static quickRedirect field
 * is the shared state: both methods pass it to PatchProxy.proxy along with their arguments and a
 * fixed key string.
 */
package com.bytedance.ttgame.tob.union;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.ZeusApplication;
import com.volcengine.zeus.transform.ZeusTransformUtils;

/**
 * Plugin Application: after setting up its base context, it binds each stub activity class name to
 * the plugin activities that are launched through that stub. Every call here uses the same plugin
 * name, "jaldalix.plugin.union".
 */
public class PluginApplication extends ZeusApplication {
    /**
     * Passed unchanged to every PatchProxy.proxy call in this class. No code here assigns it, so
     * as a static reference it stays null unless set from outside.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Runs once per call with no loop. Adding a plugin activity means adding its full class name
     * to the matching array, or adding a new call of the same three-argument shape.
     */
    @Override
    public void attachBaseContext(Context base) {
        // A hot patch, if installed, replaces this method entirely
        if (PatchProxy.proxy(new Object[]{base}, this, quickRedirect, false, "977b03b9e52aa4c11c629dc9bea5af52") != null) {
            // On a non-null proxy result the method leaves at once, so neither
            // super.attachBaseContext nor any of the thirty registrations runs.
            return;
        }
        // The result of wrapperContextForParams is cast back to Context before reaching the
        // parent. If that call returned anything else, a ClassCastException would stop the method
        // before any stub is registered.
        super.attachBaseContext((Context) ZeusTransformUtils.wrapperContextForParams(base, Context.class, "jaldalix.plugin.union"));

        // Each stub name is the fixed prefix plus a nested-class suffix. For example,
        // "com.bytedance.ttgame.tob.packer.union" + ".StubActivity$AppCompat_T_Behind_SingleTop1"
        // gives
        // "com.bytedance.ttgame.tob.packer.union.StubActivity$AppCompat_T_Behind_SingleTop1". This
        // is the "$" binary-name form Java uses for a nested class, and a misspelled suffix is not
        // caught here because it is only a string.
        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_Behind_SingleTop1").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompatActivity_NotchSupport").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity"},
                "jaldalix.plugin.union");

        // The largest group: thirty activities share this one stub. The simple names
        // CJPayAgreementActivity and CJPayRealNameAuthActivity each appear twice, but under
        // different packages, so all thirty full names are distinct. Only comparing simple names
        // would confuse them.
        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.privacy.impl.ui.PrivacyActivity", "com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget.GalleryViewPagerActivity", "com.android.ttcjpaysdk.integrated.counter.activity.CJPayOuterCounterActivity", "com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayTransActivity", "com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayBankCardActivity", "com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayBankCardDetailActivity", "com.android.ttcjpaysdk.thirdparty.front.mybankcard.activity.CJPayAllBankCardActivity", "com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayFrontCheckoutCounterActivity", "com.android.ttcjpaysdk.thirdparty.activity.CJPayH5ActivateActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayCardBinActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayFourElementsActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySmsCodeCheckActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordSetPasswordActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.password.activity.CJPayPasswordVerPasswordActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayAgreementActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayIDSelectorActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayRealNameAuthActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.auth.CJPayTwoElementsAuthActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPaySelectBankCardTypeActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.pay.CJPayNewCardActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayBindCardSmsFullActivity", "com.android.ttcjpaysdk.thirdparty.bindcard.bindcard.activity.CJPayIndependentMainActivity", "com.android.ttcjpaysdk.facelive.view.CJPayFaceLiveSignActivity", "com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSUpdateCardInfoActivity", "com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSSmsVerifyActivity", "com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSAgreementActivity", "com.android.ttcjpaysdk.base.auth.activity.CJPayRealNameAuthActivity", "com.android.ttcjpaysdk.thirdparty.agreement.activity.CJPayAgreementActivity", "com.android.ttcjpaysdk.thirdparty.front.cardlist.activity.CJPayFrontCardlistMethodActivity", "com.android.ttcjpaysdk.base.h5.CJPayH5Activity"},
                "jaldalix.plugin.union");

        // A single-entry array gives its activity a stub that no other activity in this method
        // uses.
        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_SingleTask4").toString(),
                new String[]{"com.android.ttcjpaysdk.ocr.activity.OCRScanActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$Activity_T").toString(),
                new String[]{"com.alipay.sdk.app.APayEntranceActivity"},
                "jaldalix.plugin.union");

        // Two activities share this stub. Adding a name to this array places it under the same
        // stub, with no new call needed.
        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$Activity_T_NotchSupport").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.WebPopupActivity", "com.bytedance.ttgame.tob.optional.union.webview.impl.webview.base.TransparentWebActivity"},
                "jaldalix.plugin.union");

        // Four activities share this stub, the second-largest group after the thirty-entry one.
        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$Activity").toString(),
                new String[]{"com.android.ttcjpaysdk.thirdparty.demo.DemoActivity", "com.alipay.sdk.app.H5PayActivity", "com.alipay.sdk.app.H5AuthActivity", "com.bytedance.sdk.account.open.tt.impl.TTWebAuthorizeActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$Activity_Behind").toString(),
                new String[]{"com.alipay.sdk.app.H5OpenAuthActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_Behind").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.WXH5PayActivity"},
                "jaldalix.plugin.union");

        // The numbered AppCompat_T_SingleTop stubs, 1 through 5, appear out of numeric order (2,
        // 3, 4, 5, then 1 further down). Find one by its full suffix rather than by position.
        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_SingleTop2").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity", "com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.CustomGameLoginProgressActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_SingleInstance").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.TTEntryActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_SingleTop3").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.account.impl.health.ui.HealthActivity"},
                "jaldalix.plugin.union");

        // This array mixes activities from two different package trees under one stub, so grouping
        // follows the stub, not the package.
        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_SingleTop4").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.update.impl.ui.ApkUpdateActivity", "com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_SingleTop5").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.account.impl.task.ui.UserTaskActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$Activity_T_SingleInstance2").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.DouyinEntryActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$Activity_Portrait").toString(),
                new String[]{"com.ss.android.caijing.cjpay.env.permission.PermissionHandlerActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$Activity_T_SingleInstance1").toString(),
                new String[]{"com.alipay.sdk.app.PayResultActivity"},
                "jaldalix.plugin.union");

        // AppCompat_T_SingleTop1 is a different string from AppCompat_T_Behind_SingleTop1 and
        // Activity_T_SingleTop1, so each of the three stubs keeps its own activity list.
        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_SingleTop1").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.dialog.AccountForbiddenActivity"},
                "jaldalix.plugin.union");

        // Six of the thirty calls carry more than one activity; the other twenty-four carry
        // exactly one.
        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$Activity_T_SingleTask").toString(),
                new String[]{"com.alipay.sdk.app.AlipayResultActivity", "com.ss.android.dypay.activity.DyPayInstallGuideActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_SingleTask2").toString(),
                new String[]{"com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayInputPasswordActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_SingleTask3").toString(),
                new String[]{"com.android.ttcjpaysdk.thirdparty.activity.CJPayLimitErrorActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$Activity_T_SingleTop1").toString(),
                new String[]{"com.ss.android.dypay.activity.DyPayEntranceActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_Portrait").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.pay.impl.union.ui.CashierActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_SingleTask1").toString(),
                new String[]{"com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity"},
                "jaldalix.plugin.union");

        // In each of the last six calls, the stub suffix equals the activity's simple name with
        // "AppCompat_T_" in front. For example, "$AppCompat_T_SingleInstanceFirstActivity" pairs
        // with "...SingleInstanceFirstActivity". The match exists only in these strings, so
        // renaming one side means editing both.
        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_SingleInstanceFirstActivity").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.base.ui.activity.SingleInstanceFirstActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_SingleInstanceSecondActivity").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.base.ui.activity.SingleInstanceSecondActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_SingleTaskFirstActivity").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.base.ui.activity.SingleTaskFirstActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_SingleTaskSecondActivity").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.base.ui.activity.SingleTaskSecondActivity"},
                "jaldalix.plugin.union");

        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_SingleTopFirstActivity").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.base.ui.activity.SingleTopFirstActivity"},
                "jaldalix.plugin.union");

        // After this last call, 30 + 4 + 2 × 4 + 24 = 66 activity names have been registered. The
        // method then returns with no result and no check of what the registrations did.
        ZeusTransformUtils.registerZeusActivityStub(
                new StringBuilder().append("com.bytedance.ttgame.tob.packer.union").append(".StubActivity$AppCompat_T_SingleTopSecondActivity").toString(),
                new String[]{"com.bytedance.ttgame.tob.optional.union.base.ui.activity.SingleTopSecondActivity"},
                "jaldalix.plugin.union");
    }

    /**
     * Unlike attachBaseContext, this passes null instead of this, true instead of false, and its
     * own key string to PatchProxy.proxy.
     */
    private static void assertStub(String pluginPastName, String... pluginPastNames) {
        // This test is the reverse of the one above: a null proxy result leads to the throw, while
        // a non-null one returns normally. The varargs array sits in the Object[] as a single
        // element, so the argument array always has two entries. With no extra names,
        // pluginPastNames is an empty array, not null.
        if (PatchProxy.proxy(new Object[]{pluginPastName, pluginPastNames}, null, quickRedirect, true, "8dd5d5bf84a90c068d1318d6be9d6efe") == null) {
            // The unchecked exception carries only the message "stub" and no cause, so callers
            // learn neither which names were passed nor what the proxy returned.
            throw new RuntimeException("stub");
        }
    }
}
