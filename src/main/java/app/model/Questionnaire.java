package app.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Yes/no questions the user answers before going on, read from JSON such as
 * {"questions":[{"key":"isVehicleClean","questionText":"…","correctAnswer":true,
 * "defaultAnswer":false,"errorRationale":"…"}]}. Every question starts at its default answer.
 */
public class Questionnaire implements Serializable {

    private List<Question> questions = new ArrayList<>();

    public static Questionnaire fromJSON(JsonObject json) {
        Questionnaire questionnaire = new Gson().fromJson(json, Questionnaire.class);
        questionnaire.resetForm();
        return questionnaire;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public int getQuestionCount() {
        return questions.size();
    }

    /**
     * True when every question holds its correct answer; an empty questionnaire is valid.
     */
    public boolean isAllAnsweredValid() {
        for (Question question : questions) {
            if (!question.isAnsweredValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The rationale of the first question that holds a wrong answer; null when all are right.
     */
    public String getErrorRationale() {
        for (Question question : questions) {
            if (!question.isAnsweredValid()) {
                return question.errorRationale;
            }
        }
        return null;
    }

    /**
     * A snapshot of the answers by question key.
     */
    public Form getForm() {
        Form form = new Form();
        for (Question question : questions) {
            form.put(question.key, question.answer);
        }
        return form;
    }

    public void resetForm() {
        for (Question question : questions) {
            question.answer = question.defaultAnswer;
            question.questionnaire = this;
        }
    }

    public static class Question implements Serializable {
        private String key;
        private String questionText;
        private boolean correctAnswer;
        private boolean defaultAnswer;
        private String errorRationale;
        private boolean answer;
        private transient Questionnaire questionnaire;

        public Questionnaire getQuestionnaire() {
            return questionnaire;
        }

        public String getQuestionText() {
            return questionText;
        }

        public boolean isAnswer() {
            return answer;
        }

        public void setAnswer(boolean answer) {
            this.answer = answer;
        }

        boolean isAnsweredValid() {
            return answer == correctAnswer;
        }
    }

    /**
     * Answers by question key, as sent with the reservation requests.
     */
    public static class Form extends HashMap<String, Boolean> {
    }

    /**
     * Lets Gson build questionnaires with their answers set to the defaults.
     */
    public static class QuestionnaireDeserializer implements JsonDeserializer<Questionnaire> {
        @Override
        public Questionnaire deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return fromJSON(json.getAsJsonObject());
        }
    }
}
