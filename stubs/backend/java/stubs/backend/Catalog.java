package stubs.backend;

import static stubs.backend.FleetBackend.DIRECTIONS;
import static stubs.backend.FleetBackend.V3;
import static stubs.backend.FleetBackend.V4;
import static stubs.backend.FleetBackend.array;
import static stubs.backend.FleetBackend.distance;
import static stubs.backend.FleetBackend.envelope;
import static stubs.backend.FleetBackend.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.FleetBackend.Fail;
import stubs.backend.FleetBackend.Reply;
import stubs.backend.FleetBackend.Req;

/**
 * Territories, languages, promotion codes, payment gateways and methods, add-on types, and the
 * directions route.
 */
final class Catalog {

    private final FleetBackend backend;
    private final JsonObject seed;
    private final Map<String, Integer> promotionUses = new LinkedHashMap<>();
    private final List<JsonObject> paymentMethods = new ArrayList<>();
    private final Map<Integer, String> setupSecrets = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    Catalog(FleetBackend backend, JsonObject seed) {
        this.backend = backend;
        this.seed = seed;
        seed.getAsJsonArray("paymentMethods").forEach(m -> paymentMethods.add(m.getAsJsonObject().deepCopy()));
        backend.on("GET", V3 + "territories", r -> seed.get("territories"));
        backend.on("GET", V3 + "territories/incentives", r -> array(all("territories").stream()
                .filter(t -> t.has("triggers") && t.getAsJsonArray("triggers").size() > 0).toList()));
        backend.on("GET", V4 + "languages", r -> envelope("OK", array(all("languages").stream()
                .filter(l -> l.get("active").getAsBoolean()).toList())));
        backend.on("POST", V4 + "promotion-codes/validate", this::validate);
        backend.on("GET", V4 + "config/payment-gateways", r -> envelope("OK", seed.get("paymentGateways")));
        backend.on("GET", V4 + "config/payment-gateways/stripe/setup", this::stripeSetup);
        backend.on("GET", V4 + "payment-methods", r -> {
            int userId = backend.accounts.userId(r);
            return envelope("OK", array(paymentMethods.stream().filter(m -> m.get("userId").getAsInt() == userId).toList()));
        });
        backend.on("POST", V4 + "payment-methods", this::addPaymentMethod);
        backend.on("GET", V4 + "addon-types", r -> envelope("OK", addonTypes()));
        backend.on("GET", DIRECTIONS + "route/{coordinates}", this::route);
    }

    private List<JsonObject> all(String name) {
        List<JsonObject> items = new ArrayList<>();
        seed.getAsJsonArray(name).forEach(item -> items.add(item.getAsJsonObject()));
        return items;
    }

    boolean isActiveLanguage(String languageId) {
        return all("languages").stream().anyMatch(l -> string(l, "languageId").equals(languageId) && l.get("active").getAsBoolean());
    }

    JsonObject addon(int id) {
        return all("addons").stream().filter(a -> a.get("addonId").getAsInt() == id).findFirst().orElse(null);
    }

    /** The seed's promotion code (any case) while it is unexpired and not used up, else null. */
    JsonObject promotion(String code) {
        return all("promotionCodes").stream()
                .filter(p -> string(p, "code").equalsIgnoreCase(code.trim())
                        && !LocalDate.parse(string(p, "validUntil")).isBefore(LocalDate.now())
                        && promotionUses.getOrDefault(string(p, "code"), 0) < p.get("maxUses").getAsInt())
                .findFirst().orElse(null);
    }

    void redeem(JsonObject promotion) {
        promotionUses.merge(string(promotion, "code"), 1, Integer::sum);
    }

    private Object validate(Req r) {
        String code = string(r.json(), "promotionCode");
        if (code.isEmpty()) throw new Fail(400, Map.of("promotionCode", "Enter a promotion code"));
        JsonObject promotion = promotion(code);
        JsonObject answer = new JsonObject();
        answer.addProperty("valid", promotion != null);
        if (promotion != null) {
            JsonArray plans = new JsonArray();
            for (JsonElement p : promotion.getAsJsonArray("plans")) {
                JsonObject plan = p.getAsJsonObject().deepCopy();
                plan.addProperty("planDescription", describe(plan));
                plans.add(plan);
            }
            answer.add("plans", plans);
            if (promotion.has("locationId")) {
                JsonObject location = new JsonObject();
                location.add("locationId", promotion.get("locationId"));
                answer.add("linkedLocation", location);
            }
        }
        return envelope("OK", answer);
    }

    /** "Title: one-time fee of 9.00 EUR, 5.00 EUR credit, 15% off every rental", from the plan's values. */
    private String describe(JsonObject plan) {
        String currency = " " + string(seed, "currencyCode");
        List<String> parts = new ArrayList<>();
        if (!string(plan, "nonrecurringFee").isEmpty()) parts.add("one-time fee of " + string(plan, "nonrecurringFee") + currency);
        if (!string(plan, "bonusCredit").isEmpty()) parts.add(string(plan, "bonusCredit") + currency + " credit");
        if (!string(plan, "discountPercentage").isEmpty()) parts.add(string(plan, "discountPercentage") + "% off every rental");
        return string(plan, "planTitle") + ": " + String.join(", ", parts);
    }

    /** A new Stripe setup for the user; its client secret replaces any earlier one. */
    private Object stripeSetup(Req r) {
        int userId = backend.accounts.userId(r);
        String secret = "seti_" + hex(8) + "_secret_" + hex(12);
        setupSecrets.put(userId, secret);
        JsonObject data = new JsonObject();
        data.addProperty("clientSecret", secret);
        return envelope("OK", data);
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return HexFormat.of().formatHex(value);
    }

    private Object addPaymentMethod(Req r) {
        int userId = backend.accounts.userId(r);
        JsonObject body = r.json();
        JsonObject gateway = all("paymentGateways").stream()
                .filter(g -> string(g, "id").equals(string(body, "gatewayId"))).findFirst().orElse(null);
        Map<String, String> problems = new LinkedHashMap<>();
        if (gateway == null) problems.put("gatewayId", "Unknown payment gateway " + string(body, "gatewayId"));
        String token = string(body, "token");
        if (token.length() < 4) problems.put("token", "The payment token is missing");
        if (!problems.isEmpty()) throw new Fail(400, problems);
        JsonObject method = new JsonObject();
        method.addProperty("id", paymentMethods.stream().mapToInt(m -> m.get("id").getAsInt()).max().orElse(0) + 1);
        method.addProperty("userId", userId);
        method.add("gatewayId", gateway.get("id"));
        method.add("name", gateway.get("name"));
        method.addProperty("title", string(gateway, "name") + " •••• " + token.substring(token.length() - 4));
        method.addProperty("paymentType", string(body, "paymentType").isEmpty() ? 1 : body.get("paymentType").getAsInt());
        method.addProperty("isDefault", paymentMethods.stream().anyMatch(m -> m.get("userId").getAsInt() == userId) ? 0 : 1);
        method.addProperty("token", token);
        paymentMethods.add(method);
        return new Reply(201, envelope("CREATED", method));
    }

    /** Each add-on type with the add-ons that customers may book. */
    private JsonArray addonTypes() {
        JsonArray types = new JsonArray();
        for (JsonObject type : all("addonTypes")) {
            JsonObject out = type.deepCopy();
            out.add("addons", array(all("addons").stream()
                    .filter(a -> a.get("addonTypeId").equals(type.get("addonTypeId")) && a.get("hideFromCustomer") == null).toList()));
            types.add(out);
        }
        return types;
    }

    /**
     * A straight route through "lng,lat;lng,lat[;...]": one leg per pair of points, one step per
     * stretch of about 250 m (at most 8), each step with the intersection where it starts.
     */
    private Object route(Req r) {
        String key = r.header("api-key");
        boolean known = false;
        for (JsonElement k : seed.getAsJsonArray("directionsApiKeys")) known |= k.getAsString().equals(key);
        if (!known) throw new Fail(401, 0, "error.apiKey", "Missing or unknown api-key");
        String[] points = r.vars.get("coordinates").split(";");
        double[][] at = new double[points.length][];
        for (int i = 0; i < points.length; i++) {
            String[] lngLat = points[i].split(",");
            try {
                at[i] = new double[]{Double.parseDouble(lngLat[0]), Double.parseDouble(lngLat[1])};
            } catch (RuntimeException e) {
                throw new Fail(400, 0, "error.coordinates", "Not a lng,lat pair: " + points[i]);
            }
        }
        if (at.length < 2) throw new Fail(400, 0, "error.coordinates", "Give at least two points as lng,lat;lng,lat");
        JsonArray legs = new JsonArray();
        double total = 0;
        for (int i = 0; i + 1 < at.length; i++) {
            double[] a = at[i], b = at[i + 1];
            double length = distance(a[1], a[0], b[1], b[0]);
            total += length;
            int stretches = (int) Math.max(1, Math.min(8, Math.round(length / 250)));
            JsonArray steps = new JsonArray();
            for (int s = 0; s <= stretches; s++) {
                JsonArray location = new JsonArray();
                location.add(a[0] + (b[0] - a[0]) * s / stretches);
                location.add(a[1] + (b[1] - a[1]) * s / stretches);
                JsonObject intersection = new JsonObject();
                intersection.add("location", location);
                JsonObject step = new JsonObject();
                step.add("intersections", array(List.of(intersection)));
                steps.add(step);
            }
            JsonObject leg = new JsonObject();
            leg.add("steps", steps);
            leg.addProperty("distance", Math.round(length));
            legs.add(leg);
        }
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        route.addProperty("distance", Math.round(total));
        JsonObject directions = new JsonObject();
        directions.add("route", route);
        return directions;
    }
}
