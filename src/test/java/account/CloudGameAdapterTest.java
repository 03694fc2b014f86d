/*
 * Each test registers a cloud-game host service and builds a plain Robolectric activity as the
 * game. login sends one game-account login through the union service, waits for either callback
 * and returns its code. tearDown registers null for ICloudGameService so the session does not
 * reach later tests that look it up.
 */
package account;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.CloudGameHostService;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.bytedance.ttgame.tob.optional.union.api.account.GameLoginInfo;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.IGameLoginCodeGenDelegate;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;

import example.HostExample;
import example.PayJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/**
 * A11's error codes: the union service's cloud-game adapter refuses an empty game user id (-110002), an empty login code (-110005)
 * and a failing code signer (-110004) before the cloud-game service logs anyone in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudGameAdapterTest {
    private Activity game;

    @Before
    public void setUp() {
        HostExample.load();
        // This service must be registered before any login, since the adapter under test belongs
        // to the cloud-game path.
        ServiceManager.registerService(ICloudGameService.class, new CloudGameHostService("cp", 0));
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ServiceManager.registerService(ICloudGameService.class, null);
    }

    private int login(String gameUserId, IGameLoginCodeGenDelegate signer) {
        AtomicReference<UserInfoResult> result = new AtomicReference<>();
        // Both callbacks store the result, so a refusal and a success return the same way.
        ServiceManager.getService(IUnionService.class).loginByGameAccount(game, new GameLoginInfo(gameUserId), signer, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult r) {
                result.set(r);
            }

            @Override
            public void onFailed(UserInfoResult r) {
                result.set(r);
            }
        });
        // The test polls until a callback has run, since the refusal may arrive after
        // loginByGameAccount returns.
        PayJobs.await(() -> result.get() != null);
        return result.get().code;
    }

    @Test
    public void emptyIdEmptyCodeAndFailingSignerAreRefused() {
        // Each case breaks one input: an empty id, then a signer that returns an empty code.
        assertEquals(-110002, login("", (type, risk) -> "x"));
        assertEquals(-110005, login("player-1", (type, risk) -> ""));
        // A signer that throws must be turned into code -110004 instead of escaping the call.
        assertEquals(-110004, login("player-1", (type, risk) -> {
            throw new IllegalStateException("signer down");
        }));
    }
}
