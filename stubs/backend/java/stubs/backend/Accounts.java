package stubs.backend;

import static stubs.backend.FleetBackend.V3;
import static stubs.backend.FleetBackend.V4;
import static stubs.backend.FleetBackend.envelope;
import static stubs.backend.FleetBackend.integer;
import static stubs.backend.FleetBackend.nowSeconds;
import static stubs.backend.FleetBackend.obj;
import static stubs.backend.FleetBackend.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.FleetBackend.Fail;
import stubs.backend.FleetBackend.Reply;
import stubs.backend.FleetBackend.Req;

/** Part of the fleet backend stand-in: users and customers, e-mailed login codes, v3 and v4 access tokens, verification uploads and tracked events. */
final class Accounts {

    private record Token(int userId, boolean v4, long expiresAt) {
    }

    private final FleetBackend backend;
    private final List<JsonObject> users;
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<Integer, String> codes = new HashMap<>();
    final Map<String, String> mails = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    final List<JsonObject> events = new ArrayList<>();
    /** Lifetime of v4 tokens; v3 tokens last until logout. */
    long tokenLifetimeMillis = Long.getLong("fleet.tokenLifetimeSeconds", 900L) * 1000;

    Accounts(FleetBackend backend, JsonObject seed) {
        this.backend = backend;
        users = FleetBackend.list(seed, "users");
        backend.on("POST", V3 + "users/login", this::login);
        backend.on("GET", V3 + "users/me", r -> publicUser(r, user(userId(r)), null));
        backend.on("POST", V3 + "users/logout", r -> {
            int id = userId(r);
            tokens.values().removeIf(t -> t.userId == id);
            return publicUser(r, user(id), null);
        });
        backend.on("GET", V3 + "users/{userId}", r -> publicUser(r, user(owner(r)), null));
        backend.on("POST", V4 + "auth/login", r -> envelope("OK", obj("token", issue(userId(r), true))));
        backend.on("POST", V4 + "auth/refresh-token", r -> {
            // Any known token, even an expired one, buys a new v4 token; an old v4 token is used up.
            Token token = tokens.get(String.valueOf(r.bearer()));
            if (token == null) throw new Fail(401, "error.invalidToken", "Please log in again");
            if (token.v4) tokens.remove(r.bearer());
            return envelope("OK", obj("token", issue(token.userId, true)));
        });
        backend.on("POST", V4 + "customers", r -> new Reply(201, envelope("CREATED", publicUser(r, register(r.json()), null))));
        backend.on("POST", V3 + "uploadVerificationData", this::uploadVerification);
        backend.on("POST", V3 + "tracking/events", r -> {
            JsonObject body = r.json();
            if (string(body, "eventName").isEmpty()) throw new Fail(400, "eventName", "Name the event");
            events.add(obj("eventId", events.size() + 1, "userId", caller(r), "eventName", string(body, "eventName"), "data", body.get("data"), "time", nowSeconds()));
            return new Reply(201, events.get(events.size() - 1));
        });
    }

    /** Both recordings as Base64; the user's video verification is pending from then on. */
    private Object uploadVerification(Req r) {
        JsonObject user = user(userId(r)), body = r.json();
        Map<String, Integer> sizes = new LinkedHashMap<>();
        for (String part : List.of("driversLicense", "faceVerification")) {
            try {
                sizes.put(part, Base64.getMimeDecoder().decode(string(body, part)).length);
            } catch (IllegalArgumentException e) {
                sizes.put(part, 0);
            }
            if (sizes.get(part) == 0) throw new Fail(400, part, "The " + part + " recording is missing");
        }
        user.addProperty("verification", "pending");
        user.add("verificationUpload", obj("sizes", sizes, "time", nowSeconds()));
        return publicUser(r, user, null);
    }

    /**
     * Basic credentials and an "mfa-token": without a code the answer is code 900001 and a new code
     * goes out by e-mail; a wrong code is refused; with the right one, the user and a v3 token.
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
            return publicUser(r, user, issue(id, false));
        }
        if (pending != null && !given.isEmpty()) throw new Fail(401, "login.mfa.wrongCode", "The login code is not right");
        codes.put(id, String.format("%06d", random.nextInt(1_000_000)));
        mails.put(email, "Your login code is " + codes.get(id));
        send(email, mails.get(email));
        return obj("code", 900001, "error", "We sent a login code to " + email, "key", "login.mfa.codeSent");
    }

    /** A new user from e-mail, password and optional promotion code, language, location, name and phone. */
    JsonObject register(JsonObject body) {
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
        for (String name : List.of("firstName", "lastName", "mobilePhone")) {
            if (!string(body, name).isEmpty()) user.addProperty(name, string(body, name));
        }
        users.add(user);
        return user;
    }

    /** The user of the request's bearer token. */
    int userId(Req r) {
        Token token = tokens.get(String.valueOf(r.bearer()));
        if (token == null) throw new Fail(401, "error.unauthorized", "Please log in");
        if (token.expiresAt < System.currentTimeMillis()) throw new Fail(401, "error.tokenExpired", "Your session has expired");
        return token.userId;
    }

    /** The user of a valid bearer token, or null. */
    Integer caller(Req r) {
        return holder(r.bearer());
    }

    /** The user a valid token belongs to, or null. */
    Integer holder(String accessToken) {
        Token token = tokens.get(String.valueOf(accessToken));
        return token == null || token.expiresAt < System.currentTimeMillis() ? null : token.userId;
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

    boolean isBlocked(JsonObject user) {
        return user.has("isBlocked") && user.get("isBlocked").getAsBoolean();
    }

    /** A new v3 token for the user, as after a login. */
    String issueV3(int userId) {
        return issue(userId, false);
    }

    /** Gives the account of the address a new random password and mails it; false for an unknown address. */
    boolean resetPassword(String email) {
        JsonObject user = byEmail(email);
        if (user == null) return false;
        byte[] bytes = new byte[5];
        random.nextBytes(bytes);
        user.addProperty("password", "Lf-" + HexFormat.of().formatHex(bytes));
        mails.put(string(user, "email"), "Your new password is " + string(user, "password"));
        send(string(user, "email"), mails.get(string(user, "email")));
        return true;
    }

    void send(String to, String text) {
        mails.put(to.toLowerCase(), text);
        FleetBackend.log("message to " + to + ": " + text);
    }

    private JsonObject byEmail(String email) {
        return users.stream().filter(u -> string(u, "email").equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    /** The code a user shares: the first name in capitals (RIDER without one) and the user id. */
    private String referralCode(JsonObject user) {
        return (string(user, "firstName").isEmpty() ? "RIDER" : string(user, "firstName").toUpperCase()) + integer(user, "userId");
    }

    /** The user whose referral code this is (any case), else null. */
    JsonObject byReferralCode(String code) {
        return users.stream().filter(u -> referralCode(u).equalsIgnoreCase(code)).findFirst().orElse(null);
    }

    private String issue(int userId, boolean v4) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = (v4 ? "v4." : "v3.") + HexFormat.of().formatHex(bytes);
        tokens.put(token, new Token(userId, v4, v4 ? System.currentTimeMillis() + tokenLifetimeMillis : Long.MAX_VALUE));
        return token;
    }

    /**
     * The user as the apps read it: the stored fields without the password, plus the server time,
     * the consents, the active reservation, the account and verification states and defaults.
     */
    JsonObject publicUser(Req r, JsonObject user, String accessToken) {
        JsonObject out = user.deepCopy();
        int id = integer(user, "userId");
        out.remove("password");
        out.remove("verification");
        if (accessToken != null) out.addProperty("accessToken", accessToken);
        JsonObject active = backend.rentals.activeOf(id);
        String verification = user.has("verification") ? string(user, "verification") : "not_enrolled";
        List<String> states = new ArrayList<>();
        if (string(user, "firstName").isEmpty() || string(user, "mobilePhone").isEmpty()) states.add("registration_incomplete");
        states.add("video_verification_" + verification);
        boolean blocked = isBlocked(user), unpaid = !backend.catalog.hasPaymentMethod(id);
        int locationId = user.has("locationId") ? integer(user, "locationId") : backend.catalog.defaultLocationId();
        out.asMap().putAll(obj("currentTime", nowSeconds(), "customerConsents", user.has("customerConsents") ? user.get("customerConsents") : new JsonArray(),
                "reservationId", active == null ? 0 : active.get("reservationId"), "vehicleCountActive", active == null ? 0 : 1,
                "locationId", locationId, "tariff", user.has("tariff") ? user.get("tariff") : 0, "isBlocked", blocked,
                "isAccountActive", !blocked, "isActive", !blocked, "blockReasonDescription", blocked ? string(user, "blockReasonDescription") : "",
                "isDriverLicenceVerified", verification.equals("approved"), "isVerificationPending", verification.equals("pending"),
                "verificationStates", String.join(" ", states), "bonusMeters", user.has("bonusMeters") ? user.get("bonusMeters") : 0,
                "referralCode", referralCode(user),
                "userReference", String.format("C%06d", integer(user, "customerId")), "paymentAuthorizationRequired", unpaid,
                "paymentAuthorizationUrl", unpaid ? r.base() + "/web/" + backend.catalog.languageCode(string(user, "languageId")) + "/custom?locationId=" + locationId : null,
                "addresses", user.has("addresses") ? user.get("addresses") : new JsonArray()).asMap());
        return out;
    }
}
