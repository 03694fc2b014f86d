/*
 * Shows a customer service screen listing a phone number, an email address and online service
 * hours taken from ICustomerService, and handles a tap on each entry. onCreate reads the close
 * flag and an optional LoginStatus from the arguments and caches the three contact strings.
 * onViewCreated then binds those strings into the layout and routes every tap to onClick, so it
 * relies on onCreate having run first. A tap can dial the number, open the online service on the
 * host activity, copy the email to the clipboard, go back, or post the LoginStatus on EventBus and
 * finish the activity. Every method first offers the call to PatchProxy and returns early when
 * that yields a result.
 */
package sdk.optional.union;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.plugin.union.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 客服中心
 */
public class CustomerServiceFragment extends BaseFragment2 implements View.OnClickListener {

    // Robust hot-fix redirect hook
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Defaults to true, so the close button shows when the fragment has no arguments at all. When
     * arguments exist but lack "allow_close", Bundle.getBoolean returns false and the button is
     * hidden.
     */
    private boolean allowClose = true;

    /**
     * Contact details copied from ICustomerService in onCreate and read later by onViewCreated and
     * onClick. They stay null when no service is registered.
     */
    private String onlineServiceTime;
    private String customerEmail;
    private String customerServicePhone;

    /**
     * Optional status passed in the arguments and posted on EventBus when the close button
     * finishes the activity.
     */
    private LoginStatus loginStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A non-null PatchProxy result means a patch handled the call, so the original body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a9b6a0833f5c0aed3dd1abab6f9f01fa") != null) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            allowClose = getArguments().getBoolean("allow_close");
            // Only an entry that is present gets cast; otherwise loginStatus keeps its null
            // default.
            if (getArguments().getSerializable("login_status") != null) {
                loginStatus = (LoginStatus) ZeusTransformUtils.preCheckCast(getArguments().getSerializable("login_status"), LoginStatus.class, "jaldalix.plugin.union");
            }
        }
        // The service is looked up once here; if ServiceManager returns none, the three contact
        // fields stay null.
        ICustomerService customerService = (ICustomerService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICustomerService.class), ICustomerService.class, "jaldalix.plugin.union");
        if (customerService != null) {
            customerEmail = customerService.getCustomerEmail();
            customerServicePhone = customerService.getCustomerServicePhone();
            onlineServiceTime = customerService.getOnlineServiceTime();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Here the patch result may supply the whole view, which is then returned instead of
        // inflating the layout.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "2397abac4e790cbcb6a15f3e5774ef3d");
        if (result != null) {
            return (View) result.result;
        }
        // Passing attachToRoot false leaves adding the view to the container to the fragment
        // machinery.
        return ZeusTransformUtils.inflate(inflater, ZeusTransformUtils.mapRes(R.layout.fragment_customer_service_center, "layout", "fragment_customer_service_center"), container,  false, "jaldalix.plugin.union");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "fa02938af746dec3e402e4600380a9f6") != null) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")), ImageView.class, "jaldalix.plugin.union")).setOnClickListener(this);

        // The listener is set even when the button is GONE; a gone view receives no taps, so
        // visibility alone decides whether closing is offered.
        ImageView imageClose = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")), ImageView.class, "jaldalix.plugin.union");
        if (allowClose) {
            imageClose.setVisibility(View.VISIBLE);
        } else {
            imageClose.setVisibility(View.GONE);
        }
        imageClose.setOnClickListener(this);

        // Each row container is clickable as a whole, while the text views inside only display
        // values. The hours text is built by formatting onlineServiceTime into a string resource.
        view.findViewById(ZeusTransformUtils.mapRes(R.id.ll_customer_service_phone, "id", "ll_customer_service_phone")).setOnClickListener(this);
        view.findViewById(ZeusTransformUtils.mapRes(R.id.ll_customer_service_online, "id", "ll_customer_service_online")).setOnClickListener(this);
        view.findViewById(ZeusTransformUtils.mapRes(R.id.ll_customer_service_email, "id", "ll_customer_service_email")).setOnClickListener(this);
        ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_customer_service_phone, "id", "tv_customer_service_phone")), TextView.class, "jaldalix.plugin.union")).setText(customerServicePhone);
        ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_customer_service_email, "id", "tv_customer_service_email")), TextView.class, "jaldalix.plugin.union")).setText(customerEmail);
        ((TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.tv_customer_service_time, "id", "tv_customer_service_time")), TextView.class, "jaldalix.plugin.union")).setText(getString(ZeusTransformUtils.mapRes(R.string.union_sdk_customer_service_online_time, "string", "union_sdk_customer_service_online_time"), onlineServiceTime));
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "af8b34d6074484f1846e1b8046c94546") != null) {
            return;
        }
        // Each branch compares the tapped id with the mapped id of the same resource wired in
        // onViewCreated, so a newly wired view needs a matching branch here.
        int id = view.getId();
        if (id == ZeusTransformUtils.mapRes(R.id.img_back, "id", "img_back")) {
            // Back returns to the previous screen through the navigator rather than closing the
            // activity.
            getNavigator().popBack();
        } else if (id == ZeusTransformUtils.mapRes(R.id.img_close, "id", "img_close")) {
            // When no host activity is found, the tap does nothing and the LoginStatus is not
            // posted either.
            if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
                if (loginStatus != null) {
                    // The status is posted before the activity is finished; nothing is posted when
                    // no status came with the arguments.
                    EventBus.getDefault().post(loginStatus);
                }
                HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").finish();
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.ll_customer_service_phone, "id", "ll_customer_service_phone")) {
            // ACTION_DIAL only opens the dialer with the number filled in and needs no call
            // permission. For example, "tel:" plus 4001234567 gives tel:4001234567.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri uri = Uri.parse("tel:" + customerServicePhone);
            intent.setData(uri);
            // resolveActivity returns null when no installed app handles the dial intent. In that
            // case a toast reports the number as invalid, and startActivity, which would throw
            // without a handler, is not called.
            if (intent.resolveActivity(((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getPackageManager()) != null) {
                ZeusTransformUtils.startActivity(this, intent, "jaldalix.plugin.union");
            } else {
                CustomToast.showToast((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"), ((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(UnionCoreData.getInstance().getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")).getString(ZeusTransformUtils.mapRes(R.string.union_sdk_customer_service_phone_invalid, "string", "union_sdk_customer_service_phone_invalid")));
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.ll_customer_service_online, "id", "ll_customer_service_online")) {
            // The online channel is opened by the service itself on the host activity; without an
            // activity or a registered service the tap is ignored.
            FragmentActivity fragmentActivity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
            if (fragmentActivity == null) {
                return;
            }
            ICustomerService customerService = (ICustomerService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICustomerService.class), ICustomerService.class, "jaldalix.plugin.union");
            if (customerService != null) {
                customerService.openCustomerService(fragmentActivity);
            }
        } else if (id == ZeusTransformUtils.mapRes(R.id.ll_customer_service_email, "id", "ll_customer_service_email")) {
            // The host activity supplies both the clipboard service and the resources for the
            // success toast.
            Activity fragmentActivity = HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union");
            if (fragmentActivity == null) {
                return;
            }
            ClipboardManager cm = (ClipboardManager) ZeusTransformUtils.preCheckCast(fragmentActivity.getSystemService(Context.CLIPBOARD_SERVICE), ClipboardManager.class, "jaldalix.plugin.union");
            // The clip is labelled "email" and holds the address as plain text, replacing whatever
            // was on the clipboard.
            ClipData clipData = ClipData.newPlainText("email", customerEmail);
            cm.setPrimaryClip(clipData);
            CustomToast.showToast(fragmentActivity, ZeusTransformUtils.getResources(fragmentActivity, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.union_sdk_customer_service_copy_success, "string", "union_sdk_customer_service_copy_success")));
        }
    }
}
