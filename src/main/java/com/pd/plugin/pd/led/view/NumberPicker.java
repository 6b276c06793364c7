/*
 * Vertical picker inflated from a layout that holds increment and decrement views and a numeric
 * text field. changeValue and setValue set the value, and both rewrite the field, but only
 * changeValue tells the listener, and only when the value differs. postLongPressChange schedules a
 * runnable that steps the value and reposts itself every 150 ms. It keeps going until
 * dispatchTouchEvent sees the touch end or the view detaches.
 */
package com.pd.plugin.pd.led.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pd.plugin.pd.led.R;

/**
 * Picks a number between a minimum and a maximum: the increment button above the value steps
 * up, the one below steps down (wrapping at the ends), a long press keeps stepping until the
 * finger lifts, and a value typed in the field is taken when the field loses focus.
 */
public class NumberPicker extends LinearLayout {

    /**
     * Time between repeated steps, about 6.7 steps a second.
     */
    private static final long LONG_PRESS_REPEAT_MS = 150;

    public interface OnValueChangeListener {
        void onValueChanged(NumberPicker picker, int oldVal, int newVal);
    }

    /**
     * Turns the value into the text shown in the field; without a formatter, the plain decimal is
     * shown.
     */
    public interface Formatter2 {
        String format(int value);
    }

    EditText inputText;
    /**
     * Both bounds start at 0, so until they are set every value clamps or wraps to 0. The range is
     * not checked: with the minimum above the maximum, setValue and typed input both give the
     * minimum.
     */
    private int minValue;
    private int maxValue;
    private int value;
    private Formatter2 formatter;
    private OnValueChangeListener onValueChangeListener;
    private ChangeByOneRunnable longPressRunnable;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated with attachToRoot true, so the layout's views become children of this picker
        // and the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.number_picker, this, true);
        View increment = findViewById(R.id.increment);
        View decrement = findViewById(R.id.decrement);
        // One listener of each kind serves both buttons, and each is given this picker.
        IncrementClickListener clickListener = new IncrementClickListener(this);
        IncrementLongClickListener longClickListener = new IncrementLongClickListener(this);
        increment.setOnClickListener(clickListener);
        increment.setOnLongClickListener(longClickListener);
        decrement.setOnClickListener(clickListener);
        decrement.setOnLongClickListener(longClickListener);
        inputText = (EditText) findViewById(R.id.numberpicker_input);
        // TYPE_CLASS_NUMBER without the signed flag gives a digit keyboard with no minus sign.
        inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Typed text is taken only when focus leaves the field; until then the value stays
                // as it was.
                if (!hasFocus) {
                    validateInput();
                }
            }
        });
        // Shows the starting value of 0 before any bounds or formatter are set.
        updateInputText();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Raising the minimum pulls the value up with it, and the listener is not told; for
        // example, a value of 2 becomes 5 after setMinValue(5).
        if (value < minValue) {
            value = minValue;
        }
        updateInputText();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Lowering the maximum pulls the value down, again without telling the listener.
        if (value > maxValue) {
            value = maxValue;
        }
        updateInputText();
    }

    public int getValue() {
        return value;
    }

    /**
     * Sets the value without telling the listener.
     */
    public void setValue(int value) {
        // Clamped, not wrapped: with a range of 1 to 10, setValue(15) gives 10.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        updateInputText();
    }

    public void setFormatter(Formatter2 formatter) {
        this.formatter = formatter;
        updateInputText();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when it is serving inputText, using this view's window token.
        if (imm != null && imm.isActive(inputText)) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Steps the value by one, wrapping from the maximum to the minimum and back.
     */
    void changeValueByOne(boolean increment) {
        // Wraps at the ends: with a range of 1 to 10, stepping up from 10 gives 1 and stepping
        // down from 1 gives 10.
        int next = increment ? value + 1 : value - 1;
        if (next > maxValue) {
            next = minValue;
        } else if (next < minValue) {
            next = maxValue;
        }
        changeValue(next);
    }

    /**
     * Starts stepping by one after delayMillis and then repeatedly, until the touch ends.
     */
    void postLongPressChange(boolean increment, long delayMillis) {
        // Any pending repeat is cancelled first, so at most one stepping runnable is scheduled at
        // a time.
        removeLongPressChange();
        longPressRunnable = new ChangeByOneRunnable(increment);
        postDelayed(longPressRunnable, delayMillis);
    }

    private void removeLongPressChange() {
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
            longPressRunnable = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Checked before the event is passed on, so repeating stops on release whichever child
        // took the touch.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeLongPressChange();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting runnable so it does not keep stepping the value of a detached
        // view.
        removeLongPressChange();
        super.onDetachedFromWindow();
    }

    private void changeValue(int newValue) {
        int oldValue = value;
        value = newValue;
        updateInputText();
        // No callback when the value is unchanged, for example when wrapping in a range of one
        // value.
        if (oldValue != newValue && onValueChangeListener != null) {
            onValueChangeListener.onValueChanged(this, oldValue, newValue);
        }
    }

    private void validateInput() {
        String text = inputText.getText().toString();
        try {
            // Typed input is clamped, not wrapped: in a range of 1 to 10, 42 becomes 10, and the
            // listener fires only if that differs from the old value.
            changeValue(Math.max(minValue, Math.min(maxValue, Integer.parseInt(text))));
        } catch (NumberFormatException e) {
            // Empty or unparsable text, including a number too large for an int, puts the current
            // value's text back.
            updateInputText();
        }
    }

    private void updateInputText() {
        if (inputText != null) {
            inputText.setText(formatter != null ? formatter.format(value) : String.valueOf(value));
        }
    }

    /**
     * Runs on the picker's own message queue; each run steps the value once and then posts itself
     * again.
     */
    private class ChangeByOneRunnable implements Runnable {
        private final boolean increment;

        ChangeByOneRunnable(boolean increment) {
            this.increment = increment;
        }

        @Override
        public void run() {
            changeValueByOne(increment);
            // Reposts the same instance, so removeCallbacks with the stored reference stops the
            // chain.
            postDelayed(this, LONG_PRESS_REPEAT_MS);
        }
    }
}
