package stubs.backend;

import static stubs.backend.FleetBackend.integer;
import static stubs.backend.FleetBackend.list;
import static stubs.backend.FleetBackend.num;
import static stubs.backend.FleetBackend.obj;
import static stubs.backend.FleetBackend.string;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import stubs.backend.FleetBackend.Fail;
import stubs.backend.FleetBackend.Raw;
import stubs.backend.FleetBackend.Req;

/**
 * Part of the fleet backend stand-in: the web pages the app opens in its web panel (/web/...): help, info, imprint, custom, safety
 * instructions, password recovery, registration (which hands the new token to the app's JS
 * interface "android"), quick access and terms; and placeholder pictures, one colour each.
 */
final class Web {

    private final FleetBackend backend;
    private final JsonObject seed, pages;

    Web(FleetBackend backend, JsonObject seed) {
        this.backend = backend;
        this.seed = seed;
        pages = seed.getAsJsonObject("pages");
        backend.on("GET", "/web/images/{file}", this::image);
        backend.on("GET", "/web/terms", this::terms);
        backend.on("GET", "/web/{lang}/register/{promo}", r -> registration(r, r.vars.get("promo"), Map.of(), 200));
        backend.on("POST", "/web/{lang}/register/{promo}", this::register);
        backend.on("POST", "/web/{lang}/register", this::register);
        backend.on("GET", "/web/{lang}/quick-access/{token}", this::quickAccess);
        backend.on("POST", "/web/{lang}/password-recovery", r -> {
            backend.accounts.resetPassword(String.valueOf(r.form().get("email")));
            return html(r, 200, "Password recovery", "<p>If there is an account for " + esc(r.form().get("email"))
                    + ", a new password is on its way there.</p>");
        });
        backend.on("GET", "/web/{lang}/{page}", this::page);
    }

    private Object page(Req r) {
        String page = r.vars.get("page");
        JsonObject location = location(r), text = pages.has(page) ? pages.getAsJsonObject(page) : null;
        String extra = switch (page) {
            case "register" -> null;
            case "password-recovery" -> "<form method=\"post\"><p><label>E-mail <input name=\"email\" type=\"email\" required></label></p>"
                    + "<p><button type=\"submit\">Send a new password</button></p></form>";
            case "help" -> "<p>Call <a href=\"tel:" + esc(string(location, "supportPhoneNumber")) + "\">" + esc(string(location, "supportPhoneNumber"))
                    + "</a> or write to <a href=\"mailto:" + esc(string(location, "supportMail")) + "\">" + esc(string(location, "supportMail")) + "</a>.</p>";
            case "info" -> "<ul>" + list(seed, "vehicleTypes").stream().map(t -> "<li>" + esc(string(t, "title")) + ": "
                    + String.format(Locale.ROOT, "%.2f %s", num(t, "pricePerMinute") / 100, string(seed, "currencySymbol")) + " per minute</li>")
                    .collect(Collectors.joining()) + "</ul><p>Cities: " + list(seed, "locations").stream().map(l -> esc(string(l, "city")))
                    .collect(Collectors.joining(", ")) + "</p>";
            case "custom" -> "<p>" + esc(string(location, "city")) + "</p>";
            case "imprint", "safety-instructions" -> "";
            default -> throw new Fail(404, "error.notFound", "No such page: " + page);
        };
        if (extra == null) return registration(r, r.query.getOrDefault("promotionCode", ""), Map.of(), 200);
        String items = text == null || !text.has("items") ? "" : "<ul>" + text.getAsJsonArray("items").asList().stream()
                .map(item -> "<li>" + esc(item.getAsString()) + "</li>").collect(Collectors.joining()) + "</ul>";
        return html(r, 200, text != null ? string(text, "title") : page, (text != null ? "<p>" + esc(string(text, "text")) + "</p>" : "") + items + extra);
    }

    /** The location the query names, else the default one. */
    private JsonObject location(Req r) {
        String id = r.query.getOrDefault("locationId", "");
        return backend.catalog.location(id.matches("\\d+") ? Long.parseLong(id) : backend.catalog.defaultLocationId());
    }

    /** The registration form, with the problems of a rejected attempt. */
    private Object registration(Req r, String promo, Map<String, String> problems, int status) {
        Map<String, String> given = r.form();
        StringBuilder form = new StringBuilder("<form method=\"post\">");
        for (String[] field : new String[][]{{"email", "E-mail", "email"}, {"password", "Password", "password"}, {"firstName", "First name", "text"},
                {"lastName", "Last name", "text"}, {"mobilePhone", "Mobile phone", "tel"}, {"promoCode", "Promotion code", "text"}}) {
            String value = field[0].equals("password") ? "" : given.getOrDefault(field[0], field[0].equals("promoCode") ? promo : "");
            form.append("<p><label>").append(field[1]).append(" <input name=\"").append(field[0]).append("\" type=\"").append(field[2])
                    .append("\" value=\"").append(esc(value)).append("\"></label>");
            if (problems.containsKey(field[0])) form.append(" <strong>").append(esc(problems.get(field[0]))).append("</strong>");
            form.append("</p>");
        }
        form.append("<input type=\"hidden\" name=\"locationId\" value=\"").append(esc(r.query.getOrDefault("locationId", given.getOrDefault("locationId", ""))))
                .append("\"><p><button type=\"submit\">Register</button></p></form>");
        return html(r, status, "Registration", form.toString());
    }

    /** Creates the account and hands its new v3 token, encrypted, to the app. */
    private Object register(Req r) {
        Map<String, String> given = r.form();
        JsonObject body = obj("languageId", backend.catalog.languageId(r.vars.get("lang")), "locationId",
                given.getOrDefault("locationId", "").matches("\\d+") ? Integer.valueOf(given.get("locationId")) : null);
        given.forEach((name, value) -> {
            if (!name.equals("locationId")) body.addProperty(name, value);
        });
        JsonObject user;
        try {
            user = backend.accounts.register(body);
        } catch (Fail fail) {
            return registration(r, given.getOrDefault("promoCode", ""), fail.fields, 400);
        }
        String token = backend.accounts.issueV3(integer(user, "userId"));
        return html(r, 201, "Welcome", "<p>Your account " + esc(string(user, "email")) + " is ready.</p><script>if (window.android) "
                + "window.android.transferUserData(\"" + encrypt("{\"accessToken\":\"" + token + "\"}") + "\");</script>");
    }

    /** AES/CBC without padding (the text is filled up with blanks), as the app decrypts it, in Base64. */
    private String encrypt(String text) {
        JsonObject keys = seed.getAsJsonObject("registration");
        byte[] plain = (text + " ".repeat(15 - (text.length() + 15) % 16)).getBytes(StandardCharsets.UTF_8);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(string(keys, "key").getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(string(keys, "iv").getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account of the path's token, its active reservation, and a button back to the app. */
    private Object quickAccess(Req r) {
        Integer userId = backend.accounts.holder(r.vars.get("token"));
        if (userId == null) return html(r, 401, "Quick access", "<p>This link has expired. Please log in again.</p>");
        JsonObject user = backend.accounts.publicUser(r, backend.accounts.user(userId), null), res = backend.rentals.activeOf(userId);
        return html(r, 200, "Quick access", "<p>" + esc((string(user, "firstName") + " " + string(user, "lastName")).trim()) + "<br>"
                + esc(string(user, "email")) + "</p><p>" + (res == null ? "No active reservation." : esc(string(res, "licencePlate") + ": "
                + string(res, "reservationState").toLowerCase(Locale.ROOT))) + "</p>"
                + "<p><button onclick=\"window.android.closeWebView()\">Back to the app</button></p>");
    }

    /** The location's latest terms in the language the query names, else in the first language. */
    private Object terms(Req r) {
        JsonObject location = location(r), terms = list(location, "terms").stream()
                .filter(t -> string(t, "languageCode").equals(r.query.getOrDefault("languageId", ""))).findFirst()
                .orElse(list(location, "terms").get(0));
        return html(r, 200, "Terms of use " + string(location, "city"), "<p>Version " + string(terms, "templateVersionId") + " of "
                + string(terms, "createdAt") + "</p><p>" + esc(string(terms, "content")) + "</p>");
    }

    /** A square PNG in the colour the name gives as RRGGBB. */
    private Object image(Req r) {
        String file = r.vars.get("file");
        if (!file.matches("[0-9A-Fa-f]{6}\\.png")) throw new Fail(404, "error.notFound", "No such image: " + file);
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(Integer.parseInt(file.substring(0, 6), 16)));
        graphics.fillRect(0, 0, 96, 96);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw(200, "image/png", out.toByteArray());
    }

    private static Raw html(Req r, int status, String title, String body) {
        String page = "<!DOCTYPE html><html lang=\"" + esc(r.vars.getOrDefault("lang", "en")) + "\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
                + "</h1>" + body + "</body></html>";
        return new Raw(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
