package app.api.wunder;

import app.api.PaymentGateway;

/**
 * A payment gateway as listed by the v4 config endpoint; Gson fills it.
 */
public class WunderPaymentGateway implements PaymentGateway {

    private String name;

    @Override
    public String getName() {
        return name;
    }
}
