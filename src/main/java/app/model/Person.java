package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Name and e-mail of a user. Gson reads it from the same user JSON as UserAccount.
 */
public class Person implements Serializable {

    private String firstName;
    private String lastName;
    @SerializedName("email")
    private String emailAddress;

    public Person(String firstName, String lastName, String emailAddress) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.emailAddress = emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
