/*
 * Keeps contentEdit within activity.remainingCount characters. After each edit it shows how many
 * characters remain, and when the text is too long it deletes the characters just before the
 * cursor.
 */
package com.nornelia.Activity;

import android.text.Editable;
import android.text.TextWatcher;

class WordLimitWatcher implements TextWatcher {
	final RenWusbActivity activity;

	WordLimitWatcher(RenWusbActivity activity) {
		this.activity=activity;
	}
	private CharSequence temp;// 输入的文本
	private int editStart;// 光标开始位置
	private int editEnd;// 光标结束位置

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		temp = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int allowInputCount = activity.remainingCount
				- s.length(); // 总的允许输入字数-输入的字数
		activity.countText.setText("字数剩余"
				+ allowInputCount);
		editStart = activity.contentEdit.getSelectionStart();
		editEnd = activity.contentEdit.getSelectionEnd();
		if (temp.length() > activity.remainingCount) {
			// Deletes from one before the selection start up to the selection end, which with a
			// collapsed cursor is the character just typed. Example: limit 100, 101 characters,
			// cursor at 101 deletes index 100.
			s.delete(editStart - 1, editEnd);
			int tempSelection = editEnd;
			activity.contentEdit.setText(s);
			activity.contentEdit.setSelection(tempSelection);
		}
	}

}
