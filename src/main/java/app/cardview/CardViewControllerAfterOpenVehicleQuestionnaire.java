/*
 * Shows the after-open vehicle questions as a scrollable list ending in a continue button, and
 * keeps that button's caption and enabled state in step with whether every answer is valid. Each
 * question widget reports changes back through onChangedAnswer, and the button moves the sequence
 * to its next step. The controller counts as skipped when there is no questionnaire or it has no
 * questions.
 */
package app.cardview;

import android.view.View;

import app.R;
import app.model.Questionnaire;

public class CardViewControllerAfterOpenVehicleQuestionnaire extends CardViewControllerBaseSequenceable implements CardWidgetQuestionnaireItem.Listener {

    /**
     * Read once in the constructor; isSkipped treats a null value as a reason to skip this step.
     */
    private Questionnaire questionnaire;
    private CardWidgetButton continueButton;

    public CardViewControllerAfterOpenVehicleQuestionnaire(CardFragment fragment, CardViewModel model, CardFragment.NavigationStackItem sequenceHandler) {
        super(fragment, model, sequenceHandler);
        questionnaire = model.getAfterOpenCarQuestions();
    }

    @Override
    protected void onCreateDisplayItems(CardContentComposer composer) {
        composer.addWidget(new CardWidgetSpace(context));
        composer.addScrollView(scrollView -> {
            for (Questionnaire.Question question : questionnaire.getQuestions()) {
                scrollView.addWidget(
                        CardWidgetQuestionnaireItem.createView(context, question, this)
                );
            }

            continueButton = CardWidgetButton.createView(context);
            continueButton.setCaption(textProvider.getStr(R.string.card_after_open_check_cancel_alert_button_continue));
            continueButton.setOnClickListener(this::onClickNext);
            scrollView.addWidget(continueButton);
        });
    }

    private void onClickNext(View view) {
        requestNext();
    }

    @Override
    public void onChangedAnswer(CardWidgetQuestionnaireItem item) {
        // An answer can change before the button has been built or after onDestroy cleared it, and
        // the update is dropped in both cases.
        if(continueButton == null) { return; }
        boolean isEnabled = questionnaire.isAllAnsweredValid();
        if(!isEnabled) {
            // While any answer is invalid, the button shows the questionnaire's error text in
            // place of the continue caption and stays disabled.
            continueButton.setCaption(questionnaire.getErrorRationale());
        } else {
            continueButton.setCaption(textProvider.getStr(R.string.card_after_open_check_cancel_alert_button_continue));
        }
        continueButton.setEnabled(isEnabled);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        continueButton = null;
    }

    @Override
    public boolean isSkipped() {
        if(questionnaire == null)
            return true;
        return questionnaire.getQuestionCount() == 0;
    }
}
