package com.pd.plugin.pd.led.control;

/**
 * Tells whether a text holds emoji, judged per code point by the Unicode blocks emoji live in.
 */
class EmojiChecker
{
	/**
	 * @return true when text has no emoji
	 */
	static boolean isEmojiFree(String text)
	{
		// An empty text returns true, and a null text throws NullPointerException.
		int i = 0;
		while (i < text.length())
		{
			int codePoint = text.codePointAt(i);
			if (isEmoji(codePoint))
			{
				return false;
			}
			// Steps by code point, so a surrogate pair is checked as one character. For example,
			// U+1F600 advances i by 2.
			i += Character.charCount(codePoint);
		}
		return true;
	}

	private static boolean isEmoji(int codePoint)
	{
		return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // emoticons, pictographs, flags, ...
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF) // miscellaneous symbols, dingbats
				|| (codePoint >= 0x2300 && codePoint <= 0x23FF) // miscellaneous technical (watch, hourglass, ...)
				|| (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // arrows and stars
				|| (codePoint >= 0xE0020 && codePoint <= 0xE007F) // tag characters of flag sequences
				|| codePoint == 0xFE0F                          // emoji presentation selector
				|| codePoint == 0x20E3;                         // combining keycap
	}
}
