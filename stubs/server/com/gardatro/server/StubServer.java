// In-memory stand-in for the vendor's account and payment server, used by the tests and the example game.
package com.gardatro.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private static final String BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
    private static final int OK = 1000;
    private static final int FAILED = 1001;
    private static final String RELOGIN = "登录已失效,请重新登录";
    private static final String[] LOGGED_FIELDS = {"uname", "mobile", "phone", "orderId", "payChannel", "amount"};

    /** A stored account. Guests are named "ly" + 8 digits and have no password. */
    private static final class Account {
        String uid;
        String uname;
        String password = "";
        String mobile = "";
        String flag = "0";
        String identify = "0";
        String birth = "";
    }

    /** A one-time token handed out after an SMS code check: "bind" (checkVisitor) or "reset" (checkPhone). */
    private static final class Ticket {
        final String purpose;
        final Account account;
        final String phone;

        Ticket(String purpose, Account account, String phone) {
            this.purpose = purpose;
            this.account = account;
            this.phone = phone;
        }
    }

    /** A refused request; its message becomes errmsg. */
    private static final class Refused extends Exception {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message);
        }
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();

    // All state below is guarded by "this".
    private final Map<String, Account> accounts = new HashMap<>();      // uname -> account
    private final Map<String, Account> tokens = new HashMap<>();        // login token -> account
    private final Map<String, Account> guests = new HashMap<>();        // deviceId -> guest account
    private final Map<String, Ticket> tickets = new HashMap<>();        // one-time token -> ticket
    private final Map<String, String> codes = new HashMap<>();          // purpose + ":" + target -> code
    private final Map<String, String> lastCodes = new HashMap<>();      // target -> last code sent
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private String newestOrderId;
    private int nextUid = 10001;
    private int orderCount;

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static StubServer start() {
        try {
            StubServer stub = new StubServer();
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized String smsCode(String target) {
        return lastCodes.get(target);
    }

    public synchronized void markPaid(String orderId) {
        Map<String, String> order = orders.get(orderId);
        if (order == null) throw new IllegalArgumentException("no such order: " + orderId);
        order.put("paid", "1");
    }

    /** A test's own call: an account that exists before the test, its password as the SDK sends it (md5). */
    public synchronized void addAccount(String uname, String passwordMd5, String mobile) {
        Account a = newAccount(uname, passwordMd5);
        a.mobile = mobile;
        a.flag = mobile.isEmpty() ? "0" : "1";
    }

    /** A test's own call: the account's identity as setIdentifyCard stores it. */
    public synchronized void identify(String uname, String cardnum) {
        Account a = accounts.get(uname);
        a.identify = "1";
        a.birth = cardnum.substring(6, 14);
    }

    public synchronized Map<String, String> account(String uname) {
        Account a = accounts.get(uname);
        if (a == null) {
            return null;
        }
        Map<String, String> copy = new LinkedHashMap<>();
        copy.put("uid", a.uid);
        copy.put("uname", a.uname);
        copy.put("password", a.password);
        copy.put("mobile", a.mobile);
        copy.put("flag", a.flag);
        copy.put("identify", a.identify);
        copy.put("birth", a.birth);
        return copy;
    }

    public synchronized Map<String, String> order(String orderId) {
        Map<String, String> order = orders.get(orderId);
        return order == null ? null : new LinkedHashMap<>(order);
    }

    public synchronized Map<String, String> lastOrder() {
        return newestOrderId == null ? null : order(newestOrderId);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/pay/createQr") || path.equals("/pay/qr") || path.equals("/pay/h5")) {
                page(exchange, path, exchange.getRequestURI().getRawQuery());
                return;
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8);
            Map<String, String> form = parseForm(text);
            if (!text.endsWith("--" + BOUNDARY + "--\r\n")) {
                log(path, form, "400 (the form has no closing delimiter)");
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            JSONObject answer;
            int errno;
            try {
                JSONObject data;
                synchronized (this) {
                    data = route(path, form);
                }
                if (data == null) {
                    log(path, form, "404");
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                errno = OK;
                answer = obj("errno", OK, "data", data);
            } catch (Refused r) {
                errno = FAILED;
                answer = obj("errno", FAILED, "errmsg", r.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                errno = FAILED;
                answer = obj("errno", FAILED, "errmsg", "服务器内部错误");
            }
            log(path, form, String.valueOf(errno));
            reply(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The pages that the SDK's web views load: the QR image of a codeUrl text (Alipay), the QR image of
     * an order's pay link (WeChat QR), and the H5 page that sends the WebView on to that link.
     */
    private void page(HttpExchange exchange, String path, String query) throws IOException {
        String value = URLDecoder.decode(query == null ? "" : query.replaceFirst("^[^=]*=", ""), "UTF-8");
        boolean known;
        synchronized (this) {
            known = path.equals("/pay/createQr") ? !value.isEmpty() : orders.containsKey(value);
        }
        log(path, Collections.emptyMap(), known ? "200" : "404");
        if (!known) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String link = "weixin://wap/pay?prepayid=" + value;
        if (path.equals("/pay/h5")) {
            reply(exchange, "text/html; charset=utf-8", ("<html><head><meta http-equiv=\"refresh\" content=\"0;url="
                    + link + "\"></head><body><a href=\"" + link + "\">打开微信支付</a></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(path.equals("/pay/qr") ? link : value,
                    BarcodeFormat.QR_CODE, 200, 200, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8")),
                    "PNG", png);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        reply(exchange, "image/png", png.toByteArray());
    }

    /** Reads the SDK's multipart form: parts split on "--" + boundary, value after the blank line; the form ends with "--" + boundary + "--". */
    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String part : body.split("--" + BOUNDARY, -1)) {
            int nameStart = part.indexOf("name=\"");
            int blank = part.indexOf("\r\n\r\n");
            if (nameStart < 0 || blank < 0 || nameStart > blank) {
                continue;
            }
            nameStart += "name=\"".length();
            int nameEnd = part.indexOf('"', nameStart);
            String name = nameEnd < 0 ? "" : part.substring(nameStart, nameEnd);
            if (name.isEmpty()) {
                continue;
            }
            String value = part.substring(blank + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            form.put(name, value);
        }
        return form;
    }

    private static void log(String path, Map<String, String> form, String result) {
        StringBuilder line = new StringBuilder("[stub-server] ").append(path);
        for (String key : LOGGED_FIELDS) {
            if (form.containsKey(key)) {
                line.append(' ').append(key).append('=').append(form.get(key));
            }
        }
        System.out.println(line.append(" -> ").append(result));
    }

    /** Builds a JSONObject from key, value pairs. */
    private static JSONObject obj(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    // ---- the API ----

    /** Answers one request's data, or null for an unknown path. Called with the lock held. */
    private JSONObject route(String path, Map<String, String> f) throws Refused {
        switch (path) {
            case "/user/limit":
                return obj("username", obj("length", "6,20", "msg", "用户名长度6到20位"),
                        "password", obj("length", "6,20", "msg", "密码长度6到20位"));
            case "/user/reg":
                checkNewName(f.get("uname"));
                return login(newAccount(f.get("uname"), requirePassword(f.get("password"))));
            case "/user/login": {
                Account a = accounts.get(f.get("uname"));
                if (a == null || a.password.isEmpty() || !a.password.equals(f.get("password"))) {
                    throw new Refused("用户名或密码错误");
                }
                return login(a);
            }
            case "/user/visitor":
                return visitor(f.get("deviceId"));
            case "/user/checkLogin": {
                Account a = loggedIn(f);
                return accountData(a, f.get("token"));
            }
            case "/user/logout":
                tokens.remove(nonNull(f.get("token")));
                return new JSONObject();
            case "/sms/sendBind":
                sendCode("bind", checkPhone(f.get("mobile")));
                return new JSONObject();
            case "/sms/sendUnbind": {
                String mobile = checkPhone(f.get("mobile"));
                if (!mobile.equals(loggedIn(f).mobile)) throw new Refused("手机号与绑定的不一致");
                sendCode("unbind", mobile);
                return new JSONObject();
            }
            case "/sms/sendResetPwd":
                if (!accounts.containsKey(f.get("uname"))) throw new Refused("账号不存在");
                sendCode("reset", f.get("uname"));
                return new JSONObject();
            case "/sms/checkVisitor": {
                Account a = tokens.get(nonNull(f.get("vtoken")));
                if (a == null) throw new Refused(RELOGIN);
                String phone = checkPhone(f.get("phone"));
                useCode("bind", phone, f.get("smscode"));
                return obj("token", newTicket(new Ticket("bind", a, phone)));
            }
            case "/sms/checkPhone": {
                String uname = nonNull(f.get("uname"));
                useCode("reset", uname, f.get("smscode"));
                Account a = accounts.get(uname);
                if (a == null) throw new Refused("账号不存在");
                return obj("token", newTicket(new Ticket("reset", a, "")));
            }
            case "/user/bindPhone":
                return bindPhone(f);
            case "/user/unbindPhone": {
                Account a = loggedIn(f);
                String mobile = nonNull(f.get("mobile"));
                if (a.mobile.isEmpty() || !a.mobile.equals(mobile)) throw new Refused("手机号与绑定的不一致");
                useCode("unbind", mobile, f.get("smscode"));
                a.mobile = "";
                a.flag = "0";
                return new JSONObject();
            }
            case "/user/forgetPwd": {
                String token = nonNull(f.get("token"));
                Ticket t = tickets.get(token);
                if (t == null || !"reset".equals(t.purpose)) throw new Refused("验证已失效");
                t.account.password = requirePassword(f.get("password"));
                tickets.remove(token);
                return new JSONObject();
            }
            case "/user/updatePwd": {
                Account a = loggedIn(f);
                if (a.password.isEmpty() || !a.password.equals(f.get("oldpwd"))) throw new Refused("原密码错误");
                a.password = requirePassword(f.get("newpwd"));
                return new JSONObject();
            }
            case "/user/setIdentifyCard": {
                Account a = loggedIn(f);
                String card = nonNull(f.get("cardnum"));
                if (!card.matches("[0-9]{17}[0-9X]")) throw new Refused("身份证号格式不正确");
                a.identify = "1";
                a.birth = card.substring(6, 14);
                return new JSONObject();
            }
            case "/pay/init":
                return payInit(loggedIn(f));
            case "/pay/createOrder":
                loggedIn(f);
                return createOrder(f);
            case "/pay/qOrder": {
                Map<String, String> order = orders.get(nonNull(f.get("orderId")));
                if (order == null) throw new Refused("订单不存在");
                return obj("orderId", order.get("orderId"), "payStatus", order.get("paid"));
            }
            default:
                return null;
        }
    }

    private JSONObject visitor(String deviceId) throws Refused {
        if (deviceId == null || deviceId.isEmpty()) throw new Refused("设备号不能为空");
        Account guest = guests.get(deviceId);
        if (guest == null || !isGuestName(guest.uname)) {   // a guest renamed by bindPhone is no longer a guest
            String name;
            do {
                name = String.format(Locale.ROOT, "ly%08d", random.nextInt(100000000));
            } while (accounts.containsKey(name));
            guest = newAccount(name, "");
            guests.put(deviceId, guest);
        }
        return login(guest);
    }

    private JSONObject bindPhone(Map<String, String> f) throws Refused {
        String vtoken = f.get("vtoken");
        if (vtoken == null || vtoken.isEmpty()) {
            // (b) bind a phone to the logged-in account
            Account a = loggedIn(f);
            String phone = checkPhone(f.get("phone"));
            useCode("bind", phone, f.get("smscode"));
            a.mobile = phone;
            a.flag = "1";
            return new JSONObject();
        }
        // (a) turn the guest of a checkVisitor token into a named account with the checked phone
        Ticket t = tickets.get(vtoken);
        if (t == null || !"bind".equals(t.purpose)) throw new Refused("验证已失效");
        String uname = f.get("uname");
        checkNewName(uname);
        String password = requirePassword(f.get("password"));
        tickets.remove(vtoken);
        Account a = t.account;
        accounts.remove(a.uname);
        a.uname = uname;
        a.password = password;
        a.mobile = t.phone;
        a.flag = "1";
        accounts.put(uname, a);
        return new JSONObject();
    }

    private JSONObject payInit(Account a) {
        JSONArray channels = new JSONArray();
        channels.put(channel("支付宝", "zfb", "zfb"));
        channels.put(channel("支付宝扫码", "zfb", "zfb_qr"));
        channels.put(channel("微信", "weixin", "weixin"));
        channels.put(channel("微信扫码", "nowPay", "weixin_qr"));
        return obj("certification", a.identify, "payable", isMinor(a.birth) ? "0" : "1", "payChannels", channels);
    }

    private static JSONObject channel(String name, String payChannel, String childChannel) {
        return obj("name", name, "payChannel", payChannel, "childChannel", childChannel, "status", Boolean.TRUE);
    }

    private JSONObject createOrder(Map<String, String> f) throws Refused {
        int amount;
        try {
            amount = Integer.parseInt(nonNull(f.get("amount")));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) throw new Refused("金额错误");
        String channel = nonNull(f.get("payChannel"));
        if (!channel.equals("zfb") && !channel.equals("weixin") && !channel.equals("nowPay")) {
            throw new Refused("不支持的支付方式");
        }
        String orderId = "LY" + System.currentTimeMillis() + (++orderCount);
        Map<String, String> order = new LinkedHashMap<>(f);
        order.remove("sign");
        order.put("cpOrderId", nonNull(f.get("orderId")));   // the game's own order id, which orderId replaces
        order.put("orderId", orderId);
        order.put("paid", "0");
        orders.put(orderId, order);
        newestOrderId = orderId;

        String postStr = "out_trade_no=" + orderId
                + "&total_amount=" + String.format(Locale.ROOT, "%d.%02d", amount / 100, amount % 100)
                + "&subject=" + nonNull(f.get("goodsName"));
        JSONObject payParam;
        if (channel.equals("zfb")) {
            payParam = obj("poststr", postStr);
        } else if (channel.equals("weixin")) {
            payParam = obj("params", obj("tn", baseUrl() + "/pay/h5?orderId=" + orderId).toString());
        } else {
            payParam = obj("poststr", postStr, "tn", baseUrl() + "/pay/qr?orderId=" + orderId);
        }
        return obj("orderId", orderId, "payParam", payParam);
    }

    // ---- helpers (called with the lock held) ----

    private Account newAccount(String uname, String password) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.uname = uname;
        a.password = password;
        accounts.put(uname, a);
        return a;
    }

    private JSONObject login(Account a) {
        String token = newToken();
        tokens.put(token, a);
        return accountData(a, token);
    }

    private static JSONObject accountData(Account a, String token) {
        return obj("uid", a.uid, "uname", a.uname, "mobile", a.mobile, "flag", a.flag, "token", token,
                "identifyOn", Boolean.TRUE, "identify", a.identify, "balance", "0", "is_trial", "0");
    }

    private Account loggedIn(Map<String, String> f) throws Refused {
        Account a = tokens.get(nonNull(f.get("token")));
        if (a == null) throw new Refused(RELOGIN);
        return a;
    }

    private String newTicket(Ticket ticket) {
        String token = newToken();
        tickets.put(token, ticket);
        return token;
    }

    private void checkNewName(String uname) throws Refused {
        if (uname == null || !uname.matches("[A-Za-z0-9_]{6,20}") || isGuestName(uname)) {
            throw new Refused("用户名格式不正确");
        }
        if (accounts.containsKey(uname)) throw new Refused("用户名已存在");
    }

    private static boolean isGuestName(String uname) {
        return uname.toLowerCase(Locale.ROOT).startsWith("ly");
    }

    private static String requirePassword(String password) throws Refused {
        if (password == null || password.isEmpty()) throw new Refused("密码不能为空");
        return password;
    }

    private static String checkPhone(String phone) throws Refused {
        if (phone == null || !phone.matches("1[3-9][0-9]{9}")) throw new Refused("手机号格式不正确");
        return phone;
    }

    private void sendCode(String purpose, String target) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + target, code);
        lastCodes.put(target, code);
        System.out.println("[stub-server] SMS to " + target + ": " + code);
    }

    /** Checks a code sent for (purpose, target); it stays valid until a new one is sent for them. */
    private void useCode(String purpose, String target, String given) throws Refused {
        String key = purpose + ":" + target;
        String code = codes.get(key);
        if (code == null || !code.equals(given)) throw new Refused("验证码错误");
    }

    private static boolean isMinor(String birth) {
        if (birth.isEmpty()) {
            return false;
        }
        try {
            LocalDate born = LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE);
            return born.plusYears(18).isAfter(LocalDate.now());
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
