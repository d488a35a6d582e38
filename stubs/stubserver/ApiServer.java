/*
 * Stand-in for the RedteaGO API server that the app reaches through http/RedteaApiClient and
 * network.http.api.RedteaGOApi (the real server can't be had). It serves the same calls on the same
 * paths and methods with the {success, code, msg, obj} envelope and the RT_ERROR_* codes of
 * error/ErrorCode.kt. State lives in memory (users by telephone, starting with none; tokens; device
 * info; orders); the supported models and the data plans come from models.txt and plans.json
 * beside this class on the class path. Every answer carries a Date header.
 * Start with ApiServer.start() (a free port on 127.0.0.1), point the app's "api_base_url"
 * preference at baseUrl(), and end it with stop(); main() starts one and prints its URL.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public final class ApiServer {

  private static final Gson GSON = new Gson();
  private static final DateTimeFormatter HTTP_DATE =
      DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
  private static final Set<String> CALLS = new HashSet<>(Arrays.asList(
      "POST /user/register", "POST /user/isRegistered", "GET /user/info", "POST /user/login",
      "POST /device/info", "POST /device/checkModelSupport", "GET /dataplan/list",
      "POST /points/redeem", "POST /order/list", "POST /points/add"));
  /** The messages of error/ErrorCode.kt for the codes this server answers. */
  private static final Map<String, String> MESSAGES = new HashMap<>();
  static {
    MESSAGES.put("RT_ERROR_002", "参数有误");
    MESSAGES.put("RT_ERROR_003", "invalid_token");
    MESSAGES.put("RT_ERROR_004", "无效用户");
    MESSAGES.put("RT_ERROR_005", "device_not_support");
    MESSAGES.put("RT_ERROR_006", "invalid_dataplan");
    MESSAGES.put("RT_ERROR_007", "points_insufficient");
  }

  /** Serialized as the app's UserModel: id, telephone, points. */
  static final class User {
    int id;
    String telephone;
    int points;
    transient String recommendUser;
    transient JsonObject device;
    transient List<Order> orders = new ArrayList<>();
  }

  /** The app's OrderModel; createTime goes out in Gson's default Date format, which the app reads. */
  static final class Order {
    String id;
    String description;
    int points;
    Date createTime;
  }

  /** The app's DataPlan; type 1 plans are exchanged for points, type 2 open the roaming app. */
  static final class Plan {
    String dataPlanId;
    String name;
    String description;
    int price;
    int type;
  }

  private final HttpServer server;
  private final Set<String> models = new HashSet<>();
  private final List<Plan> plans;
  private final Map<String, User> users = new HashMap<>();
  private final Map<String, User> sessions = new HashMap<>();
  private int lastUserId;
  private int lastOrderId;

  private ApiServer() throws IOException {
    try (BufferedReader in = open("models.txt")) {
      for (String line; (line = in.readLine()) != null; ) {
        if (!line.trim().isEmpty()) {
          models.add(line.trim());
        }
      }
    }
    try (Reader in = open("plans.json")) {
      plans = Arrays.asList(GSON.fromJson(in, Plan[].class));
    }
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::handle);
  }

  /** Starts a server on a free loopback port. */
  public static ApiServer start() throws IOException {
    ApiServer apiServer = new ApiServer();
    apiServer.server.start();
    return apiServer;
  }

  public int port() {
    return server.getAddress().getPort();
  }

  /** The value for the app's "api_base_url" preference. */
  public String baseUrl() {
    return "http://127.0.0.1:" + port() + "/";
  }

  public void stop() {
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    System.out.println(start().baseUrl());
  }

  private static BufferedReader open(String name) {
    return new BufferedReader(new InputStreamReader(
        Objects.requireNonNull(ApiServer.class.getResourceAsStream(name), name), StandardCharsets.UTF_8));
  }

  private void handle(HttpExchange exchange) throws IOException {
    String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    JsonObject answer;
    synchronized (this) {
      answer = CALLS.contains(call)
          ? answer(call, body, sessions.get(exchange.getRequestHeaders().getFirst("token")))
          : null;
    }
    byte[] bytes = (answer == null ? "" : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Date", HTTP_DATE.format(ZonedDateTime.now()));
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private JsonObject answer(String call, String body, User user) {
    JsonObject request;
    try {
      JsonElement parsed = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
      request = parsed.getAsJsonObject();
    } catch (RuntimeException e) {
      return fail("RT_ERROR_002");
    }
    String telephone = text(request, "telephone");
    switch (call) {
      case "POST /user/isRegistered":
        return users.containsKey(telephone) ? ok(null) : fail("RT_ERROR_004");
      case "POST /user/register":
        if (telephone == null || telephone.isEmpty() || users.containsKey(telephone)) {
          return fail("RT_ERROR_002");
        }
        User created = new User();
        created.id = ++lastUserId;
        created.telephone = telephone;
        created.recommendUser = text(request, "recommendUser");
        users.put(telephone, created);
        return ok(newToken(created));
      case "POST /user/login":
        User known = users.get(telephone);
        return known == null ? fail("RT_ERROR_004") : ok(newToken(known));
      case "POST /device/checkModelSupport":
        return models.contains(text(request, "model")) ? ok(null) : fail("RT_ERROR_005");
      case "GET /dataplan/list":
        return ok(plans);
      default:
        break;
    }
    if (user == null) {
      return fail("RT_ERROR_003");
    }
    switch (call) {
      case "GET /user/info":
        return ok(user);
      case "POST /device/info":
        user.device = request;
        return ok(null);
      case "POST /points/redeem":
        Plan plan = plans.stream()
            .filter(p -> p.type == 1 && p.dataPlanId.equals(text(request, "dataPlanId")))
            .findFirst().orElse(null);
        if (plan == null) {
          return fail("RT_ERROR_006");
        }
        int cost = plan.price * (request.has("count") ? request.get("count").getAsInt() : 1);
        if (user.points < cost) {
          return fail("RT_ERROR_007");
        }
        user.points -= cost;
        addOrder(user, "兑换" + plan.name, -cost);
        return ok(null);
      case "POST /points/add":
        int points = request.has("points") ? request.get("points").getAsInt() : 0;
        if (points <= 0) {
          return fail("RT_ERROR_002");
        }
        user.points += points;
        addOrder(user, "观看视频奖励", points);
        return ok(null);
      default: // POST /order/list, for the signed-in user's own telephone
        return user.telephone.equals(telephone) ? ok(user.orders) : fail("RT_ERROR_002");
    }
  }

  private static String text(JsonObject request, String name) {
    JsonElement value = request.get(name);
    return value == null || value.isJsonNull() ? null : value.getAsString();
  }

  private Map<String, String> newToken(User user) {
    String token = UUID.randomUUID().toString().replace("-", "");
    sessions.put(token, user);
    return Collections.singletonMap("token", token);
  }

  private void addOrder(User user, String description, int points) {
    Order order = new Order();
    order.id = String.format("RT%08d", ++lastOrderId);
    order.description = description;
    order.points = points;
    order.createTime = new Date();
    user.orders.add(order);
  }

  private static JsonObject ok(Object obj) {
    JsonObject envelope = new JsonObject();
    envelope.addProperty("success", true);
    envelope.addProperty("msg", "success");
    if (obj != null) {
      envelope.add("obj", GSON.toJsonTree(obj));
    }
    return envelope;
  }

  private static JsonObject fail(String code) {
    JsonObject envelope = new JsonObject();
    envelope.addProperty("success", false);
    envelope.addProperty("code", code);
    envelope.addProperty("msg", MESSAGES.get(code));
    return envelope;
  }
}
