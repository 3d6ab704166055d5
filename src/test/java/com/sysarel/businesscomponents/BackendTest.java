package com.sysarel.businesscomponents;

import static org.junit.Assert.assertEquals;

import com.sysarel.fleetapi.api.FleetAPI;
import com.sysarel.fleetapi.configuration.ApiConfiguration;
import com.sysarel.fleetapi.configuration.ApiConfiguration.ApiVersion;
import com.sysarel.fleetapi.configuration.Credential.AuthenticationType;
import com.sysarel.fleetapi.di.ApiInjector;
import com.sysarel.fleetapi.model.UserAuth;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;

import stubs.backend.FleetBackend;

/** A fresh backend stand-in on port 8089 and a host activity for every test. */
public abstract class BackendTest {

    static final String MARA = "mara.keller@example.org", JONAS = "jonas.brandt@example.org";
    FleetBackend backend;
    HostActivity activity;

    @Before
    public void startBackend() throws Exception {
        backend = FleetBackend.start(8089);
        ApiInjector.INSTANCE.init(null, "mobile");
        activity = HostActivity.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Sets the Basic credentials for v3, as the login panel does before the e-mail code dialog. */
    static void credentials(String email, String password) {
        ApiConfiguration.INSTANCE.setAuthentication(ApiVersion.VERSION_3, AuthenticationType.BASIC,
                Base64.getEncoder().encodeToString((email + ":" + password).getBytes(StandardCharsets.UTF_8)));
    }

    /** Logs in with the e-mailed code and keeps both tokens, as UserDataProvider does. */
    UserAuth login(String email, String password) {
        credentials(email, password);
        FleetAPI api = new FleetAPI();
        assertEquals(Integer.valueOf(900001), api.getUserAuth().loginV3andV4("").blockingGet().getUser().getCode());
        UserAuth auth = api.getUserAuth().loginV3andV4(backend.lastMail(email).replaceAll("\\D", "")).blockingGet();
        ApiConfiguration.INSTANCE.setAuthentication(ApiVersion.VERSION_3, AuthenticationType.BEARER, auth.getUser().getAccessToken());
        ApiConfiguration.INSTANCE.setAuthentication(auth.getAuth().getToken());
        return auth;
    }
}
