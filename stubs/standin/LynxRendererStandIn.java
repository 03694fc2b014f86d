// Stand-in for the host's Lynx renderer (the adapter a host sets on CJPayCallBackCenter): each card is a text view
// that shows the schema it loads and the data it is given; it runs no template and sends no events.
package standin;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.adapter.ICJExternalLynxCardAdapter;
import com.android.ttcjpaysdk.base.service.ICJExternalLivePluginCallback;
import com.android.ttcjpaysdk.base.service.ICJExternalLynxCardCallback;

import java.util.Map;
import java.util.UUID;

public class LynxRendererStandIn implements CJPayCallBackCenter.ExternalLynxServiceAdapter {
    @Override
    public ICJExternalLynxCardAdapter createHybridCard(Context context, Uri scheme, ICJExternalLynxCardCallback callback) {
        return new Card(new TextView(context), callback);
    }

    static final class Card implements ICJExternalLynxCardAdapter {
        private final TextView view;
        private final ICJExternalLynxCardCallback callback;
        private final String id = UUID.randomUUID().toString();

        Card(TextView view, ICJExternalLynxCardCallback callback) {
            this.view = view;
            this.callback = callback;
        }

        @Override
        public void load(String url, Map<String, ?> renderData) {
            view.setText("lynx " + url + " " + renderData);
            // All three load callbacks fire at once inside load, in this order, whatever the url;
            // with a null callback nothing is reported.
            if (callback != null) {
                callback.onPageStart(view, url);
                callback.onRuntimeReady(view);
                callback.onLoadSuccess(view);
            }
        }

        @Override
        public void loadSchema(Uri schema, Map<String, ?> renderData) {
            load(schema.toString(), renderData);
        }

        @Override
        public String containerId() {
            return id;
        }

        @Override
        public View getHybridView() {
            return view;
        }

        @Override
        public <T> void sendJsEvent(String name, T data) {
        }

        @Override
        public void updateGlobalProps(Map<String, ?> data) {
        }

        @Override
        public void checkLiveAvailableAndInstall(ICJExternalLivePluginCallback callback) {
        }

        @Override
        public void release() {
            view.setText("");
        }

        @Override
        public boolean isInit() {
            return true;
        }
    }
}
