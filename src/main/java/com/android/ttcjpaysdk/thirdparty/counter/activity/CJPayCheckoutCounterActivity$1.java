/*
 * Routes event-bus events to the checkout counter activity it holds. listEvents names the four
 * event classes this observer takes. onEvent first offers the call to PatchProxy, then tests the
 * event against the same four classes in order and calls the matching activity method. Only the
 * bind-card branch reads more than the event's type: its code and its params JSON are passed on to
 * access$100.
 */
package com.android.ttcjpaysdk.thirdparty.counter.activity;

import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayBindCardPayEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayCounterShowFragmentEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllSingleFragmentActivityEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayForgetPasswordCardEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class CJPayCheckoutCounterActivity$1 implements Observer {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CJPayCheckoutCounterActivity activity;

	CJPayCheckoutCounterActivity$1(CJPayCheckoutCounterActivity activity) {
		this.activity = (CJPayCheckoutCounterActivity) ZeusTransformUtils.wrapperContextForParams(activity,
				CJPayCheckoutCounterActivity.class, "jaldalix.plugin.union");
	}

	@Override
	public Class<BaseEvent>[] listEvents() {
		// The classes in this array match the four branches of onEvent, so an event class added
		// here without a matching branch there would arrive and be ignored.
		return new Class[]{CJPayFinishAllSingleFragmentActivityEvent.class, CJPayForgetPasswordCardEvent.class
				, CJPayCounterShowFragmentEvent.class
				, CJPayBindCardPayEvent.class};
	}

	@Override
	public void onEvent(BaseEvent event) {
		if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, "7febc5fd12d2bbbe3081380ddda32026")
				!= null) {
			return;
		}
		if (ZeusTransformUtils.instanceOf(event, CJPayFinishAllSingleFragmentActivityEvent.class)) {
			// A finishing activity is left alone, so a finish-all event that arrives while the
			// activity is closing does not call access$000.
			if (activity.isFinishing()) {
				return;
			}
			CJPayCheckoutCounterActivity.access$000(activity);
		} else if (ZeusTransformUtils.instanceOf(event, CJPayForgetPasswordCardEvent.class)) {
			activity.notifyTradeCreate(null, true, true, false, false);
		} else if (ZeusTransformUtils.instanceOf(event, CJPayCounterShowFragmentEvent.class)) {
			CJPayCounterShowFragmentEvent showFragmentEvent = (CJPayCounterShowFragmentEvent) ZeusTransformUtils.preCheckCast(event,
					CJPayCounterShowFragmentEvent.class, "jaldalix.plugin.union");
			activity.showFragment(showFragmentEvent.getOriginType(), showFragmentEvent.getRespectType(), showFragmentEvent.isNeedAnimation());
		} else if (ZeusTransformUtils.instanceOf(event, CJPayBindCardPayEvent.class)) {
			CJPayBindCardPayEvent payEvent = (CJPayBindCardPayEvent) ZeusTransformUtils.preCheckCast(event,
					CJPayBindCardPayEvent.class, "jaldalix.plugin.union");
			String previousPage = payEvent.getCode();
			// resultPage starts empty, not null, when the event has no params.
			// JSONObject.optString also yields an empty string when check_list is absent, so
			// access$100 gets an empty string rather than null in both cases.
			String resultPage = "";
			if (payEvent.getParams() != null) {
				resultPage = payEvent.getParams().optString("check_list");
			}
			CJPayCheckoutCounterActivity.access$100(activity, previousPage, resultPage, payEvent.getParams());
		}
	}
};
