package stubs.backend;

import static stubs.backend.FleetBackend.GSON;
import static stubs.backend.FleetBackend.V3;
import static stubs.backend.FleetBackend.V4;
import static stubs.backend.FleetBackend.distance;
import static stubs.backend.FleetBackend.envelope;
import static stubs.backend.FleetBackend.integer;
import static stubs.backend.FleetBackend.list;
import static stubs.backend.FleetBackend.nowSeconds;
import static stubs.backend.FleetBackend.num;
import static stubs.backend.FleetBackend.obj;
import static stubs.backend.FleetBackend.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import stubs.backend.FleetBackend.Fail;
import stubs.backend.FleetBackend.Part;
import stubs.backend.FleetBackend.Reply;
import stubs.backend.FleetBackend.Req;

/**
 * Part of the fleet backend stand-in: vehicles and their types, reservations (reserve, quick rental, open, locks, park mode, end or cancel,
 * history, rating, pictures, check-ups) and damage reports.
 */
final class Rentals {

    private static final String ACTIVE = "RESERVED|OPENED";
    private static final String CAR = V3 + "users/{userId}/reservations/{reservationId}/";
    private final FleetBackend backend;
    private final JsonObject seed;
    private final Map<Integer, JsonObject> types = new LinkedHashMap<>(), vehicles = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> reservations = new LinkedHashMap<>(), reports = new LinkedHashMap<>();
    private final List<JsonObject> checkUps = new ArrayList<>();
    private final Map<Integer, String> smsCodes = new HashMap<>();
    private final Random random = new Random();

    Rentals(FleetBackend backend, JsonObject seed) {
        this.backend = backend;
        this.seed = seed;
        list(seed, "vehicleTypes").forEach(t -> types.put(integer(t, "vehicleTypeId"), t));
        list(seed, "vehicles").forEach(v -> vehicles.put(integer(v, "carId"), v));
        list(seed, "reservations").forEach(s -> create(integer(s, "userId"), vehicles.get(integer(s, "carId")), string(s, "serviceType"),
                s.has("reservationMinutes") ? 60L * integer(s, "reservationMinutes") : 0));
        backend.on("GET", V3 + "cars/types", r -> types.values().stream().map(t -> {
            JsonObject out = t.deepCopy();
            out.remove("color");
            out.addProperty("detailViewImageURL", Catalog.image(r, t));
            return out;
        }).toList());
        backend.on("GET", V3 + "map/cars", this::inBounds);
        backend.on("GET", V3 + "cars", this::nearest);
        backend.on("GET", V3 + "cars/{vehicleId}", r -> vehicle(vehicleOf(r.id("vehicleId")), Boolean.parseBoolean(r.query.get("includeFleetAddons")),
                backend.accounts.caller(r)));
        backend.on("POST", V3 + "reservations/quickRental", this::quickRental);
        backend.on("POST", V3 + "reservations/begin", this::begin);
        backend.on("POST", V3 + "reservations/end", r -> {
            JsonObject body = r.json(), res = active(reservation(id(body, "reservationId"), bodyUser(r, body)));
            return string(res, "reservationState").equals("OPENED") ? finish(res, body) : cancel(res);
        });
        backend.on("POST", V3 + "reservations/lock/begin", r -> park(r, true));
        backend.on("POST", V3 + "reservations/lock/end", r -> park(r, false));
        backend.on("POST", V3 + "reservations/checkUp", r -> {
            int userId = backend.accounts.userId(r);
            JsonObject body = r.json();
            JsonObject res = body.has("reservationId") ? reservation(id(body, "reservationId"), userId) : null;
            checkUps.add(obj("checkUpId", checkUps.size() + 1, "userId", userId, "reservationId", res == null ? null : res.get("reservationId"),
                    "type", body.get("type"), "result", body.get("result"), "time", nowSeconds()));
            return new Reply(201, checkUps.get(checkUps.size() - 1));
        });
        backend.on("POST", V3 + "users/{userId}/reservations/history", r -> {
            int userId = backend.accounts.owner(r);
            return reservations.values().stream().filter(res -> integer(res, "userId") == userId).map(Rentals::lapse)
                    .sorted(Comparator.comparingLong((JsonObject res) -> (long) num(res, "startTime")).thenComparingInt(res -> integer(res, "reservationId")).reversed())
                    .toList();
        });
        backend.on("GET", CAR.substring(0, CAR.length() - 1), r -> {
            JsonObject res = reservation(r.id("reservationId"), backend.accounts.owner(r));
            if (isActive(res) && Boolean.parseBoolean(r.query.get("refreshHardwareAuth"))) res.addProperty("hardwareAuth", 100_000 + random.nextInt(900_000));
            if (string(res, "reservationState").equals("OPENED")) res.addProperty("usageTime", nowSeconds() - (long) num(res, "openCallSuccessfulTime"));
            return res;
        });
        backend.on("POST", CAR + "rating", r -> {
            JsonObject res = reservation(r.id("reservationId"), backend.accounts.owner(r)), body = r.json();
            int rating = body.has("rating") ? body.get("rating").getAsInt() : 0;
            if (rating < 1 || rating > 5) throw new Fail(400, Map.of("rating", "Give 1 to 5 stars"));
            res.addProperty("rating", rating);
            return res;
        });
        backend.on("POST", CAR + "pictures", this::pictures);
        backend.on("POST", CAR + "car/open", r -> {
            JsonObject res = inState(reservation(r.id("reservationId"), backend.accounts.owner(r)), "RESERVED");
            JsonObject mfa = smsCheck(integer(res, "userId"), r.json(), string(res, "licencePlate"));
            if (mfa != null) return mfa;
            res.add("bookedAddons", addons(vehicles.get(integer(res, "carId")), integer(res, "userId"), r.json()));
            return start(res, r.json());
        });
        backend.on("GET", V3 + "reservations/{reservationId}/car/greet", r -> {
            JsonObject res = active(reservation(r.id("reservationId"), backend.accounts.userId(r)));
            FleetBackend.log(string(res, "licencePlate") + " honks and flashes its lights");
            return res;
        });
        backend.on("POST", CAR + "car/disableCentralLock", r -> lock(r, "centralLock"));
        backend.on("POST", CAR + "car/tailbox", r -> lock(r, "tailbox"));
        backend.on("POST", CAR + "car/cable-lock", r -> lock(r, "cableLock"));
        backend.on("POST", CAR + "car/saddle", r -> lock(r, "saddle"));
        backend.on("POST", CAR + "end", r -> {
            JsonObject res = lapse(reservation(r.id("reservationId"), backend.accounts.owner(r)));
            return string(res, "reservationState").equals("RESERVED") ? cancel(res) : finish(inState(res, "OPENED"), r.json());
        });
        backend.on("PATCH", V4 + "reservations/{reservationId}/request-otp", r -> {
            int userId = backend.accounts.userId(r);
            JsonObject res = active(reservation(r.id("reservationId"), userId));
            textCode(userId, string(res, "licencePlate"));
            return envelope("OK", null);
        });
        backend.on("POST", V4 + "damage-reports", this::report);
        backend.on("POST", V4 + "damage-reports/{damageReportId}/images", this::images);
        backend.on("GET", V4 + "damage-reports/{damageReportId}", r -> envelope("OK", own(r)));
    }

    /** Vehicles inside the box lat1/lon1 to lat2/lon2; a missing value leaves that side open. */
    private Object inBounds(Req r) {
        Double lat1 = r.number("lat1"), lon1 = r.number("lon1"), lat2 = r.number("lat2"), lon2 = r.number("lon2");
        Integer caller = backend.accounts.caller(r);
        return vehicles.values().stream().filter(v -> within(num(v, "lat"), lat1, lat2) && within(num(v, "lon"), lon1, lon2))
                .map(v -> vehicle(v, false, caller)).toList();
    }

    private static boolean within(double value, Double low, Double high) {
        return (low == null || value >= low) && (high == null || value <= high);
    }

    /** Free vehicles within the seed's radius of lat/lon, nearest first, with their distance in metres. */
    private Object nearest(Req r) {
        Double lat = r.number("lat"), lon = r.number("lon");
        if (lat == null || lon == null) throw new Fail(400, "error.position", "lat and lon are required");
        return vehicles.values().stream().filter(v -> activeOn(v) == null)
                .map(v -> {
                    JsonObject out = vehicle(v, false, null);
                    out.addProperty("distance", Math.round(distance(lat, lon, num(v, "lat"), num(v, "lon"))));
                    return out;
                })
                .filter(v -> (long) num(v, "distance") <= (long) num(seed, "nearestRadiusMeters"))
                .sorted(Comparator.comparingLong(v -> (long) num(v, "distance")))
                .limit((long) num(seed, "nearestLimit")).toList();
    }

    private JsonObject vehicleOf(long id) {
        JsonObject v = vehicles.get((int) id);
        if (v == null) throw new Fail(404, "error.vehicleNotFound", "Vehicle " + id + " not found");
        return v;
    }

    /**
     * A vehicle as served to the caller (null: nobody signed in): the nearest street as its address, its
     * location, price, its reservation's state (available to the caller only when free or the caller's own
     * rental), the refuel PIN only on the caller's own rental, and its bookable add-ons if asked.
     */
    private JsonObject vehicle(JsonObject v, boolean withAddons, Integer caller) {
        JsonObject out = v.deepCopy(), street = backend.catalog.streetAt(num(v, "lat"), num(v, "lon")), type = types.get(integer(v, "vehicleTypeId"));
        JsonObject res = activeOn(v);
        boolean own = res != null && caller != null && integer(res, "userId") == caller;
        String state = res == null ? "FREE" : string(res, "reservationState");
        out.add("address", street.get("address"));
        out.add("zipCode", street.get("zipCode"));
        out.add("city", seed.get("city"));
        out.addProperty("locationId", backend.catalog.locationAt(num(v, "lat"), num(v, "lon")));
        out.addProperty("pricingTime", String.format(Locale.ROOT, "%.2f %s/min", num(type, "pricePerMinute") / 100, string(seed, "currencySymbol")));
        out.addProperty("greetSupported", type.has("greetSupported") && type.get("greetSupported").getAsBoolean());
        out.addProperty("reservationState", state);
        out.addProperty("available", res == null || own);
        if (!own) out.remove("refuelPin");
        if (withAddons) out.add("fleetAddons", GSON.toJsonTree(types.get(integer(v, "vehicleTypeId")).getAsJsonArray("addonIds").asList()
                .stream().map(id -> backend.catalog.addon(id.getAsInt())).filter(a -> !a.has("hideFromCustomer")).toList()));
        return out;
    }

    /** The vehicle's active reservation, or null. */
    private JsonObject activeOn(JsonObject vehicle) {
        return reservations.values().stream().filter(res -> res.get("carId").equals(vehicle.get("carId")) && isActive(res)).findFirst().orElse(null);
    }

    /** The user's active reservation, or null. */
    JsonObject activeOf(int userId) {
        return reservations.values().stream().filter(res -> integer(res, "userId") == userId && isActive(res)).findFirst().orElse(null);
    }

    /** Lets a reservation's hold time run out now. */
    void expire(int reservationId) {
        reservations.get(reservationId).addProperty("endTime", nowSeconds() - 1);
    }

    /** Reserved or opened. */
    private static boolean isActive(JsonObject res) {
        return string(lapse(res), "reservationState").matches(ACTIVE);
    }

    /** Cancels a reservation that was not opened by its end time. */
    private static JsonObject lapse(JsonObject res) {
        if (string(res, "reservationState").equals("RESERVED") && res.has("endTime") && num(res, "endTime") < nowSeconds()) {
            res.addProperty("reservationState", "CANCELED");
        }
        return res;
    }

    /** The reservation if its state matches; else a conflict saying it is not open, reserved or active. */
    private static JsonObject inState(JsonObject res, String states) {
        if (string(res, "reservationState").matches(states)) return res;
        String wanted = states.equals("OPENED") ? "open" : states.equals("RESERVED") ? "reserved" : "active";
        throw new Fail(409, "error.reservationState", "Reservation " + res.get("reservationId") + " is not " + wanted);
    }

    private static JsonObject active(JsonObject res) {
        return inState(res, ACTIVE);
    }

    /** A reservation held for the given seconds (0: until opened), with its PINs and hardware authorisation. */
    private JsonObject create(int userId, JsonObject vehicle, String serviceType, long seconds) {
        int id = 5001 + reservations.size();
        JsonObject res = obj("reservationId", id, "serviceType", serviceType, "reservationState", "RESERVED", "carId", vehicle.get("carId"),
                "licencePlate", vehicle.get("licencePlate"), "userId", userId, "startTime", nowSeconds(), "currencyCode", seed.get("currencyCode"),
                "currencySymbol", seed.get("currencySymbol"), "isParkModeEnabled", false, "openPin", String.format("%04d", random.nextInt(10_000)),
                "fuelCardPin", vehicle.get("refuelPin"), "hardwareAuth", 100_000 + random.nextInt(900_000), "usageTime", 0, "cost", 0,
                "drivenDistance", 0, "endTime", seconds > 0 ? nowSeconds() + seconds : null, "bookedAddons", new JsonArray());
        reservations.put(id, res);
        return res;
    }

    /** Opens the vehicle: the rental starts where it stands, billed to the body's address. */
    private JsonObject start(JsonObject res, JsonObject body) {
        JsonObject vehicle = vehicles.get(integer(res, "carId"));
        res.add("addressId", body.get("addressId"));
        res.addProperty("reservationState", "OPENED");
        res.remove("endTime");
        res.addProperty("openCallSuccessful", true);
        res.addProperty("openCallSuccessfulTime", nowSeconds());
        res.add("startAddress", backend.catalog.streetAt(num(vehicle, "lat"), num(vehicle, "lon")).get("address"));
        res.add("startLat", vehicle.get("lat"));
        res.add("startLon", vehicle.get("lon"));
        return res;
    }

    private Object quickRental(Req r) {
        int userId = backend.accounts.userId(r);
        JsonObject body = r.json();
        JsonObject vehicle = rentable(userId, body);
        JsonObject mfa = smsCheck(userId, body, string(vehicle, "licencePlate"));
        if (mfa != null) return mfa;
        JsonArray booked = addons(vehicle, userId, body);
        JsonObject res = create(userId, vehicle, "QUICK_RENTAL", 0);
        res.add("bookedAddons", booked);
        return start(res, body);
    }

    /** The body's "bookFleetAddon" ids, each of which the vehicle must offer. */
    private JsonArray addons(JsonObject vehicle, int userId, JsonObject body) {
        JsonArray booked = body.has("bookFleetAddon") && body.get("bookFleetAddon").isJsonArray() ? body.getAsJsonArray("bookFleetAddon") : new JsonArray();
        JsonArray offered = vehicle(vehicle, true, userId).getAsJsonArray("fleetAddons");
        for (JsonElement id : booked) {
            if (offered.asList().stream().noneMatch(a -> a.getAsJsonObject().get("addonId").equals(id))) {
                throw new Fail(400, Map.of("bookFleetAddon", "Add-on " + id + " can't be booked for this vehicle"));
            }
        }
        return booked;
    }

    /** A reservation that was not opened ends without cost. */
    private static JsonObject cancel(JsonObject res) {
        res.addProperty("reservationState", "CANCELED");
        res.addProperty("endTime", nowSeconds());
        res.addProperty("cost", 0);
        return res;
    }

    /**
     * For users with SMS two-factor: null once the body's "otp" is the code last texted to them;
     * else code 900001, and unless a wrong code was given a new code goes out by SMS.
     */
    private JsonObject smsCheck(int userId, JsonObject body, String licencePlate) {
        JsonObject user = backend.accounts.user(userId);
        String given = string(body, "otp"), pending = smsCodes.get(userId);
        if (!user.has("smsTwoFactor") || (pending != null && given.equals(pending) && smsCodes.remove(userId) != null)) return null;
        if (pending != null && !given.isEmpty()) return obj("code", 900001, "error", "The code is not right", "key", "reservation.otp.wrongCode");
        textCode(userId, licencePlate);
        return obj("code", 900001, "error", "We sent a code to " + string(user, "mobilePhone"), "key", "reservation.otp.codeSent");
    }

    private void textCode(int userId, String licencePlate) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(userId, code);
        backend.accounts.send(string(backend.accounts.user(userId), "mobilePhone"), "Your code for " + licencePlate + " is " + code);
    }

    /** The body's vehicle, if the user is not blocked, has no active reservation and the vehicle is free. */
    private JsonObject rentable(int userId, JsonObject body) {
        JsonObject user = backend.accounts.user(userId), vehicle = vehicleOf(id(body, "carId"));
        if (backend.accounts.isBlocked(user)) throw new Fail(403, "error.userBlocked", "Your account is blocked: " + string(user, "blockReasonDescription"));
        if (activeOn(vehicle) != null) throw new Fail(409, "error.vehicleNotFree", "Vehicle " + string(vehicle, "licencePlate") + " is not free");
        if (activeOf(userId) != null) throw new Fail(409, "error.activeReservation", "You have an active reservation already");
        return vehicle;
    }

    /** Reserves the body's vehicle for reservationDuration seconds, else the seed's default minutes. */
    private Object begin(Req r) {
        JsonObject body = r.json();
        int userId = bodyUser(r, body);
        JsonObject vehicle = rentable(userId, body);
        long seconds = body.has("reservationDuration") ? (long) num(body, "reservationDuration") : 60L * integer(seed, "reservationMinutes");
        if (seconds <= 0) throw new Fail(400, Map.of("reservationDuration", "The duration must be positive"));
        return create(userId, vehicle, "RESERVATION", seconds);
    }

    /** Park mode on or off for the body's open rental; the vehicle stands where the user reports being. */
    private Object park(Req r, boolean on) {
        JsonObject body = r.json(), res = inState(reservation(id(body, "reservationId"), bodyUser(r, body)), "OPENED");
        moveTo(vehicles.get(integer(res, "carId")), body);
        res.addProperty("isParkModeEnabled", on);
        FleetBackend.log(string(res, "licencePlate") + (on ? " parked" : " unparked"));
        return res;
    }

    /** Stores the after-rental pictures (Base64) with the reservation. */
    private Object pictures(Req r) {
        JsonObject res = reservation(r.id("reservationId"), backend.accounts.owner(r)), body = r.json();
        JsonArray pictures = new JsonArray();
        try {
            for (JsonElement picture : body.has("pictures") ? body.getAsJsonArray("pictures") : new JsonArray()) {
                byte[] bytes = Base64.getMimeDecoder().decode(picture.getAsString());
                if (bytes.length == 0) throw new IllegalArgumentException("An empty picture");
                pictures.add(obj("size", bytes.length, "time", nowSeconds()));
            }
        } catch (RuntimeException e) {
            throw new Fail(400, Map.of("pictures", "Pictures must be Base64 encoded"));
        }
        if (pictures.isEmpty()) throw new Fail(400, Map.of("pictures", "Attach at least one picture"));
        res.add("pictures", pictures);
        return res;
    }

    /** The user of the token, who must be the one the body's userId names if it names one. */
    private int bodyUser(Req r, JsonObject body) {
        int userId = backend.accounts.userId(r);
        if (body.has("userId") && id(body, "userId") != userId) throw new Fail(403, "error.forbidden", "This belongs to another user");
        return userId;
    }

    private static long id(JsonObject body, String name) {
        try {
            return body.get(name).getAsLong();
        } catch (RuntimeException e) {
            throw new Fail(400, Map.of(name, "Give a numeric " + name));
        }
    }

    private static void moveTo(JsonObject vehicle, JsonObject position) {
        if (position.has("lat") && position.has("lon")) {
            vehicle.add("lat", position.get("lat"));
            vehicle.add("lon", position.get("lon"));
        }
    }

    /** The reservation, which must be the user's. */
    private JsonObject reservation(long id, int userId) {
        JsonObject res = reservations.get((int) id);
        if (res == null || integer(res, "userId") != userId) throw new Fail(404, "error.reservationNotFound", "Reservation " + id + " not found");
        return lapse(res);
    }

    /** Sets one lock from the body's "lock"; the central lock call always unlocks. */
    private Object lock(Req r, String part) {
        JsonObject res = inState(reservation(r.id("reservationId"), backend.accounts.owner(r)), "OPENED"), body = r.json();
        if (!part.equals("centralLock") && !body.has("lock")) throw new Fail(400, Map.of("lock", "Say whether to lock"));
        boolean locked = !part.equals("centralLock") && body.get("lock").getAsBoolean();
        res.addProperty(part + "Locked", locked);
        FleetBackend.log(string(res, "licencePlate") + ": " + part + (locked ? " locked" : " unlocked"));
        return res;
    }

    /** Ends an open rental at the given position (else where the vehicle is) and bills time and add-ons, counted in cents, in the currency's main unit. */
    private JsonObject finish(JsonObject res, JsonObject position) {
        JsonObject vehicle = vehicles.get(integer(res, "carId"));
        moveTo(vehicle, position);
        long seconds = nowSeconds() - (long) num(res, "openCallSuccessfulTime"), days = Math.max(1, (seconds + 86_399) / 86_400);
        long cost = Math.max(1, (seconds + 59) / 60) * types.get(integer(vehicle, "vehicleTypeId")).get("pricePerMinute").getAsLong();
        for (JsonElement id : res.getAsJsonArray("bookedAddons")) {
            JsonObject addon = backend.catalog.addon(id.getAsInt());
            cost += Math.round(Double.parseDouble(string(addon, "price")) * 100) * (integer(addon, "priceType") == 2 ? days : 1);
        }
        res.addProperty("reservationState", "ENDED");
        res.addProperty("endTime", nowSeconds());
        res.addProperty("usageTime", seconds);
        res.addProperty("cost", cost / 100.0);
        res.addProperty("drivenDistance", Math.round(distance(num(res, "startLat"), num(res, "startLon"),
                num(vehicle, "lat"), num(vehicle, "lon"))));
        res.addProperty("isParkModeEnabled", false);
        res.add("endAddress", backend.catalog.streetAt(num(vehicle, "lat"), num(vehicle, "lon")).get("address"));
        return res;
    }

    /** A report on the vehicle of one of the user's reservations; its text joins the vehicle's damages. */
    private Object report(Req r) {
        int userId = backend.accounts.userId(r);
        JsonObject body = r.json();
        String description = string(body, "description");
        if (description.isEmpty()) throw new Fail(400, Map.of("description", "Describe the damage"));
        JsonObject vehicle = vehicleOf(body.has("vehicleId") ? (long) num(body, "vehicleId") : 0);
        long reservationId = body.has("reservationId") ? (long) num(body, "reservationId") : 0;
        // A report outside a rental (from the support prompt) names no reservation.
        JsonObject res = reservationId == 0 ? obj("carId", vehicle.get("carId"), "reservationId", 0) : reservation(reservationId, userId);
        if (!res.get("carId").equals(vehicle.get("carId"))) throw new Fail(400, Map.of("vehicleId", "The reservation is for another vehicle"));
        JsonObject report = obj("damageReportId", 7001 + reports.size(), "userId", userId, "description", description,
                "createdAt", Instant.now().toString(), "vehicleId", vehicle.get("carId"), "reservationId", res.get("reservationId"), "images", new JsonArray());
        reports.put(integer(report, "damageReportId"), report);
        if (!vehicle.has("damages")) vehicle.add("damages", new JsonArray());
        vehicle.getAsJsonArray("damages").add(obj("damageDescription", description));
        return new Reply(201, envelope("CREATED", report));
    }

    private JsonObject own(Req r) {
        JsonObject report = reports.get((int) r.id("damageReportId"));
        if (report == null || integer(report, "userId") != backend.accounts.userId(r)) {
            throw new Fail(404, "error.damageReportNotFound", "Damage report " + r.vars.get("damageReportId") + " not found");
        }
        return report;
    }

    /** Adds the "images[]" file parts to the user's report. */
    private Object images(Req r) {
        JsonObject report = own(r);
        JsonArray images = report.getAsJsonArray("images");
        int before = images.size();
        for (Part part : r.parts()) {
            if ("images[]".equals(part.name()) && part.filename() != null && part.size() > 0) images.add(obj("name", part.filename(), "size", part.size()));
        }
        if (images.size() == before) throw new Fail(400, Map.of("images", "Attach at least one image"));
        return new Reply(201, envelope("CREATED", report));
    }
}
