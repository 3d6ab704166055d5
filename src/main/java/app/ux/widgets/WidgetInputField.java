/*
 * Builds a labelled single-line text field entirely in code: a caption, then a row with the edit
 * text stretched beside an icon, then an info line. Focus changes and text edits of the inner
 * EditText are forwarded to one optional Listener. The owner drives colours, icon, input type and
 * validity through setters. The field keeps only the chosen input type, the validity flag and the
 * optional flag as its own state. It never judges its own text: isValid reports what setValid last
 * stored, plus the optional rule.
 */
package app.ux.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.R;

/**
 * A labelled text field of the registration form: caption above, an icon beside and an info line
 * below. The owner decides validity and appearance; the field reports editing to its listener.
 */
public class WidgetInputField extends LinearLayout {

    public enum AppearancePreset { NEUTRAL, INACTIVE, INVALID }

    public enum IconPreset { NONE, HIDE, REVEAL, ERROR, VALID }

    /**
     * setInputType maps both password presets to the matching InputType password variations; TEXT
     * and any unlisted preset set only the text class.
     */
    public enum InputTypePreset { TEXT, EMAIL, HIDDEN_PASSWORD, VISIBLE_PASSWORD }

    /**
     * Carries the IME action constant so that setAction can hand it straight to setImeOptions.
     */
    public enum KeyboardActionPreset {
        ACTION_DONE(EditorInfo.IME_ACTION_DONE);

        public final int value;

        KeyboardActionPreset(int value) {
            this.value = value;
        }
    }

    /**
     * No callback runs while no listener is set. onEditText and afterTextChanged both fire on
     * every text change, including a change made through setInput.
     */
    public interface Listener {
        /** The text changes. */
        void onEditText(WidgetInputField elem);

        /** The field gets the focus. */
        void onBeginEditing(WidgetInputField elem);

        /** The field loses the focus. */
        void onEndEditing(WidgetInputField elem);

        /** The text has changed. */
        void afterTextChanged(WidgetInputField elem);
    }

    private final TextView caption;
    private final EditText input;
    private final TextView icon;
    private final TextView info;
    /**
     * Holds only the preset that setInputType last stored; getInputType reads it back.
     */
    private InputTypePreset inputType = InputTypePreset.TEXT;
    private Listener listener;
    /**
     * Written only through setValid; isValid adds the optional rule on top of it.
     */
    private boolean isValid;
    private boolean isOptional;

    public WidgetInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        caption = new AppCompatTextView(context);
        caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(caption);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        input = new AppCompatEditText(context);
        input.setSingleLine(true);
        // Zero width with weight 1 gives the input all the row width that the icon leaves free.
        row.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        icon = new AppCompatTextView(context);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.card_widget_padding);
        // Left padding only, to keep the icon apart from the input.
        icon.setPadding(padding, 0, 0, 0);
        row.addView(icon);
        addView(row);

        info = new AppCompatTextView(context);
        info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(info);

        // The lambda reads the listener field at each event, so a listener set after construction
        // is still reached.
        input.setOnFocusChangeListener((v, hasFocus) -> {
            if (listener == null) {
                return;
            }
            if (hasFocus) {
                listener.onBeginEditing(this);
            } else {
                listener.onEndEditing(this);
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only the change and its end are reported.
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onEditText(WidgetInputField.this);
                }
            }

            @Override public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.afterTextChanged(WidgetInputField.this);
                }
            }
        });
        // Applies the defaults so that the icon starts hidden and the colours start neutral,
        // instead of the views' own defaults.
        setIcon(IconPreset.NONE);
        setAppearance(AppearancePreset.NEUTRAL);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCaption(String text) {
        caption.setText(text);
        // The caption doubles as the input's accessibility description.
        input.setContentDescription(text);
    }

    public void setHint(String text) {
        input.setHint(text);
    }

    public void setInfo(String text) {
        info.setText(text);
        // An empty or null text hides the line with GONE, so it takes no space instead of leaving
        // a blank gap.
        info.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public String getInput() {
        return input.getText().toString();
    }

    public void setInput(String text) {
        input.setText(text);
    }

    public InputTypePreset getInputType() {
        return inputType;
    }

    /** Keeps the cursor where it was, so revealing a password does not move it. */
    public void setInputType(InputTypePreset preset) {
        this.inputType = preset;
        // The selection end is read before the type changes. A value of -1 (no selection) is not
        // restored.
        int selection = input.getSelectionEnd();
        switch (preset) {
            case EMAIL:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case HIDDEN_PASSWORD:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case VISIBLE_PASSWORD:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            default:
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        // The range check keeps setSelection from throwing. For example, with 5 characters a
        // cursor at 5 is kept, but -1 or 6 is skipped.
        if (selection >= 0 && selection <= input.length()) {
            input.setSelection(selection);
        }
    }

    /**
     * Shows the icon as plain decoration with no click action.
     */
    public void setIcon(IconPreset preset) {
        setIcon(preset, null);
    }

    /** The click listener makes the icon a button, e.g. to reveal the password. */
    public void setIcon(IconPreset preset, OnClickListener onClick) {
        // A text of 0 stands for "no string resource", which NONE uses: the icon text is cleared
        // and the icon is hidden.
        int text;
        // Every preset except ERROR and VALID uses the primary foreground colour.
        int color = R.color.foreground_primary;
        switch (preset) {
            case HIDE: text = R.string.widget_input_field_icon_hide; break;
            case REVEAL: text = R.string.widget_input_field_icon_reveal; break;
            case ERROR: text = R.string.widget_input_field_icon_error; color = R.color.widget_input_field_invalid; break;
            case VALID: text = R.string.widget_input_field_icon_valid; color = R.color.primary; break;
            default: text = 0; break;
        }
        icon.setText(text == 0 ? "" : getResources().getString(text));
        icon.setTextColor(ContextCompat.getColor(getContext(), color));
        icon.setVisibility(preset == IconPreset.NONE ? GONE : VISIBLE);
        // A null listener clears any earlier one. setClickable is still needed after it, because
        // setOnClickListener makes a view clickable even when given null.
        icon.setOnClickListener(onClick);
        icon.setClickable(onClick != null);
    }

    /**
     * Caption and info follow the preset, but the input text changes only for INACTIVE. INVALID
     * therefore colours the labels and not the typed text.
     */
    public void setAppearance(AppearancePreset preset) {
        int color;
        switch (preset) {
            case INVALID: color = R.color.widget_input_field_invalid; break;
            case INACTIVE: color = R.color.widget_input_field_inactive; break;
            default: color = R.color.foreground_primary; break;
        }
        int value = ContextCompat.getColor(getContext(), color);
        caption.setTextColor(value);
        info.setTextColor(value);
        input.setTextColor(ContextCompat.getColor(getContext(), preset == AppearancePreset.INACTIVE ? R.color.widget_input_field_inactive : R.color.foreground_primary));
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }

    /** An optional field is also valid while it is empty. */
    public boolean isValid() {
        // An optional field that setValid(false) marked is valid again once its text is cleared. A
        // required empty field stays as setValid left it.
        return isValid || (isOptional && TextUtils.isEmpty(getInput()));
    }

    public void setOptional(boolean isOptional) {
        this.isOptional = isOptional;
    }

    public void setAction(KeyboardActionPreset action) {
        // Only sets the IME option; a press of that key reaches the listener given to
        // setActionListener.
        input.setImeOptions(action.value);
    }

    public void setActionListener(TextView.OnEditorActionListener listener) {
        input.setOnEditorActionListener(listener);
    }
}
