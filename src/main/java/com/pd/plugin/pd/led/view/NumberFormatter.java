/*
 * Zero-pads picker values to two digits using the US locale, so 7 becomes "07" and 123 stays
 * "123".
 */
package com.pd.plugin.pd.led.view;

import java.util.Formatter;
import java.util.Locale;

final class NumberFormatter implements NumberPicker.Formatter2 {
    final StringBuilder builder = new StringBuilder();

    final Formatter formatter = new Formatter(builder, Locale.US);

    final Object[] formatArgs = new Object[1];

    @Override
    public String format(int value) {
        formatArgs[0] = value;
        // The builder is the formatter's destination; emptying it keeps each result to just this
        // value.
        builder.delete(0, builder.length());
        formatter.format("%02d", formatArgs);
        return formatter.toString();
    }
}
