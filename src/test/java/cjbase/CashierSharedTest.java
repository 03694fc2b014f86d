package cjbase;

import android.os.Looper;

import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayLynxBindCardEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayTradeCreateResultEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** C6: the SDK's event bus delivers an event to the observers that list its class. */
@RunWith(RobolectricTestRunner.class)
public class CashierSharedTest {
    static Observer observer(final List<BaseEvent> into, final Class<? extends BaseEvent> type) {
        return new Observer() {
            @Override
            public Class<? extends BaseEvent>[] listEvents() {
                return new Class[]{type};
            }

            @Override
            public void onEvent(BaseEvent event) {
                into.add(event);
            }
        };
    }

    @Test
    public void eventsReachTheirObservers() {
        List<BaseEvent> first = new ArrayList<>();
        List<BaseEvent> second = new ArrayList<>();
        List<BaseEvent> other = new ArrayList<>();
        Observer a = observer(first, CJPayLynxBindCardEvent.class);
        Observer b = observer(second, CJPayLynxBindCardEvent.class);
        Observer c = observer(other, CJPayTradeCreateResultEvent.class);
        EventManager.register(a);
        EventManager.register(b);
        EventManager.register(c);

        EventManager.notify(new CJPayLynxBindCardEvent("1"));
        EventManager.notifyLast(new CJPayLynxBindCardEvent("2"));
        EventManager.unregister(b);
        EventManager.notify(new CJPayLynxBindCardEvent("3"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, first.size());
        assertEquals(2, second.size());
        assertEquals("2", ((CJPayLynxBindCardEvent) second.get(1)).getCode());
        assertEquals(0, other.size());
        EventManager.unregister(a);
        EventManager.unregister(c);
    }
}
