/*
 * Shows the after-rental questions under a back button and gates a continue button on whether all
 * answers are valid, passing button updates through a replaying subject. The button is pushed into
 * continueButtonPublishSubject once it is built. Each answer change subscribes to that subject, so
 * its update runs as soon as a button is available. Subscriptions are collected in
 * compositeDisposable and disposed in onDestroy, and the activity indicator is told to watch
 * requests to the reservation-end URL.
 */
package app.cardview;

import app.R;
import app.model.Questionnaire;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import timber.log.Timber;

public class CardViewControllerAfterRentalQuestionnaire extends CardViewControllerBaseSequenceable implements CardWidgetQuestionnaireItem.Listener {

    private Questionnaire questionnaire;
    private CardWidgetButton continueButton;
    /**
     * A BehaviorSubject replays its latest button to each new subscriber, so a change reported
     * before the scroll view is built waits until onNext supplies the button.
     */
    private BehaviorSubject<CardWidgetButton> continueButtonPublishSubject = BehaviorSubject.create();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public CardViewControllerAfterRentalQuestionnaire(CardFragment fragment, CardViewModel model, CardFragment.NavigationStackItem sequenceHandler) {
        super(fragment, model, sequenceHandler);
        questionnaire = model.getAfterRentalQuestions();
    }

    @Override
    protected void onCreateDisplayItems(CardContentComposer composer) {
        // The split view holds only the back button, placed in slot 0.
        composer.addWidget(composer.createSplitView(view -> {
            view.setItem(
                    CardWidgetNavigationButton.createView(context, getFragment(), CardWidgetNavigationButton.Mode.BACK),
                    0);
        }));

        composer.addScrollView(scrollView -> {
            for (Questionnaire.Question question : questionnaire.getQuestions()) {
                scrollView.addWidget(
                        CardWidgetQuestionnaireItem.createView(context, question, this)
                );
            }

            continueButton = CardWidgetButton.createView(context);
            continueButton.setCaption(textProvider.getStr(R.string.card_after_open_check_cancel_alert_button_continue));
            continueButton.setOnClickListener(view -> requestNext());
            scrollView.addWidget(continueButton);

            // Publishes the freshly built button to every current and future subscriber.
            continueButtonPublishSubject.onNext(continueButton);
        });

        getActivityIndicatorController().setUrlSignatureToMonitor(R.string.url_sub_reservation_end);
    }

    @Override
    public void onChangedAnswer(CardWidgetQuestionnaireItem item) {
        // Each call adds a new subscription that stays live until onDestroy, so every later onNext
        // of a button also reruns all of these subscriptions.
        compositeDisposable.add(continueButtonPublishSubject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(continueButton1 -> {
                    // Validity is read from the questionnaire that the reporting item belongs to,
                    // not from the field set in the constructor.
                    Questionnaire itemQuestionnaire = item.getQuestionnaire();
                    boolean isEnabled = itemQuestionnaire.isAllAnsweredValid();
                    if (!isEnabled) {
                        continueButton.setCaption(itemQuestionnaire.getErrorRationale());
                    } else {
                        continueButton.setCaption(textProvider.getStr(R.string.card_after_open_check_cancel_alert_button_continue));
                    }
                    continueButton.setEnabled(isEnabled);
                }, Timber::e));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        continueButton = null;
        compositeDisposable.dispose();
    }

    @Override
    public boolean isSkipped() {
        if(questionnaire == null)
            return true;
        return questionnaire.getQuestionCount() == 0;
    }
}
