package app.cardview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.R;
import app.model.Questionnaire;

/**
 * One yes/no question of a questionnaire; the switch holds the answer.
 */
public class CardWidgetQuestionnaireItem extends SwitchCompat implements CardWidget {

    public interface Listener {
        void onChangedAnswer(CardWidgetQuestionnaireItem source);
    }

    private final Questionnaire.Question question;

    public static CardWidgetQuestionnaireItem createView(Context context, Questionnaire.Question question, Listener listener) {
        CardWidgetQuestionnaireItem view = new CardWidgetQuestionnaireItem(context, question);
        view.setOnCheckedChangeListener((button, isChecked) -> {
            question.setAnswer(isChecked);
            listener.onChangedAnswer(view);
        });
        // The starting answer is reported too, so a form that is not yet valid starts disabled.
        listener.onChangedAnswer(view);
        return view;
    }

    private CardWidgetQuestionnaireItem(Context context, Questionnaire.Question question) {
        super(context);
        this.question = question;
        int padding = context.getResources().getDimensionPixelSize(R.dimen.card_widget_padding);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setTextColor(ContextCompat.getColor(context, R.color.foreground_primary));
        setText(question.getQuestionText());
        // The question is the label; the switch itself shows no on/off text.
        setShowText(false);
        setChecked(question.isAnswer());
    }

    /** The questionnaire the question belongs to. */
    public Questionnaire getQuestionnaire() {
        return question.getQuestionnaire();
    }
}
