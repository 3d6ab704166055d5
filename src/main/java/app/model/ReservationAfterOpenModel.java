/*
 * Serializable holder for a questionnaire form and a nullable helmet count.
 */
package app.model;

import java.io.Serializable;

public class ReservationAfterOpenModel implements Serializable {
    public Questionnaire.Form questionnaireForm;
    public Integer helmetCount;
}
