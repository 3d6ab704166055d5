package stubs.backend;

import static stubs.backend.FleetBackend.V3;
import static stubs.backend.FleetBackend.V4;
import static stubs.backend.FleetBackend.envelope;
import static stubs.backend.FleetBackend.obj;
import static stubs.backend.FleetBackend.string;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.FleetBackend.Fail;
import stubs.backend.FleetBackend.Reply;
import stubs.backend.FleetBackend.Req;

/** Users and customers, e-mailed login codes, and v3 and v4 access tokens. */
final class Accounts {

    private record Token(int userId, boolean v4, long expiresAt) {
    }

    private final FleetBackend backend;
    private final List<JsonObject> users;
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<Integer, String> codes = new HashMap<>();
    final Map<String, String> mails = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** Lifetime of v4 tokens; v3 tokens last until logout. */
    long tokenLifetimeMillis = Long.getLong("fleet.tokenLifetimeSeconds", 900L) * 1000;

    Accounts(FleetBackend backend, JsonObject seed) {
        this.backend = backend;
        users = FleetBackend.list(seed, "users");
        backend.on("POST", V3 + "users/login", this::login);
        backend.on("GET", V3 + "users/me", r -> publicUser(user(userId(r)), null));
        backend.on("POST", V3 + "users/logout", r -> {
            int id = userId(r);
            tokens.values().removeIf(t -> t.userId == id);
            return publicUser(user(id), null);
        });
        backend.on("GET", V3 + "users/{userId}", r -> publicUser(user(owner(r)), null));
        backend.on("POST", V4 + "auth/login", r -> envelope("OK", obj("token", issue(userId(r), true))));
        backend.on("POST", V4 + "auth/refresh-token", r -> {
            // Any known token, even an expired one, buys a new v4 token; an old v4 token is used up.
            Token token = tokens.get(String.valueOf(r.bearer()));
            if (token == null) throw new Fail(401, "error.invalidToken", "Please log in again");
            if (token.v4) tokens.remove(r.bearer());
            return envelope("OK", obj("token", issue(token.userId, true)));
        });
        backend.on("POST", V4 + "customers", this::createCustomer);
    }

    /**
     * Basic credentials and an "mfa-token": without the right code the answer is code 900001 and,
     * unless a wrong code was given, a new code goes out by e-mail; with it, the user and a v3 token.
     */
    private Object login(Req r) {
        String[] credentials = r.basic();
        JsonObject user = credentials == null ? null : byEmail(credentials[0]);
        if (user == null || !string(user, "password").equals(credentials[1])) {
            throw new Fail(401, "error.invalidCredentials", "Wrong e-mail address or password");
        }
        int id = user.get("userId").getAsInt();
        String given = string(r.json(), "mfa-token"), pending = codes.get(id), email = string(user, "email");
        if (given.equals(pending)) {
            codes.remove(id);
            return publicUser(user, issue(id, false));
        }
        if (pending != null && !given.isEmpty()) return obj("code", 900001, "error", "The login code is not right", "key", "login.mfa.wrongCode");
        codes.put(id, String.format("%06d", random.nextInt(1_000_000)));
        mails.put(email, "Your login code is " + codes.get(id));
        send(email, mails.get(email));
        return obj("code", 900001, "error", "We sent a login code to " + email, "key", "login.mfa.codeSent");
    }

    private Object createCustomer(Req r) {
        JsonObject body = r.json();
        String email = string(body, "email").toLowerCase(), promo = string(body, "promoCode"), language = string(body, "languageId");
        JsonObject promotion = promo.isEmpty() ? null : backend.catalog.promotion(promo);
        Map<String, String> problems = new LinkedHashMap<>();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) problems.put("email", "Enter a valid e-mail address");
        else if (byEmail(email) != null) problems.put("email", "There is an account for " + email + " already");
        if (string(body, "password").length() < 8) problems.put("password", "The password needs at least 8 characters");
        if (!promo.isEmpty() && promotion == null) problems.put("promoCode", "The promotion code " + promo + " is not valid");
        if (!language.isEmpty() && !backend.catalog.isActiveLanguage(language)) problems.put("languageId", "Language " + language + " is not offered");
        if (!problems.isEmpty()) throw new Fail(400, problems);
        if (promotion != null) backend.catalog.redeem(promotion);
        JsonObject user = obj("userId", users.size() + 1, "customerId", 9001 + users.size(), "email", email,
                "password", string(body, "password"), "languageId", language.isEmpty() ? "1" : language, "locationId", body.get("locationId"));
        users.add(user);
        return new Reply(201, envelope("CREATED", publicUser(user, null)));
    }

    /** The user of the request's bearer token. */
    int userId(Req r) {
        Token token = tokens.get(String.valueOf(r.bearer()));
        if (token == null) throw new Fail(401, "error.unauthorized", "Please log in");
        if (token.expiresAt < System.currentTimeMillis()) throw new Fail(401, "error.tokenExpired", "Your session has expired");
        return token.userId;
    }

    /** The user of the token, who must be the one the path's userId names. */
    int owner(Req r) {
        int id = userId(r);
        if (r.id("userId") != id) throw new Fail(403, "error.forbidden", "This belongs to another user");
        return id;
    }

    JsonObject user(int id) {
        return users.get(id - 1);
    }

    void send(String to, String text) {
        FleetBackend.log("message to " + to + ": " + text);
    }

    private JsonObject byEmail(String email) {
        return users.stream().filter(u -> string(u, "email").equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    private String issue(int userId, boolean v4) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = (v4 ? "v4." : "v3.") + HexFormat.of().formatHex(bytes);
        tokens.put(token, new Token(userId, v4, v4 ? System.currentTimeMillis() + tokenLifetimeMillis : Long.MAX_VALUE));
        return token;
    }

    private static JsonObject publicUser(JsonObject user, String accessToken) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        if (accessToken != null) out.addProperty("accessToken", accessToken);
        return out;
    }
}
