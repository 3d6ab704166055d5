package app.api.wunder;

import app.api.PaymentGateway;

/**
 * A payment gateway as listed by the v4 config endpoint; Gson fills it.
 */
public class WunderPaymentGateway implements PaymentGateway {

    private long id;

    private String name;

    private String apiKey;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getApiKey() {
        return apiKey;
    }
}
