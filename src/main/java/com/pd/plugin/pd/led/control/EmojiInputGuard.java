/*
 * Attaches an EmojiTextWatcher to an EditText and holds the state the watcher reads and writes:
 * the context for its toast, the saved cursor position and text, and the restoring flag.
 */
package com.pd.plugin.pd.led.control;

import android.content.Context;
import android.widget.EditText;

public class EmojiInputGuard
{
	private final boolean enabled = true;
	Context context;
	private EditText editText;
	int cursorPos;
	String lastText;
	boolean restoring;

	public EmojiInputGuard(Context context, EditText editText)
	{
		this.context = context;
		this.editText = editText;

		setupWatcher();
	}

	private void setupWatcher()
	{
		watchText(editText);
	}

	private void watchText(final EditText editText)
	{
		editText.addTextChangedListener(new EmojiTextWatcher(this, editText));
	}
}
