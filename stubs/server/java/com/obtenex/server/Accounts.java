/*
 * Part of the stand-in for the app's backend, which can't be had here: the accounts it keeps in
 * memory (register, log in by password or Google id, reset password, subscription check by access
 * token, purchase update). Accounts it creates are not subscribed; only test code gives days.
 */
package com.obtenex.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The accounts, seeded from accounts.json in the data folder. Each answer is a JSON object in the
 * shape of the app's UserResponse ({status, user, token, errorMessages}) or SimpleResponse
 * ({status, message}); a refusal is a normal answer with status ERROR and the messages to show.
 */
final class Accounts {

    /**
     * One account; the field names are the keys of the app's User model (password excepted, which
     * is never sent back).
     */
    private static final class Account {
        String email;
        String password;
        String googleId;
        String deviceId;
        String androidPackageName;
        String product;
        String androidPurchaseToken;
        int subscriptionDaysRemaining;
    }

    private final Gson gson;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();

    Accounts(Gson gson, File seedFile) throws IOException {
        this.gson = gson;
        try (Reader reader = Files.newBufferedReader(seedFile.toPath(), StandardCharsets.UTF_8)) {
            accounts.addAll(List.of(gson.fromJson(reader, Account[].class)));
        }
    }

    /**
     * Creates an account with a password or, when the user sends none, with the Google id.
     */
    synchronized JsonObject register(JsonObject body) {
        String email = text(body, "email");
        String password = text(body, "password");
        String googleId = password == null ? text(body, "googleId") : null;
        List<String> errors = new ArrayList<>();
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.add("Please enter a valid e-mail address.");
        } else if (byEmail(email) != null) {
            errors.add("An account with this e-mail already exists.");
        }
        if (password == null && googleId == null) {
            errors.add("Please enter a password.");
        }
        if (googleId != null && byGoogleId(googleId) != null) {
            errors.add("This Google account is already registered.");
        }
        if (!errors.isEmpty()) {
            return refusal(errors);
        }
        Account account = new Account();
        account.email = email.trim();
        account.password = password;
        account.googleId = googleId;
        account.deviceId = text(body, "deviceId");
        accounts.add(account);
        return loggedIn(account);
    }

    synchronized JsonObject login(JsonObject body) {
        String email = text(body, "email");
        String password = text(body, "password");
        if (email == null || password == null) {
            return refusal(List.of("Please enter your e-mail and password."));
        }
        Account account = byEmail(email);
        if (account == null) {
            return refusal(List.of("No account exists for this e-mail."));
        }
        if (!password.equals(account.password)) {
            return refusal(List.of("The password is incorrect."));
        }
        rememberDevice(account, body);
        return loggedIn(account);
    }

    synchronized JsonObject loginGoogle(JsonObject body) {
        String googleId = text(body, "googleId");
        Account account = googleId != null ? byGoogleId(googleId) : null;
        if (account == null) {
            return refusal(List.of("No account is linked to this Google account."));
        }
        rememberDevice(account, body);
        return loggedIn(account);
    }

    synchronized JsonObject resetPassword(JsonObject body) {
        String email = text(body, "email");
        JsonObject answer = new JsonObject();
        if (email == null || byEmail(email) == null) {
            answer.addProperty("status", "ERROR");
            answer.addProperty("message", "No account exists for this e-mail.");
        } else {
            answer.addProperty("status", "SUCCESS");
            answer.addProperty("message", "A link to reset your password has been sent to " + email.trim() + ".");
        }
        return answer;
    }

    /**
     * The user the access token belongs to, with the subscription days remaining.
     */
    synchronized JsonObject subscription(String authorization) {
        String token = bearerToken(authorization);
        Account account = token != null ? tokens.get(token) : null;
        if (account == null) {
            return refusal(List.of("Please log in again."));
        }
        return answer(account, token);
    }

    /**
     * Records the store purchase on the token's user; it adds no subscription days.
     */
    synchronized JsonObject updatePurchase(String authorization, JsonObject body) {
        String token = bearerToken(authorization);
        Account account = token != null ? tokens.get(token) : null;
        if (account == null) {
            return refusal(List.of("Please log in again."));
        }
        account.androidPackageName = text(body, "androidPackageName");
        account.product = text(body, "product");
        account.androidPurchaseToken = text(body, "androidPurchaseToken");
        return answer(account, token);
    }

    synchronized void setSubscriptionDays(String email, int days) {
        Account account = byEmail(email);
        if (account == null) {
            throw new IllegalArgumentException("No account for " + email);
        }
        account.subscriptionDaysRemaining = days;
    }

    private JsonObject loggedIn(Account account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return answer(account, token);
    }

    private JsonObject answer(Account account, String token) {
        JsonObject user = gson.toJsonTree(account).getAsJsonObject();
        user.remove("password");
        JsonObject authToken = new JsonObject();
        authToken.addProperty("accessToken", token);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.add("user", user);
        answer.add("token", authToken);
        return answer;
    }

    private static JsonObject refusal(List<String> messages) {
        JsonArray list = new JsonArray();
        for (String message : messages) {
            list.add(message);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ERROR");
        answer.add("errorMessages", list);
        return answer;
    }

    private static void rememberDevice(Account account, JsonObject body) {
        String deviceId = text(body, "deviceId");
        if (deviceId != null) {
            account.deviceId = deviceId;
        }
    }

    private Account byEmail(String email) {
        String wanted = email.trim().toLowerCase(Locale.ROOT);
        for (Account account : accounts) {
            if (account.email != null && account.email.toLowerCase(Locale.ROOT).equals(wanted)) {
                return account;
            }
        }
        return null;
    }

    private Account byGoogleId(String googleId) {
        for (Account account : accounts) {
            if (googleId.equals(account.googleId)) {
                return account;
            }
        }
        return null;
    }

    private static String bearerToken(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        return authorization.substring("Bearer ".length()).trim();
    }

    /**
     * The key's text, or null when it is missing, null, not a value or blank.
     */
    private static String text(JsonObject body, String key) {
        if (body == null || !body.has(key) || !body.get(key).isJsonPrimitive()) {
            return null;
        }
        String value = body.get(key).getAsString();
        return value.trim().isEmpty() ? null : value;
    }
}
