/*
 * Builds a popup entirely in code through its Builder. create lays out the title, the message, one
 * switch per question and a row of buttons, then wires each listener to the new prompt. A button
 * appears only when its listener was set, so a prompt can have no action, one or two. The builder
 * stays referenced after create, because each switch's listener calls back into it to recompute
 * the primary button's mode from the questionnaire.
 */
package app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.R;
import app.model.Questionnaire;
import app.panelview.PanelWidgetButton;

/**
 * Popup with a title, a message, optional yes/no questions and up to two actions. With questions,
 * the primary action is enabled only while all of them are answered right.
 */
public class InfoPrompt extends Dialog {

    /**
     * Every callback receives the prompt itself. Clicking an action does not close the prompt; a
     * listener that wants it closed must dismiss it.
     */
    public interface Listener {
        void onAction(InfoPrompt infoPrompt);
    }

    /**
     * Private, so prompts come only from Builder.create. The title feature is requested here
     * because it has to happen before create sets the content view.
     */
    private InfoPrompt(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {

        private final Context context;
        private final String title;
        private final String message;
        /**
         * Used only when primaryListener is non-null, since create adds the button only then; the
         * same holds for the secondary caption.
         */
        private int primaryCaption;
        private Listener primaryListener;
        /**
         * Shown while there are no questions or all of them are answered right; otherwise the
         * button shows INACTIVE_PRIMARY.
         */
        private PanelWidgetButton.DisplayMode primaryDisplayMode = PanelWidgetButton.DisplayMode.PRIMARY;
        private int secondaryCaption;
        private Listener secondaryListener;
        private Listener dismissListener;
        private boolean isCancelable = true;
        private Questionnaire questionnaire;

        public Builder(Context context, String title, String message) {
            this.context = context;
            this.title = title;
            this.message = message;
        }

        public Builder(Context context, int title, int message) {
            // Both ids are resolved at once, so they must exist in the context's resources.
            this(context, context.getString(title), context.getString(message));
        }

        public Builder setPrimaryAction(int caption, Listener listener) {
            this.primaryCaption = caption;
            this.primaryListener = listener;
            return this;
        }

        public Builder setSecondaryAction(int caption, Listener listener) {
            this.secondaryCaption = caption;
            this.secondaryListener = listener;
            return this;
        }

        public Builder setPrimaryActionDisplayMode(PanelWidgetButton.DisplayMode displayMode) {
            this.primaryDisplayMode = displayMode;
            return this;
        }

        /** Runs whenever the prompt goes away, after an action too. */
        public Builder setOnDismiss(Listener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** Whether back and a tap beside the prompt close it. */
        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setDialogQuestions(Questionnaire questionnaire) {
            this.questionnaire = questionnaire;
            return this;
        }

        public InfoPrompt create() {
            InfoPrompt prompt = new InfoPrompt(context);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.card_widget_padding);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.background_primary));

            TextView titleView = new AppCompatTextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.foreground_primary));
            layout.addView(titleView);
            TextView messageView = new AppCompatTextView(context);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setTextColor(ContextCompat.getColor(context, R.color.foreground_primary));
            messageView.setPadding(0, padding / 2, 0, padding);
            layout.addView(messageView);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            PanelWidgetButton primary = null;
            // The secondary button is added first, so it comes before the primary one. Both have
            // weight 1 and share the row evenly.
            if (secondaryListener != null) {
                PanelWidgetButton secondary = new PanelWidgetButton(context);
                secondary.setDisplayMode(PanelWidgetButton.DisplayMode.SECONDARY);
                secondary.setText(secondaryCaption);
                // The lambda captures the prompt built above, so the listener receives this dialog
                // instance.
                secondary.setOnClickListener(v -> secondaryListener.onAction(prompt));
                buttons.addView(secondary, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            if (primaryListener != null) {
                primary = new PanelWidgetButton(context);
                primary.setDisplayMode(primaryDisplayMode);
                primary.setText(primaryCaption);
                primary.setOnClickListener(v -> primaryListener.onAction(prompt));
                buttons.addView(primary, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }

            if (questionnaire != null) {
                // Copied to a final local because the lambdas below can capture only effectively
                // final variables, and primary is assigned in a branch.
                final PanelWidgetButton primaryButton = primary;
                for (Questionnaire.Question question : questionnaire.getQuestions()) {
                    SwitchCompat item = new SwitchCompat(context);
                    item.setText(question.getQuestionText());
                    item.setChecked(question.isAnswer());
                    // Each switch writes its answer back into the caller's question object, so the
                    // Questionnaire holds the user's answers after the prompt closes.
                    item.setOnCheckedChangeListener((button, isChecked) -> {
                        question.setAnswer(isChecked);
                        updatePrimary(primaryButton);
                    });
                    layout.addView(item);
                }
                // Sets the starting mode from the initial answers, before any switch is touched,
                // so a questionnaire that is not yet valid shows an inactive primary button at
                // once.
                updatePrimary(primaryButton);
            }
            // The button row is added after the questions, so it stays at the bottom.
            layout.addView(buttons);

            prompt.setContentView(layout);
            // getWindow can return null, hence the check. The transparent window background leaves
            // the layout's own background and padding as the visible popup.
            if (prompt.getWindow() != null) {
                prompt.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            prompt.setCancelable(isCancelable);
            if (dismissListener != null) {
                // This replaces the dialog's own dismiss listener, so another OnDismissListener
                // set on the prompt later would drop this callback.
                prompt.setOnDismissListener(dialog -> dismissListener.onAction(prompt));
            }
            return prompt;
        }

        /**
         * Does nothing when no primary action was set. It is called only with a questionnaire
         * present, so questionnaire is not null here.
         */
        private void updatePrimary(PanelWidgetButton primary) {
            if (primary != null) {
                primary.setDisplayMode(questionnaire.isAllAnsweredValid() ? primaryDisplayMode : PanelWidgetButton.DisplayMode.INACTIVE_PRIMARY);
            }
        }
    }
}
