/*
 * Stand-in for the app's backend server, which can't be had: a small working HTTP server on
 * 127.0.0.1 that follows the protocol the client (ru.belvanor.wot.http.HttpHelper) is written to
 * (README, "Stand-ins"). Its state is kept in memory; partners, payout systems, tasks,
 * bonus rewards, the promo value and the accounts already on the server are read at start from a
 * JSON file (stubs/server-data.json). Nothing is canned: every answer is computed from that state.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StubServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final int PAGE_SIZE = 10;
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String JSON = "application/json; charset=utf-8";

    /** One account on the server; its history is kept newest first, each row with its "date". */
    private static final class Account {
        final String aid;
        final String userId;
        BigDecimal balance;
        int bonusDay;
        LocalDate lastBonus;
        boolean promoCan = true;
        String token;
        final List<JSONObject> history = new ArrayList<JSONObject>();
        final List<String> events = new ArrayList<String>();
        final Set<Integer> tasksDone = new HashSet<Integer>();

        Account(String aid, String userId, BigDecimal balance) {
            this.aid = aid;
            this.userId = userId;
            this.balance = balance;
        }
    }

    /** A refusal: status 400 or 403 with a Russian message. */
    private static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final JSONArray partners;
    private final JSONArray payouts;
    private final JSONArray tasks;
    private final JSONArray bonusRewards;
    private final String promoValue;
    private final Map<String, Account> byAid = new HashMap<String, Account>();
    private final Map<String, Account> byId = new HashMap<String, Account>();
    private final Map<String, Account> sessions = new HashMap<String, Account>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1001;
    private int nextRowId = 1;
    private HttpServer http;
    private ExecutorService pool;

    private StubServer(File dataFile) throws IOException {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
            partners = data.getJSONArray("partners");
            payouts = data.getJSONArray("payouts");
            tasks = data.getJSONArray("tasks");
            bonusRewards = data.getJSONArray("bonusRewards");
            if (bonusRewards.length() != 5) {
                throw new IOException("bonusRewards must hold five rewards");
            }
            promoValue = new BigDecimal(data.getString("promoValue")).toPlainString();
            JSONArray accounts = data.optJSONArray("accounts");
            for (int i = 0; accounts != null && i < accounts.length(); i++) {
                loadAccount(accounts.getJSONObject(i));
            }
        } catch (JSONException | DateTimeParseException | NumberFormatException e) {
            throw new IOException("bad data file " + dataFile + ": " + e.getMessage(), e);
        }
    }

    private void loadAccount(JSONObject o) throws JSONException, IOException {
        Account a = new Account(o.getString("aid"), o.getString("userId"), new BigDecimal(o.optString("balance", "0")));
        a.bonusDay = o.optInt("bonusDay", 0);
        a.lastBonus = o.optBoolean("bonusCan", true) ? null : LocalDate.now();
        a.promoCan = o.optBoolean("promoCan", true);
        JSONArray rows = o.optJSONArray("history");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            LocalDate.parse(r.getString("date"), DATE);
            JSONObject row = row(r.getInt("id"), r.getString("sum"), r.getString("name"), r.getInt("action"));
            row.put("type", r.optInt("type", 1)).put("date", r.getString("date"));
            for (String k : new String[]{"extra", "status", "icon", "detailsOut", "providerPrefix"}) {
                row.put(k, r.optString(k, ""));
            }
            row.put("providerID", r.optInt("providerID", 0));
            a.history.add(row);
            if (row.getInt("action") != 1 && row.getInt("action") != 9) {
                nextRowId = Math.max(nextRowId, row.getInt("id") + 1);
            }
        }
        Collections.sort(a.history, new Comparator<JSONObject>() { // newest first, file order kept within a day
            @Override
            public int compare(JSONObject x, JSONObject y) {
                return LocalDate.parse(y.optString("date"), DATE).compareTo(LocalDate.parse(x.optString("date"), DATE));
            }
        });
        if (byAid.containsKey(a.aid) || byId.containsKey(a.userId)) {
            throw new IOException("duplicate account " + a.aid + " / " + a.userId);
        }
        byAid.put(a.aid, a);
        byId.put(a.userId, a);
        nextUserId = Math.max(nextUserId, Integer.parseInt(a.userId) + 1);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port, File dataFile) throws IOException {
        final StubServer s = new StubServer(dataFile != null ? dataFile : new File("stubs/server-data.json"));
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        s.pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                s.handle(ex);
            }
        });
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- read-only queries for tests ----

    /** The user id of the account with this advertising-id hash, or null. */
    public synchronized String userId(String aid) {
        Account a = byAid.get(aid);
        return a == null ? null : a.userId;
    }

    /** Recorded events of the account, each "action|value|app", oldest first. */
    public synchronized List<String> events(String userId) {
        Account a = byId.get(userId);
        return a == null ? Collections.<String>emptyList() : new ArrayList<String>(a.events);
    }

    public synchronized String balance(String userId) {
        Account a = byId.get(userId);
        return a == null ? null : a.balance.toPlainString();
    }

    public synchronized String token(String userId) {
        Account a = byId.get(userId);
        return a == null ? null : a.token;
    }

    /** History rows of the account as JSON text (with their "date"), newest first. */
    public synchronized List<String> history(String userId) {
        List<String> out = new ArrayList<String>();
        Account a = byId.get(userId);
        for (int i = 0; a != null && i < a.history.size(); i++) {
            out.add(a.history.get(i).toString());
        }
        return out;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        String cookie = null;
        try {
            String path = ex.getRequestURI().getPath();
            path = path.substring(path.lastIndexOf('/') + 1);
            if (!"GET".equals(ex.getRequestMethod())) {
                throw new Refusal(400, "Поддерживаются только GET-запросы");
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            synchronized (this) {
                if ("login".equals(path)) {
                    JSONObject o = login(q);
                    cookie = "session=" + o.getString("session") + "; Path=/";
                    body = o.toString();
                } else {
                    body = call(path, session(ex), q);
                }
            }
        } catch (Refusal r) {
            code = r.code;
            body = r.getMessage();
        } catch (RuntimeException | JSONException e) {
            code = 400;
            body = "Некорректный запрос";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", code == 200 && body.startsWith("{") ? JSON : TEXT);
        if (cookie != null) {
            ex.getResponseHeaders().set("Set-Cookie", cookie);
        }
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> query(String raw) throws IllegalArgumentException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) {
            return q;
        }
        for (String part : raw.split("&")) {
            if (part.isEmpty()) {
                continue; // the client ends every query with '&'
            }
            int eq = part.indexOf('=');
            try {
                q.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private Account session(HttpExchange ex) throws Refusal {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        for (int i = 0; headers != null && i < headers.size(); i++) {
            for (String c : headers.get(i).split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("session") && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        throw new Refusal(403, "Сессия не найдена, войдите заново");
    }

    private static int intParam(Map<String, String> q, String name) throws Refusal {
        try {
            return Integer.parseInt(q.get(name).trim());
        } catch (RuntimeException e) {
            throw new Refusal(400, "Неверный параметр " + name);
        }
    }

    private static String param(Map<String, String> q, String name) {
        return q.containsKey(name) ? q.get(name) : "";
    }

    private static JSONObject row(int id, String sum, String name, int action) throws JSONException {
        return new JSONObject().put("type", 1).put("id", id).put("sum", sum).put("name", name).put("action", action)
                .put("extra", "").put("status", "").put("icon", "").put("detailsOut", "")
                .put("providerPrefix", "").put("providerID", 0).put("date", LocalDate.now().format(DATE));
    }

    private JSONObject login(Map<String, String> q) throws JSONException, Refusal {
        String aid = param(q, "aid").trim();
        if (aid.isEmpty()) {
            throw new Refusal(400, "Не указан идентификатор устройства");
        }
        Account a = byAid.get(aid);
        if (a == null) {
            a = new Account(aid, String.valueOf(nextUserId++), BigDecimal.ZERO);
            byAid.put(aid, a);
            byId.put(a.userId, a);
        }
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sid = new StringBuilder("s-");
        for (byte x : b) {
            sid.append(String.format("%02x", x));
        }
        sessions.put(sid.toString(), a);
        return new JSONObject().put("session", sid.toString()).put("userId", a.userId)
                .put("balance", a.balance.toPlainString()).put("partners", partners).put("payouts", payouts)
                .put("bonusDay", a.bonusDay).put("bonusCan", !LocalDate.now().equals(a.lastBonus))
                .put("bonusRewards", bonusRewards).put("promoCan", a.promoCan).put("promoValue", promoValue)
                .put("tasks", tasks);
    }

    private String call(String path, Account a, Map<String, String> q) throws JSONException, Refusal {
        if ("reconnect".equals(path)) {
            return "ok";
        } else if ("event".equals(path)) {
            a.events.add(intParam(q, "action") + "|" + param(q, "value") + "|" + intParam(q, "app"));
            return "ok";
        } else if ("token".equals(path)) {
            if (param(q, "token").isEmpty()) {
                throw new Refusal(400, "Не указан токен");
            }
            a.token = param(q, "token");
            return "ok";
        } else if ("bonus".equals(path)) {
            LocalDate today = LocalDate.now();
            if (today.equals(a.lastBonus)) {
                throw new Refusal(400, "Бонус уже получен, приходите завтра");
            }
            int day = a.bonusDay % 5 + 1;
            int reward = bonusRewards.getInt(day - 1);
            a.balance = a.balance.add(BigDecimal.valueOf(reward));
            a.bonusDay = day;
            a.lastBonus = today;
            a.history.add(0, row(nextRowId++, String.valueOf(reward), "Ежедневный бонус", 10));
            return String.valueOf(day);
        } else if ("promo".equals(path)) {
            String code = param(q, "code").trim();
            if (!a.promoCan) {
                throw new Refusal(400, "Промокод уже активирован");
            }
            Account inviter = code.matches("\\d{1,9}") ? byId.get(String.valueOf(Integer.parseInt(code))) : null;
            if (inviter == null) {
                throw new Refusal(400, "Промокод не найден");
            }
            if (inviter == a) {
                throw new Refusal(400, "Нельзя активировать свой собственный промокод");
            }
            a.balance = a.balance.add(new BigDecimal(promoValue));
            a.promoCan = false;
            a.history.add(0, row(nextRowId++, promoValue, "Бонус за промокод", 8));
            inviter.history.add(0, row(Integer.parseInt(a.userId), "", "Друг по вашему промокоду", 9));
            return "ok";
        } else if ("cashout".equals(path)) {
            int sum = intParam(q, "sum");
            int providerId = intParam(q, "provider");
            JSONObject p = null;
            for (int i = 0; i < payouts.length(); i++) {
                if (payouts.getJSONObject(i).getInt("providerId") == providerId) {
                    p = payouts.getJSONObject(i);
                }
            }
            if (p == null) {
                throw new Refusal(400, "Платёжная система не найдена");
            }
            if (sum <= 0 || sum < p.getInt("minimalSumOut")) {
                throw new Refusal(400, "Минимальная сумма вывода: " + p.getInt("minimalSumOut"));
            }
            if (a.balance.compareTo(BigDecimal.valueOf(sum)) < 0) {
                throw new Refusal(400, "Недостаточно средств на балансе");
            }
            a.balance = a.balance.subtract(BigDecimal.valueOf(sum));
            JSONObject r = row(nextRowId++, String.valueOf(sum), "Заявка на вывод", 2);
            r.put("status", "0").put("extra", param(q, "details")).put("icon", p.optString("logoWhite", ""))
                    .put("detailsOut", p.optString("detailsOut", "")).put("providerPrefix", p.optString("prefix", ""))
                    .put("providerID", providerId);
            a.history.add(0, r);
            return "ok";
        } else if ("history".equals(path)) {
            int page = intParam(q, "page");
            if (page < 0) {
                throw new Refusal(400, "Неверный номер страницы");
            }
            JSONArray data = new JSONArray();
            int from = (int) Math.min((long) page * PAGE_SIZE, a.history.size());
            int to = Math.min(from + PAGE_SIZE, a.history.size());
            String lastDate = from > 0 ? a.history.get(from - 1).optString("date") : null;
            for (int i = from; i < to; i++) {
                JSONObject r = new JSONObject(a.history.get(i).toString());
                String date = (String) r.remove("date");
                if (!date.equals(lastDate)) {
                    data.put(new JSONObject().put("type", 0).put("date", date));
                    lastDate = date;
                }
                data.put(r);
            }
            return new JSONObject().put("e", to < a.history.size() ? 0 : 1).put("data", data).toString();
        } else if ("install".equals(path)) {
            String pkg = param(q, "package").trim();
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject t = tasks.getJSONObject(i);
                if (!pkg.isEmpty() && pkg.equals(packageOf(t.optString("url"))) && a.tasksDone.add(i)) {
                    a.balance = a.balance.add(BigDecimal.valueOf(t.getInt("reward")));
                    JSONObject r = row(nextRowId++, String.valueOf(t.getInt("reward")), t.getString("name"), 6);
                    a.history.add(0, r.put("icon", t.optString("icon", "")));
                }
            }
            return "ok";
        }
        throw new Refusal(400, "Неизвестный запрос");
    }

    /** The value of the "id" parameter of a store url, or null. */
    private static String packageOf(String url) {
        int qm = url.indexOf('?');
        for (String part : url.substring(qm + 1).split("&")) {
            if (qm >= 0 && part.startsWith("id=")) {
                return part.substring(3);
            }
        }
        return null;
    }
}
