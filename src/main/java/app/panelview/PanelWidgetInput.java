/*
 * Lays out an optional icon and a single-line text field in a horizontal row, with the field
 * taking the width the icon leaves. The mode changes only the field's input type. Icon and
 * placeholder are resource ids stored next to the views, so their getters return what was last
 * set. Focus listeners are forwarded to the field.
 */
package app.panelview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import app.R;

/**
 * A text field with an icon in front, set up for e-mail, password or vehicle number entry.
 */
public class PanelWidgetInput extends LinearLayout {

    /**
     * NUMBER_QR allows digits only; EMAIL is the initial mode and the default branch in setMode.
     */
    public enum InputMode { EMAIL, PASSWORD, NUMBER_QR }

    private final ImageView iconView;
    private final EditText inputField;
    private InputMode mode = InputMode.EMAIL;
    private int icon;
    private int placeholder;

    public PanelWidgetInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = context.getResources().getDimensionPixelSize(R.dimen.panel_widget_input_icon_size);
        iconView = new AppCompatImageView(context);
        addView(iconView, new LayoutParams(size, size));
        inputField = new AppCompatEditText(context);
        inputField.setSingleLine(true);
        // Zero width with weight 1 lets the field fill the row after the icon's fixed square.
        addView(inputField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        setMode(InputMode.EMAIL);
    }

    public InputMode getMode() {
        return mode;
    }

    public void setMode(InputMode mode) {
        this.mode = mode;
        switch (mode) {
            case PASSWORD:
                inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case NUMBER_QR:
                inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
        }
    }

    public int getIcon() {
        return icon;
    }

    /** A drawable resource; 0 for none. */
    public void setIcon(int icon) {
        this.icon = icon;
        iconView.setImageResource(icon);
        // An id of 0 clears the image and makes the icon GONE, so the field moves to the start of
        // the row.
        iconView.setVisibility(icon == 0 ? GONE : VISIBLE);
    }

    public int getPlaceholder() {
        return placeholder;
    }

    /** A string resource shown while the field is empty; 0 for none. */
    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        // The hint is resolved to text here; the stored id is only echoed by getPlaceholder.
        inputField.setHint(placeholder == 0 ? null : getResources().getString(placeholder));
    }

    public String getInput() {
        return inputField.getText().toString();
    }

    public EditText getInputField() {
        return inputField;
    }

    /** The field, not this row, takes the focus, so focus changes are the field's. */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // The wrapper passes this row, not the inner field, as the view given to the listener; a
        // null listener removes the field's listener.
        inputField.setOnFocusChangeListener(listener == null ? null : (v, hasFocus) -> listener.onFocusChange(this, hasFocus));
    }
}
