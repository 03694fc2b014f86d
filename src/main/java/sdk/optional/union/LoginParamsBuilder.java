/*
 * Fills a LoginParams map with the login type (kept both as a field and under "login_type"), a
 * fixed channel id, this device's id, the package's two attribution values from the core data
 * service, and the migration flag.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

/**
 * Builds an SDK login request: the login type, this device and the package's attribution.
 */
public class LoginParamsBuilder {
    public static LoginParams build(int loginType) {
        LoginParams params = new LoginParams(loginType);
        params.fields.put("login_type", loginType);
        params.fields.put("channel_id", "bsdk");
        // Every value is read at call time, so each build reflects the current device id and
        // migration state.
        params.fields.put("bd_did", UnionCoreData.getInstance().getDid());
        ICoreDataService core = ServiceManager.getService(ICoreDataService.class);
        params.fields.put("attribution", core.getApkAttribution());
        params.fields.put("attribution_ex", core.getApkAttributionEx());
        params.fields.put("migrate_from", MigrateManager.INSTANCE.getConfigMigrateFlag());
        return params;
    }
}
