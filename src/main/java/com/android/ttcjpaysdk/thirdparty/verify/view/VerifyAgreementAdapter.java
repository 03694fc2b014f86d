/*
 * Backs a ListView of user agreements: dataChangedNotify copies a list of CJPayUserAgreement into
 * the adapter, and getView binds each item to a recycled single-line row that shows its title.
 * Tapping a row whose content URL is non-empty reports the position, URL and title to the listener
 * given to setOnItemClickListener. Each public method first asks PatchProxy for a result. When
 * that result is non-null, it is returned (or it simply ends the call) and the normal body is
 * skipped.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

public class VerifyAgreementAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Never null. Only dataChangedNotify replaces its contents, and it copies the elements, so
     * later changes to the caller's list stay invisible until the next call.
     */
    private List<CJPayUserAgreement> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private boolean mHasAgreeButton;
    private Context mContext;

    private VerifyAgreementAdapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, String url, String agreementName);
    }

    public VerifyAgreementAdapter(Context context, boolean hasAgreeButton) {
        // The parameter is rewrapped for the plugin package before use. The inflater is built from
        // this wrapped context, while mContext holds a second wrapping that getView uses for
        // screen-width lookups.
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        mContext = ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union");
        mHasAgreeButton = hasAgreeButton;
        mInflater = LayoutInflater.from(context);
    }

    public void dataChangedNotify(List<CJPayUserAgreement> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "805c77aea4fb6afdcbcac24c7a35cbf2") != null) {
            return;
        }
        data = (List<CJPayUserAgreement>) ZeusTransformUtils.wrapperContextForParams(data, List.class, "jaldalix.plugin.union");
        // A null or empty list returns early, so the previous rows stay on screen rather than
        // being cleared.
        if (data == null || data.size() == 0) {
            return;
        }
        mData.clear();
        mData.addAll(data);
        // Makes the ListView query getCount and getView again for the new rows.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "c46216bec94b86e4fc30c68000336f7f");
        if (result != null) {
            return ((Integer) result.result).intValue();
        }
        return mData != null ? mData.size() : 0;
    }

    @Override
    public CJPayUserAgreement getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "ef7812b1b2f20e1b9d57f4e1cc98511d");
        if (result != null) {
            return (CJPayUserAgreement) result.result;
        }
        // A position outside 0..size-1 makes the list lookup throw IndexOutOfBoundsException.
        return (CJPayUserAgreement) ZeusTransformUtils.preCheckCast(mData.get(position), CJPayUserAgreement.class, "jaldalix.plugin.union");
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the same id can name a different agreement after
        // dataChangedNotify.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, "45df3b0e49acfdc3cec227eddaabd142");
        if (result != null) {
            return (View) result.result;
        }
        final CJPayUserAgreement agreementItem = this.getItem(position);
        ViewHolder holder;
        // A new row is inflated, and its child views cached in a ViewHolder tag, only when no
        // recycled view is offered. Recycled views reuse their tag.
        if (convertView == null) {
            convertView = (View) ZeusTransformUtils.inflate(mInflater,
                    ZeusTransformUtils.mapRes(R.layout.cj_pay_item_verify_agreement_layout, "layout", "cj_pay_item_verify_agreement_layout"), null, "jaldalix.plugin.union");
            holder = new ViewHolder();
            holder.agreementDescLayout = (RelativeLayout) ZeusTransformUtils.preCheckCast(convertView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_layout, "id", "cj_pay_agreement_layout")), RelativeLayout.class, "jaldalix.plugin.union");
            holder.agreementDescView = (TextView) ZeusTransformUtils.preCheckCast(convertView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_desc, "id", "cj_pay_agreement_desc")), TextView.class, "jaldalix.plugin.union");
            holder.agreementDescView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            holder.agreementDescView.setSingleLine();
            // Caps the title at the screen width minus 66dp. For example, a 1080px screen at
            // density 3 gives 1080 - 198 = 882px, and longer titles are cut in the middle with an
            // ellipsis.
            holder.agreementDescView.setMaxWidth(CJPayBasicUtils.getScreenWidth(mContext) - CJPayBasicUtils.dipToPX(mContext, 66));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) ZeusTransformUtils.preCheckCast(convertView.getTag(), ViewHolder.class, "jaldalix.plugin.union");
        }
        // An empty title clears the text view.
        if (!TextUtils.isEmpty(agreementItem.title)) {
            holder.agreementDescView.setText(agreementItem.title);
        } else {
            // Setting the text explicitly matters because a recycled row still holds the title of
            // the row it last showed.
            holder.agreementDescView.setText("");
        }
        if (!TextUtils.isEmpty(agreementItem.content_url)) {
            // The listener captures this call's position and item. It is replaced on every bind,
            // so a recycled row cannot report an earlier item.
            holder.agreementDescLayout.setOnClickListener(new CJPayDebouncingOnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "c35d10f8ea45dfe02ada44f320e4d62f") != null) {
                        return;
                    }
                    // Taps made before setOnItemClickListener is called, or after it is given
                    // null, are dropped.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, agreementItem.content_url, agreementItem.title);
                    }
                }
            });
        } else {
            // Removing the listener stops a recycled row without a URL from firing the previous
            // item's click.
            holder.agreementDescLayout.setOnClickListener(null);
        }
        return convertView;
    }

    public void setOnItemClickListener(VerifyAgreementAdapter.OnItemClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "e0d0b402f4ec56434659f71cc59d0266") != null) {
            return;
        }
        listener = (VerifyAgreementAdapter.OnItemClickListener) ZeusTransformUtils.wrapperContextForParams(listener, VerifyAgreementAdapter.OnItemClickListener.class, "jaldalix.plugin.union");
        this.mOnItemClickListener = listener;
    }

    /**
     * Caches the row's tappable container and title view, so findViewById runs only once per
     * inflated row.
     */
    private class ViewHolder {
        RelativeLayout agreementDescLayout;
        TextView agreementDescView;
    }
}
