/*
 * Serves the catalogue parts of the fleet API from the seed JSON: its constructor registers a
 * handler with the backend for each path, covering territories, languages, promotion-code
 * validation, payment gateways and methods, add-on types, routes, locations with their terms,
 * terms acceptance, service notifications and points of interest. Seed lists are read through
 * all(), while payment methods and promotion-code use counts are held in this object's fields
 * between requests. Handlers that need a user call backend.accounts.userId, which fails with 401
 * without a valid token. Accounts in turn calls promotion, redeem, hasPaymentMethod, languageCode,
 * isActiveLanguage and defaultLocationId.
 */
package stubs.backend;

import static stubs.backend.FleetBackend.DIRECTIONS;
import static stubs.backend.FleetBackend.V3;
import static stubs.backend.FleetBackend.V4;
import static stubs.backend.FleetBackend.distance;
import static stubs.backend.FleetBackend.envelope;
import static stubs.backend.FleetBackend.integer;
import static stubs.backend.FleetBackend.num;
import static stubs.backend.FleetBackend.obj;
import static stubs.backend.FleetBackend.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.FleetBackend.Fail;
import stubs.backend.FleetBackend.Reply;
import stubs.backend.FleetBackend.Req;

/**
 * Part of the fleet backend stand-in: territories, languages, promotion codes, payment gateways and methods, add-on types, directions,
 * locations with their terms and the consents to them, service notifications and points of interest.
 */
final class Catalog {

    private final FleetBackend backend;
    private final JsonObject seed;
    private final Map<String, Integer> promotionUses = new HashMap<>();
    private final List<JsonObject> paymentMethods;
    private final SecureRandom random = new SecureRandom();

    Catalog(FleetBackend backend, JsonObject seed) {
        this.backend = backend;
        this.seed = seed;
        paymentMethods = all("paymentMethods");
        backend.on("GET", V3 + "territories", r -> seed.get("territories"));
        backend.on("GET", V3 + "territories/incentives", r -> all("territories").stream()
                .filter(t -> t.has("triggers") && !t.getAsJsonArray("triggers").isEmpty()).toList());
        backend.on("GET", V4 + "languages", r -> envelope("OK", all("languages").stream().filter(l -> l.get("active").getAsBoolean()).toList()));
        backend.on("POST", V4 + "promotion-codes/validate", this::validate);
        backend.on("GET", V4 + "config/payment-gateways", r -> envelope("OK", seed.get("paymentGateways")));
        // The app's card registration asks for the setup without a token; the card is tied to the
        // user when the payment method is posted.
        backend.on("GET", V4 + "config/payment-gateways/stripe/setup", r -> envelope("OK", obj("clientSecret", "seti_" + hex(8) + "_secret_" + hex(12))));
        backend.on("GET", V4 + "payment-methods", r -> {
            int userId = backend.accounts.userId(r);
            return envelope("OK", paymentMethods.stream().filter(m -> m.get("userId").getAsInt() == userId).toList());
        });
        backend.on("POST", V4 + "payment-methods", this::addPaymentMethod);
        backend.on("GET", V4 + "addon-types", r -> envelope("OK", all("addonTypes").stream().map(type -> {
            JsonObject out = type.deepCopy();
            out.add("addons", FleetBackend.GSON.toJsonTree(all("addons").stream()
                    .filter(a -> a.get("addonTypeId").equals(type.get("addonTypeId")) && !a.has("hideFromCustomer")).toList()));
            return out;
        }).toList()));
        backend.on("GET", DIRECTIONS + "route/{coordinates}", this::route);
        backend.on("GET", V3 + "locations", r -> all("locations").stream().map(l -> location(r, l)).toList());
        backend.on("POST", V3 + "terms/{versionId}/locations/{locationId}/accept", this::acceptTerms);
        backend.on("GET", V3 + "serviceNotifications", this::notifications);
        backend.on("GET", V3 + "pointsOfInterest", r -> all("pointsOfInterest").stream().map(p -> obj("title", p.get("title"),
                "address", addressAt(num(p, "lat"), num(p, "lon")), "description", p.get("description"),
                "detailImageUrl", image(r, p), "lat", p.get("lat"), "lon", p.get("lon"))).toList());
    }

    /** A location with its image and the latest terms per language, each with the page that shows it. */
    private JsonObject location(Req r, JsonObject location) {
        JsonObject out = location.deepCopy();
        out.remove("terms");
        out.remove("color");
        out.addProperty("imageURL", image(r, location));
        out.add("latestTerms", FleetBackend.GSON.toJsonTree(FleetBackend.list(location, "terms").stream().map(t -> obj(
                "templateVersionId", t.get("templateVersionId"), "templateLanguageCode", t.get("languageCode"),
                "templateLanguageId", all("languages").stream().filter(l -> string(l, "code").equals(string(t, "languageCode"))).findFirst().orElseThrow().get("languageId"),
                "templateVersionCreatedAt", LocalDate.parse(string(t, "createdAt")).atStartOfDay().toEpochSecond(ZoneOffset.UTC),
                "termsReleaseId", t.get("termsReleaseId"), "content", t.get("content"),
                "frontendUrl", r.base() + "/web/terms?locationId=" + location.get("locationId") + "&languageId=" + string(t, "languageCode"))).toList()));
        return out;
    }

    /** The generated placeholder picture in the item's colour, or null without one. */
    static String image(Req r, JsonObject item) {
        return item.has("color") ? r.base() + "/web/images/" + string(item, "color") + ".png" : null;
    }

    JsonObject location(long id) {
        return all("locations").stream().filter(l -> integer(l, "locationId") == id).findFirst()
                .orElseThrow(() -> new Fail(404, "error.locationNotFound", "Location " + id + " not found"));
    }

    int defaultLocationId() {
        return all("locations").stream().filter(l -> integer(l, "isDefault") == 1).findFirst().orElseThrow().get("locationId").getAsInt();
    }

    /** The location nearest to the position. */
    int locationAt(double lat, double lon) {
        return all("locations").stream().min(Comparator.comparingDouble(l -> distance(lat, lon, num(l, "lat"), num(l, "lon"))))
                .orElseThrow().get("locationId").getAsInt();
    }

    /** The street nearest to the position. */
    JsonObject streetAt(double lat, double lon) {
        return all("streets").stream().min(Comparator.comparingDouble(s -> distance(lat, lon, num(s, "lat"), num(s, "lon")))).orElseThrow();
    }

    private String addressAt(double lat, double lon) {
        JsonObject street = streetAt(lat, lon);
        return string(street, "address") + ", " + string(street, "zipCode") + " " + string(seed, "city");
    }

    /** Records the user's consent to a terms version for a location, replacing one in the same language. */
    private Object acceptTerms(Req r) {
        JsonObject user = backend.accounts.user(backend.accounts.userId(r)), location = location(r.id("locationId"));
        JsonObject terms = all("locations").stream().flatMap(l -> FleetBackend.list(l, "terms").stream())
                .filter(t -> integer(t, "templateVersionId") == r.id("versionId")).findFirst()
                .orElseThrow(() -> new Fail(404, "error.termsNotFound", "No terms version " + r.vars.get("versionId")));
        if (!user.has("customerConsents")) user.add("customerConsents", new JsonArray());
        JsonArray consents = user.getAsJsonArray("customerConsents");
        consents.asList().removeIf(c -> c.getAsJsonObject().get("locationId").equals(location.get("locationId"))
                && string(c.getAsJsonObject(), "templateLanguageCode").equals(string(terms, "languageCode")));
        consents.add(obj("locationId", location.get("locationId"), "templateVersionId", terms.get("templateVersionId"),
                "templateLanguageCode", terms.get("languageCode")));
        return backend.accounts.publicUser(r, user, null);
    }

    /** Unexpired notifications for everyone, and those for the caller's location. */
    private Object notifications(Req r) {
        Integer caller = backend.accounts.caller(r);
        JsonObject user = caller == null ? null : backend.accounts.user(caller);
        int locationId = user == null ? -1 : user.has("locationId") ? integer(user, "locationId") : defaultLocationId();
        return all("serviceNotifications").stream().filter(n -> !LocalDate.parse(string(n, "validUntil")).isBefore(LocalDate.now())
                        && (!n.has("locationId") || integer(n, "locationId") == locationId))
                .map(n -> obj("notificationId", n.get("notificationId"), "title", n.get("title"), "message", n.get("message"),
                        "imageURL", image(r, n), "destinationURL", string(n, "destinationURL").replace("{base}", r.base()))).toList();
    }

    String languageCode(String languageId) {
        return all("languages").stream().filter(l -> string(l, "languageId").equals(languageId)).findFirst().map(l -> string(l, "code")).orElse("en");
    }

    /** The id of the active language with the code, or "" when none is offered. */
    String languageId(String code) {
        return all("languages").stream().filter(l -> string(l, "code").equals(code) && l.get("active").getAsBoolean()).findFirst()
                .map(l -> string(l, "languageId")).orElse("");
    }

    boolean hasPaymentMethod(int userId) {
        return paymentMethods.stream().anyMatch(m -> m.get("userId").getAsInt() == userId);
    }

    private List<JsonObject> all(String name) {
        return FleetBackend.list(seed, name);
    }

    boolean isActiveLanguage(String languageId) {
        return all("languages").stream().anyMatch(l -> string(l, "languageId").equals(languageId) && l.get("active").getAsBoolean());
    }

    JsonObject addon(int id) {
        return all("addons").stream().filter(a -> a.get("addonId").getAsInt() == id).findFirst().orElseThrow();
    }

    /**
     * The promotion code (any case) while it is unexpired and not used up, else a user's referral
     * code with the referral plans, else null.
     */
    JsonObject promotion(String code) {
        return all("promotionCodes").stream().filter(p -> string(p, "code").equalsIgnoreCase(code.trim())
                && !LocalDate.parse(string(p, "validUntil")).isBefore(LocalDate.now())
                && promotionUses.getOrDefault(string(p, "code"), 0) < p.get("maxUses").getAsInt()).findFirst()
                .orElseGet(() -> backend.accounts.byReferralCode(code.trim()) == null ? null
                        : obj("code", code.trim().toUpperCase(), "plans", seed.get("referralPlans")));
    }

    void redeem(JsonObject promotion) {
        promotionUses.merge(string(promotion, "code"), 1, Integer::sum);
    }

    private Object validate(Req r) {
        String code = string(r.json(), "promotionCode");
        if (code.isEmpty()) throw new Fail(400, Map.of("promotionCode", "Enter a promotion code"));
        JsonObject promotion = promotion(code);
        if (promotion == null) return envelope("OK", obj("valid", false));
        JsonArray plans = promotion.getAsJsonArray("plans").deepCopy();
        plans.forEach(p -> p.getAsJsonObject().addProperty("planDescription", describe(p.getAsJsonObject())));
        JsonObject location = promotion.has("locationId") ? obj("locationId", promotion.get("locationId")) : null;
        return envelope("OK", obj("valid", true, "plans", plans, "linkedLocation", location));
    }

    /** "Title: one-time fee of 9.00 EUR, 5.00 EUR credit, 15% off every rental", from the plan's values. */
    private String describe(JsonObject plan) {
        String currency = " " + string(seed, "currencyCode");
        List<String> parts = new ArrayList<>();
        if (plan.has("nonrecurringFee")) parts.add("one-time fee of " + string(plan, "nonrecurringFee") + currency);
        if (plan.has("bonusCredit")) parts.add(string(plan, "bonusCredit") + currency + " credit");
        if (plan.has("discountPercentage")) parts.add(string(plan, "discountPercentage") + "% off every rental");
        return string(plan, "planTitle") + ": " + String.join(", ", parts);
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return HexFormat.of().formatHex(value);
    }

    private Object addPaymentMethod(Req r) {
        int userId = backend.accounts.userId(r);
        JsonObject body = r.json();
        JsonObject gateway = all("paymentGateways").stream().filter(g -> string(g, "id").equals(string(body, "gatewayId"))).findFirst().orElse(null);
        String token = string(body, body.has("token") ? "token" : "paymentGatewaySource");
        Map<String, String> problems = new LinkedHashMap<>();
        if (gateway == null) problems.put("gatewayId", "Unknown payment gateway " + string(body, "gatewayId"));
        if (token.length() < 4) problems.put("token", "The payment token is missing");
        if (!problems.isEmpty()) throw new Fail(400, problems);
        boolean first = paymentMethods.stream().noneMatch(m -> m.get("userId").getAsInt() == userId);
        JsonObject method = obj("id", paymentMethods.size() + 1, "userId", userId, "gatewayId", gateway.get("id"), "name", gateway.get("name"),
                "title", string(gateway, "name") + " •••• " + token.substring(token.length() - 4),
                "paymentType", body.has("paymentType") ? body.get("paymentType") : 1, "isDefault", first ? 1 : 0, "token", token);
        paymentMethods.add(method);
        return new Reply(201, envelope("CREATED", method));
    }

    /**
     * A straight route through "lng,lat;lng,lat[;...]": a leg per pair of points, a step per stretch
     * of about 250 m (1 to 8), each with the intersection where it starts, and one at the end.
     */
    private Object route(Req r) {
        String key = r.header("api-key");
        if (key == null || !seed.getAsJsonArray("directionsApiKeys").contains(new JsonPrimitive(key))) {
            throw new Fail(401, "error.apiKey", "Missing or unknown api-key");
        }
        String[] points = r.vars.get("coordinates").split(";");
        if (points.length < 2) throw new Fail(400, "error.coordinates", "Give at least two points as lng,lat;lng,lat");
        JsonArray legs = new JsonArray();
        for (int i = 0; i + 1 < points.length; i++) {
            double[] a = lngLat(points[i]), b = lngLat(points[i + 1]);
            long length = Math.round(distance(a[1], a[0], b[1], b[0])), stretches = Math.max(1, Math.min(8, length / 250));
            JsonArray steps = new JsonArray();
            for (int s = 0; s <= stretches; s++) {
                double[] at = {a[0] + (b[0] - a[0]) * s / stretches, a[1] + (b[1] - a[1]) * s / stretches};
                steps.add(obj("intersections", List.of(obj("location", at))));
            }
            legs.add(obj("steps", steps, "distance", length));
        }
        return obj("route", obj("legs", legs));
    }

    private static double[] lngLat(String point) {
        try {
            String[] parts = point.split(",");
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            throw new Fail(400, "error.coordinates", "Not a lng,lat pair: " + point);
        }
    }
}
