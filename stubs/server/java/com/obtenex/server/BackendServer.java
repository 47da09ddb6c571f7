/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver with Gson) that answers every call of the app's ApiService from the JSON
 * files in its data folder, serves the media files they name and keeps accounts in memory. Tests
 * and the start example run it in their own JVM on the port of the app's base_url.
 */
package com.obtenex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend on 127.0.0.1. Data folder:
 * <ul>
 * <li>app.json: the app's data set (the answer to app/{appId}/data)</li>
 * <li>programs/{id}.json: a training program's exerciseIds, homeScreenImageCollection, levels and
 * workouts</li>
 * <li>exercises.json: every exercise of the programs; filters.json: the library filters</li>
 * <li>trainer_audio.json: each trainer's phrase audio, by trainer id</li>
 * <li>audio_workouts.json: the audio (beats) workouts, by id, each with its tracks by audio id</li>
 * <li>cross_promo.json, accounts.json (the seeded accounts), media/ (the media files)</li>
 * </ul>
 * In the data, media URLs are relative ("media/img/x.png") and are answered as absolute URLs on
 * this server; "{trainer}" in a URL stands for the trainer number a call asks for.
 */
public class BackendServer {

    private static final String HOST = "127.0.0.1";
    /**
     * The app asks for its data by package name until it has stored its numeric app id.
     */
    private static final String PACKAGE_NAME = "com.obtenex.suspension_trainer";
    private static final String COLLECTION = "training_programs";
    private static final String MEDIA = "media/";
    private static final String TRAINER = "{trainer}";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final String baseUrl;
    private final File mediaDir;
    private final JsonObject appData;
    private final String appId;
    private final Map<String, JsonObject> programs = new HashMap<>();
    private final JsonObject exercises;
    private final JsonObject filters;
    private final JsonObject trainerAudio;
    private final JsonObject audioWorkouts;
    private final JsonObject crossPromo;
    private final Accounts accounts;
    private final Map<String, AtomicInteger> requestCounts = new ConcurrentHashMap<>();
    private volatile boolean failing;
    private static BackendServer shared;

    private BackendServer(int port, File dataDir) throws IOException {
        appData = read(new File(dataDir, "app.json"));
        appId = appData.getAsJsonObject("workoutApp").get("id").getAsString();
        File[] programFiles = new File(dataDir, "programs").listFiles((dir, name) -> name.endsWith(".json"));
        if (programFiles == null) {
            throw new IOException("No programs folder in " + dataDir);
        }
        for (File file : programFiles) {
            programs.put(file.getName().replace(".json", ""), read(file));
        }
        exercises = read(new File(dataDir, "exercises.json"));
        filters = read(new File(dataDir, "filters.json"));
        trainerAudio = read(new File(dataDir, "trainer_audio.json"));
        audioWorkouts = read(new File(dataDir, "audio_workouts.json"));
        crossPromo = read(new File(dataDir, "cross_promo.json"));
        accounts = new Accounts(gson, new File(dataDir, "accounts.json"));
        mediaDir = new File(dataDir, "media").getCanonicalFile();

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
        baseUrl = "http://" + HOST + ":" + server.getAddress().getPort() + "/";
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on 127.0.0.1 and the given port (0 picks a free one) with the data folder
     * (stubs/server/data).
     */
    public static BackendServer start(int port, File dataDir) {
        try {
            return new BackendServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The one server of this JVM on the port of the app's base_url (8089) with the data folder
     * stubs/server/data, started on the first call.
     */
    public static synchronized BackendServer shared() {
        if (shared == null) {
            shared = start(8089, new File("stubs/server/data"));
        }
        return shared;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /**
     * Gives the account with this e-mail the days of subscription left; the only way to subscribe.
     */
    public void setSubscriptionDays(String email, int days) {
        accounts.setSubscriptionDays(email, days);
    }

    /**
     * While set, every call is answered with HTTP 500.
     */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /**
     * How many requests (answered or failed) hit paths starting with the prefix, e.g.
     * "training_programs/2/levels" (a leading slash is optional).
     */
    public int requestCount(String pathPrefix) {
        String prefix = pathPrefix.startsWith("/") ? pathPrefix.substring(1) : pathPrefix;
        int count = 0;
        for (Map.Entry<String, AtomicInteger> entry : requestCounts.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                count += entry.getValue().get();
            }
        }
        return count;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            requestCounts.computeIfAbsent(path, key -> new AtomicInteger()).incrementAndGet();
            if (failing) {
                sendJson(exchange, 500, refusal("The server could not answer."));
            } else if (path.startsWith(MEDIA)) {
                serveMedia(exchange, path.substring(MEDIA.length()));
            } else {
                route(exchange, path);
            }
        } catch (JsonParseException e) {
            sendJson(exchange, 400, refusal("The request could not be read."));
        } catch (RuntimeException e) {
            sendJson(exchange, 500, refusal("The server failed: " + e));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String path) throws IOException {
        boolean post = path.startsWith("users/") && !path.equals("users/subscription");
        if (!exchange.getRequestMethod().equals(post ? "POST" : "GET")) {
            sendJson(exchange, 405, refusal("Method not allowed."));
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        JsonElement answer;
        switch (path) {
            case "users/register":
                answer = accounts.register(readBody(exchange));
                break;
            case "users/login":
                answer = accounts.login(readBody(exchange));
                break;
            case "users/login/google":
                answer = accounts.loginGoogle(readBody(exchange));
                break;
            case "users/reset-password":
                answer = accounts.resetPassword(readBody(exchange));
                break;
            case "users/subscription":
                answer = accounts.subscription(authorization);
                break;
            case "users/purchase":
                answer = accounts.updatePurchase(authorization, readBody(exchange));
                break;
            default:
                answer = post ? null : content(path.split("/"), query(exchange, "trainer"));
                break;
        }
        if (answer != null) {
            sendJson(exchange, 200, answer);
        } else {
            sendJson(exchange, 404, refusal("Not found: /" + path));
        }
    }

    /**
     * The answer to a GET of the app's content, or null when there is none at that path.
     */
    private JsonElement content(String[] p, String trainerQuery) {
        if (p.length >= 3 && p[0].equals("app")) {
            boolean byId = p[1].equals(appId);
            if (p.length == 3 && p[2].equals("data") && (byId || p[1].equals(PACKAGE_NAME))) {
                return resolve(appData, null);
            }
            if (!byId) {
                return null;
            }
            if (p.length == 3 && p[2].equals("last-updated")) {
                JsonObject workoutApp = new JsonObject();
                workoutApp.add("id", appData.getAsJsonObject("workoutApp").get("id"));
                workoutApp.add("lastUpdated", appData.getAsJsonObject("workoutApp").get("lastUpdated"));
                return wrap("workoutApp", workoutApp);
            }
            if (p.length == 3 && p[2].equals("cross-promo")) {
                return crossPromo;
            }
            if (p.length == 5 && p[2].equals("trainers") && p[4].equals("audio") && trainerAudio.has(p[3])) {
                return resolve(trainerAudio.get(p[3]), null);
            }
            return null;
        }
        if (p.length == 4 && p[0].equals("audio-workouts") && p[2].equals("audio") && audioWorkouts.has(p[1])) {
            JsonObject workout = audioWorkouts.getAsJsonObject(p[1]);
            JsonObject tracks = workout.getAsJsonObject("tracks");
            if (!tracks.has(p[3])) {
                return null;
            }
            JsonObject audioWorkout = new JsonObject();
            audioWorkout.add("audioUrl", tracks.get(p[3]));
            audioWorkout.add("segments", workout.get("segments"));
            return wrap("audioWorkout", resolve(audioWorkout, null));
        }
        if (p.length != 3 || !p[0].equals(COLLECTION) || !programs.containsKey(p[1])) {
            return null;
        }
        JsonObject program = programs.get(p[1]);
        // A trainer the data doesn't know (none chosen yet) gets the first trainer's audio.
        String trainer = trainerQuery != null && trainerAudio.has(trainerQuery)
                ? trainerQuery : trainerAudio.keySet().iterator().next();
        switch (p[2]) {
            case "levels":
                return wrap("levels", resolve(program.get("levels"), null));
            case "workouts":
                return wrap("workouts", resolve(program.get("workouts"), trainer));
            case "exercises":
                JsonArray list = new JsonArray();
                for (JsonElement id : program.getAsJsonArray("exerciseIds")) {
                    for (JsonElement exercise : exercises.getAsJsonArray("exercises")) {
                        if (exercise.getAsJsonObject().get("id").equals(id)) {
                            list.add(exercise);
                        }
                    }
                }
                return wrap("exercises", resolve(list, trainer));
            case "home-images":
                return wrap("homeScreenImageCollection", resolve(program.get("homeScreenImageCollection"), null));
            case "filters":
                return filters;
            default:
                return null;
        }
    }

    /**
     * A copy of the data in which media paths are absolute URLs on this server and "{trainer}" is
     * the trainer's number.
     */
    private JsonElement resolve(JsonElement element, String trainer) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), resolve(entry.getValue(), trainer));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(resolve(item, trainer));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString();
            if (text.startsWith(MEDIA)) {
                text = baseUrl + text;
            }
            if (trainer != null) {
                text = text.replace(TRAINER, trainer);
            }
            return new JsonPrimitive(text);
        }
        return element;
    }

    private void serveMedia(HttpExchange exchange, String name) throws IOException {
        String method = exchange.getRequestMethod();
        File file = new File(mediaDir, name).getCanonicalFile();
        if (!method.equals("GET") && !method.equals("HEAD")) {
            sendJson(exchange, 405, refusal("Method not allowed."));
            return;
        }
        if (!file.toPath().startsWith(mediaDir.toPath()) || !file.isFile()) {
            sendJson(exchange, 404, refusal("Not found: /" + MEDIA + name));
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        int start = 0;
        int end = bytes.length - 1;
        int status = 200;
        // One byte range ("bytes=a-", "bytes=a-b" or "bytes=-n"), as caching players ask for.
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range != null ? Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim()) : null;
        if (matcher != null && matcher.matches() && !(matcher.group(1).isEmpty() && matcher.group(2).isEmpty())) {
            if (matcher.group(1).isEmpty()) {
                start = Math.max(0, bytes.length - Integer.parseInt(matcher.group(2)));
            } else {
                start = Integer.parseInt(matcher.group(1));
                if (!matcher.group(2).isEmpty()) {
                    end = Math.min(end, Integer.parseInt(matcher.group(2)));
                }
            }
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        int length = end - start + 1;
        if (method.equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes, start, length);
        }
    }

    private static String contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (extension) {
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "wav":
                return "audio/wav";
            case "mp3":
                return "audio/mpeg";
            case "mp4":
                return "video/mp4";
            case "m3u8":
                return "application/vnd.apple.mpegurl";
            case "ts":
                return "video/mp2t";
            default:
                return "application/octet-stream";
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement body = JsonParser.parseString(text);
        if (!body.isJsonObject()) {
            throw new JsonParseException("The body is no JSON object");
        }
        return body.getAsJsonObject();
    }

    private static String query(HttpExchange exchange, String key) {
        String query = exchange.getRequestURI().getQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(key) && parts.length == 2) {
                return parts[1];
            }
        }
        return null;
    }

    private void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    /**
     * An error answer in the shape of the app's UserResponse.
     */
    private static JsonObject refusal(String message) {
        JsonArray messages = new JsonArray();
        messages.add(message);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ERROR");
        answer.add("errorMessages", messages);
        return answer;
    }

    private JsonObject read(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, JsonObject.class);
        }
    }
}
