/*
 * Keeps spaces at fixed positions in an edited text. After each edit afterTextChanged strips every
 * space, reinserts spaces at the positions from the index list, writes the result back and
 * restores the cursor. The cursor travels through reformat in the selectionIndex field, and
 * isSelfChange stops the write-back from being reformatted again. beforeTextChanged and
 * onTextChanged only rewrap their argument.
 */
package com.android.ttcjpaysdk.thirdparty.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;

public class CJPaySpaceInsertTextWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<Integer> spaceIndexList;

    private StringBuffer buffer = new StringBuffer();

    /**
     * The last formatted result; reformat compares against it to tell whether the text grew.
     */
    private String lastString = "";

    /**
     * Raised while afterTextChanged writes its own result back, so the nested callback that write
     * triggers returns at once.
     */
    public boolean isSelfChange = false;

    /**
     * Cursor position, read from the Editable before reformat and adjusted inside it.
     */
    private int selectionIndex = 0;

    public CJPaySpaceInsertTextWatcher(List<Integer> spaceIndexList) {
        spaceIndexList = (List<Integer>) ZeusTransformUtils.wrapperContextForParams(spaceIndexList ,List.class,"jaldalix.plugin.union");
        this.spaceIndexList = spaceIndexList;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this,
                changeQuickRedirect, false, "a5551812bc6959e3cae672a602cf83e3") != null) {
            return;
        }
        s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s ,CharSequence.class,"jaldalix.plugin.union");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this,
                changeQuickRedirect, false, "8e6b157084ffec134d6c7f842463bf57") != null) {
            return;
        }
        s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s ,CharSequence.class,"jaldalix.plugin.union");
    }


    /**
     * 删除所有空格，重新遍历添加空格
     */
    private String reformat(CharSequence s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false,
                "2657949ea28663ecceddab0b7046328b");
        if (result != null) {
            return (String) result.result;
        }
        s = (CharSequence) ZeusTransformUtils.wrapperContextForParams(s ,CharSequence.class,"jaldalix.plugin.union");
        // Counts of spaces added and removed before the cursor, combined below to move it.
        int addBeforeSelectionIndex = 0;
        int deleteBeforeSelectionIndex = 0;

        buffer = new StringBuffer(s.toString());
        // cursor counts characters of the original text from one and keeps advancing past removed
        // spaces, so a removed space counts against the selection when its original position is at
        // or before selectionIndex.
        int cursor = 0;
        int index = 0;
        while (index < buffer.length()) {
            cursor++;
            if (buffer.charAt(index) == ' ') {


                // 删除空格后要计算选中位置的值，如果删除位置在选中位置前面，则选中位置相应减1
                if (cursor <= selectionIndex) {
                    deleteBeforeSelectionIndex++;
                }
                buffer.deleteCharAt(index);
            } else {
                index++;
            }
        }

        // A space goes in wherever index equals list[i] + i, the + i covering spaces already
        // inserted; e.g. list [3, 7] and "1234567890" get a space at 3, then at 8, giving "123
        // 4567 890".
        index = 0;
        while (index < buffer.length()) {
            for (int i = 0; i < spaceIndexList.size(); i++) {
                // 在原来的位置多加 1 位，因为前面的字符数多了 1 位所以要 ++ 才能满足条件
                if (index == ((Integer)ZeusTransformUtils.preCheckCast(spaceIndexList.get(i) ,Integer.class,"jaldalix.plugin.union")) + i) {
                    // i 控制循环有几次，index 控制正在操作的位置，接下来要添加空格，所以选中位置要 +1
                    if (index <= selectionIndex) {
                        addBeforeSelectionIndex++;
                    }
                    buffer.insert(index, ' ');
                }
            }
            index++;
        }
        char[] c = new char[buffer.length()];
        buffer.getChars(0, buffer.length(), c, 0);
        String str = buffer.toString();

        // The cursor moves only when the text grew past the last result, and never backwards; e.g.
        // last "123", typing 4 at the end gives selection 4 and one space added at 3, so "123 4"
        // puts the cursor at 5. When the text shrinks the raw cursor is kept.
        if (lastString.length() < str.length()) {
            // 遍历完后，返回遍历后选中位置的下标
            selectionIndex = selectionIndex
                    + Math.max(addBeforeSelectionIndex - deleteBeforeSelectionIndex, 0);
        }

        // 校准
        if (selectionIndex < 0) {
            selectionIndex = 0;
        }

        return str;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false,
                "cc6797b2926763f48cdb2736627ef363") != null) {
            return;
        }
        s = (Editable)ZeusTransformUtils.wrapperContextForParams(s ,Editable.class,"jaldalix.plugin.union");
        if (isSelfChange) {
            return;
        }
        // 获取光标的值
        selectionIndex = Selection.getSelectionEnd(s);

        String tmp = reformat(s);
        lastString = tmp;
        isSelfChange = true;
        // Replacing the whole text fires this watcher again; isSelfChange was raised just before
        // so that nested call returns without reformatting.
        s.replace(0, s.length(), lastString, 0, lastString.length());
        // Capped at the new length in case the adjusted cursor ran past the end.
        Selection.setSelection(s, Math.min(selectionIndex, s.length()));
        isSelfChange = false;
    }
}
