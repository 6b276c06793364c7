/*
 * Rejects inserted text that EmojiChecker.isEmojiFree refuses, by putting back the text and cursor
 * saved just before the change and showing a short toast.
 */
package com.pd.plugin.pd.led.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.pd.plugin.pd.led.R;

class EmojiTextWatcher implements TextWatcher
{
	final EmojiInputGuard owner;
	final EditText editText;

	EmojiTextWatcher(EmojiInputGuard owner, EditText editText)
	{
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		// Snapshot taken before every user edit; it is skipped during a restore so the saved text
		// stays the pre-edit version.
		if (!owner.restoring)
		{
			owner.cursorPos = editText.getSelectionEnd();
			owner.lastText = s.toString();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (!owner.restoring)
		{
			// Only insertions are checked; pure deletions report count 0 and pass through
			// untouched.
			if (count != 0)
			{
				// The inserted text starts at the change start reported by the editor.
				// An out-of-range slice is caught and the check is skipped.
				int positionEnd = start + count;

				CharSequence newString = null;
				try
				{
					newString = s.subSequence(start, positionEnd);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				if ((newString != null) && (!EmojiChecker.isEmojiFree(newString.toString())))
				{
					// Set before setText because setText fires these callbacks again; the
					// resulting onTextChanged lands in the else branch below and clears the flag,
					// so exactly that one echo is ignored.
					owner.restoring = true;
					editText.setText(owner.lastText);
					editText.invalidate();
					// cursorPos was read against the same text as lastText, so it stays within the
					// restored text's length.
					editText.setSelection(owner.cursorPos);

					Toast.makeText(owner.context, owner.context.getResources().getString(R.string.no_emoji_support), Toast.LENGTH_SHORT).show();
				}
			}
		}
		else
			owner.restoring = false;
	}
}
