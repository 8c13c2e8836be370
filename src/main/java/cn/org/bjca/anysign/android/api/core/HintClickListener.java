/*
 * On click, clears the input pad and rebuilds the prompt. When every slot is filled it shows a
 * completion text. Otherwise it shows copyText with the character at the current slot enlarged
 * and, if configured, recoloured.
 */
package cn.org.bjca.anysign.android.api.core;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

class HintClickListener implements View.OnClickListener {
	final SignInputDialog owner;

	HintClickListener(SignInputDialog paramSignInputDialog) {
		this.owner = paramSignInputDialog;
	}

	@Override
	public void onClick(View paramView) {
		owner.inputPad.clear();
		// Four text characters per entry, so cursor 8 gives slot 2 and copyText index 2 is
		// highlighted.
		int i = owner.inputEdit.getCursorIndex() / 4;

		if (i >= owner.charCount) {
			owner.promptText.setText("您已输入完毕！");
		} else {
			SpannableString localSpannableString = new SpannableString(
					owner.copyText);
			// -1 means no configured size, so 1.8 is used instead. Flag 33 is
			// Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, covering one character.
			if (owner.dialogAttribute.currentEditBarTextSize != -1f) {
				RelativeSizeSpan localRelativeSizeSpan = new RelativeSizeSpan(
						owner.dialogAttribute.currentEditBarTextSize);
				localSpannableString.setSpan(localRelativeSizeSpan, i, i + 1,
						33);
			} else {
				RelativeSizeSpan localRelativeSizeSpan = new RelativeSizeSpan(
						1.8F);
				localSpannableString.setSpan(localRelativeSizeSpan, i, i + 1,
						33);
			}
			// There is no default colour; a colour span is added only when one is configured.
			if (owner.dialogAttribute.currentEditBarTextColor != -1) {
				ForegroundColorSpan localForegroundColorSpan = new ForegroundColorSpan(
						owner.dialogAttribute.currentEditBarTextColor);
				localSpannableString.setSpan(localForegroundColorSpan, i,
						i + 1, 33);
			}
			owner.promptText.setText(localSpannableString);
		}
	}
}
