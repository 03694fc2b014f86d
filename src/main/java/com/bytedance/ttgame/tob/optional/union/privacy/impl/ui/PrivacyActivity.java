/*
 * Hosts the privacy page. onCreate fixes the orientation and fullscreen mode, then places a
 * PrivacyFragment built from the intent's extras into the nav_host_fragment container. Back
 * presses go first to the fragment's AgentWeb page history and then to the fragment back stack,
 * and getResources pins the font scale.
 */
package com.bytedance.ttgame.tob.optional.union.privacy.impl.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.just.agentweb.AgentWeb;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.PrivacyFragment;
import sdk.optional.union.UnionBaseActivity;
import jaldalix.plugin.union.R;

/**
 * @Class PrivacyActivity
 * @Description 隐私弹窗Activity
 */
public class PrivacyActivity extends UnionBaseActivity {
    PrivacyFragment privacyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ZeusTransformUtils.mapRes(R.layout.union_privacy_activity_privacy, "layout", "union_privacy_activity_privacy"));
        try {
            // On API 26 the requested orientation is left unchanged. On other versions, a config
            // value of sensorPortrait gives sensor portrait, and any other value, null included,
            // gives sensor landscape. Any exception, such as one from a missing core data service,
            // is printed and the default orientation is kept.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                ICoreDataService coreDataService = (ICoreDataService) ZeusTransformUtils.preCheckCast(ServiceManager.getService(ICoreDataService.class), ICoreDataService.class, "jaldalix.plugin.union");
                if ("sensorPortrait".equals(coreDataService.getConfig().screenOrientation)) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A null intent yields an empty Bundle for the fragment arguments.
        Bundle args =getIntent() != null? getIntent().getExtras(): new Bundle();
        privacyFragment = new PrivacyFragment();
        privacyFragment.setArguments(args);
        if(getSupportFragmentManager()!=null){
            getSupportFragmentManager().beginTransaction()
                    .replace(ZeusTransformUtils.mapRes(R.id.nav_host_fragment, "id", "nav_host_fragment"), privacyFragment)
                    .commit();
        }
    }


    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        try {
            Configuration configuration = res.getConfiguration();
            // For example, a system font scale of 1.3 is reset to 1 and written back into the
            // resources before they are returned, so system text size settings do not resize the
            // page.
            if (configuration.fontScale != 1) {//非默认值
                configuration.fontScale = 1; //设置默认值
                res.updateConfiguration(configuration, res.getDisplayMetrics());
            }
        } catch (Exception ignored) {
        }
        return res;
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack nothing happens and super.onBackPressed is not called, so the
        // back key does not close this activity.
        if(getSupportFragmentManager()!=null && getSupportFragmentManager().getBackStackEntryCount() > 0){
            if(getAgentWeb()==null ||!getAgentWeb().back()){
                getSupportFragmentManager().popBackStack();
            }
        }
    }


    private AgentWeb getAgentWeb(){
        return privacyFragment!=null?privacyFragment.getAgentWeb():null;
    }
}
