/*
 * WebView client that asks the user, through an alert dialog on the hosting Activity, whether to
 * continue after an SSL certificate error, and stops mailto links from loading in the page. The
 * Activity is found by unwrapping the view's context along its ContextWrapper chain; when none is
 * found the SSL request is cancelled without a dialog.
 */
package sdk.optional.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.just.agentweb.WebViewClient;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class BaseWebViewClient extends WebViewClient {
    /**
     * Compared case-sensitively with startsWith, so "MAILTO:" links are not caught; subclasses
     * reuse this prefix.
     */
    protected static final String mailtoScheme = "mailto:";

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
          final Activity activity = (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                  this.getActivity((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                          view.getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")),
                  "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
          // A dialog needs an Activity window; a view whose context chain ends without one, such
          // as an application context, yields null here and the load is cancelled.
          if(activity == null){
              handler.cancel();
              return;
          }
        // let the user decide whether to proceed despite the invalid certificate
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setMessage("notification error ssl cert invalid");
        // The positive button lets the blocked load continue with the certificate as it is; the
        // negative button aborts it.
        b.setPositiveButton("continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogInterface dialogWrapper = (DialogInterface)
                        ZeusTransformUtils.wrapperContextForParams(dialog, DialogInterface.class,
                                "jaldalix.plugin.union");
                handler.proceed();
            }
        });
        b.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogInterface dialogWrapper = (DialogInterface)
                        ZeusTransformUtils.wrapperContextForParams(dialog, DialogInterface.class,
                                "jaldalix.plugin.union");
                handler.cancel();
            }
        });
        final AlertDialog dialog = b.create();
        dialog.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView this URL is handled, so the page does not navigate to
        // the mailto address; nothing else is done with it.
        if (url.startsWith(mailtoScheme)){
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Walks the context chain recursively: returns the context if it is an Activity, otherwise
     * repeats on a ContextWrapper's base context, and returns null once a context that is neither
     * is reached. For example, a ContextThemeWrapper around an Activity resolves after one step.
     */
    private Activity getActivity(Context context) {
        Context contextWrapper = (Context)
                ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        if (ZeusTransformUtils.instanceOf(contextWrapper,Activity.class)) {
            return (Activity) ZeusTransformUtils.preCheckCast(contextWrapper, Activity.class, "jaldalix.plugin.union");
        }

        // unwrap the base context until an Activity is found
        if (ZeusTransformUtils.instanceOf(contextWrapper, ContextWrapper.class)) {
            return (Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                    getActivity((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                            ((ContextWrapper) ZeusTransformUtils.preCheckCast(contextWrapper, ContextWrapper.class,
                                    "jaldalix.plugin.union")).getBaseContext(), "jaldalix.plugin.union"),
                            Context.class, "jaldalix.plugin.union")),
                    "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union");
        }

        return null;
    }



}
