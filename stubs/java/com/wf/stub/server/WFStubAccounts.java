package com.wf.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Account part of WFStubServer (stand-in for the game's account server): accounts with MD5
 * passwords, tokens, SMS/email/image codes and real-name records, all in memory.
 * Result codes used (as the client's account_string_error_* texts read): 2000 ok, 2001 no such
 * account, 2002 wrong password, 2003 account exists, 2004 wrong verification code, 2006 wrong old
 * password, 2009 bad or expired token, 2010 phone already bound, 2013 bad request input, 2017 bad
 * account format, 2018 bad password format, 2020 e-mail already bound, 2023 real-name check
 * failed, 2024 wrong image code, 2031 anti-addiction block (with rn 21/22/23).
 */
final class WFStubAccounts {

    static final class Account {
        String name, md5, phone = "", email = "", token = "", loginToken = "";
        int auth; // 0 not verified, 1 adult, 2 minor
        boolean fresh;
    }

    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();     // "1:phone" / "2:email" -> live code
    final Map<String, String> lastCodes = new HashMap<>(); // same keys -> last code sent
    final Map<String, String> imageCodes = new HashMap<>(); // account text -> live image code
    String lastImageCode;
    final Map<String, Integer> antiCodes = new HashMap<>(); // uid -> anti-addiction code
    int authControl, payAuthControl, bindPhoneControl;      // user.k, user.n, user.q
    private final Random random = new SecureRandom();

    Account add(String name, String md5, boolean fresh) {
        Account a = new Account();
        a.name = name;
        a.md5 = md5;
        a.fresh = fresh;
        accounts.put(name, a);
        return a;
    }

    /** Answers endpoint n, or null when there is no such endpoint. */
    JsonObject handle(String n, JsonObject req) {
        JsonObject user = obj(req, "user"), verify = obj(req, "verify"), session = obj(req, "session");
        switch (n) {
            case "1": return login(s(user, "a"), s(user, "b"));
            case "4": return sendCode(s(user, "c"), "1".equals(s(user, "c")) ? s(user, "e") : s(user, "d"));
            case "6": return changePassword(byToken(s(session, "a")), s(user, "g"), s(user, "b"));
            case "8": return bind(byToken(s(session, "a")), s(verify, "b"), "1".equals(s(verify, "b")) ? s(user, "e") : s(user, "d"), s(verify, "a"));
            case "13": return bindInfo(s(user, "a"), s(verify, "a"), true);
            case "14": return bindInfo(s(user, "a"), s(verify, "a"), false);
            case "15": return bindInfo(byToken(s(session, "a")));
            case "16": return suggest();
            case "17": return register(s(user, "a"), s(user, "b"));
            case "19": return realName(accounts.get(s(user, "a")), s(user, "l"), s(user, "m"));
            case "30": return phoneLogin(s(user, "e"), s(verify, "a"));
            case "31": return tokenLogin(accounts.get(s(user, "a")), s(session, "d"));
            case "32": return reset(accounts.get(s(user, "a")), s(user, "b"), s(verify, "b"),
                    "1".equals(s(verify, "b")) ? s(user, "e") : s(user, "d"), s(verify, "a"));
            default: return null;
        }
    }

    private JsonObject login(String name, String md5) {
        Account a = accounts.get(name);
        if (a == null) return result(2001, "账号不存在");
        if (!a.md5.equalsIgnoreCase(md5)) return result(2002, "密码错误");
        return loginReply(a);
    }

    private JsonObject phoneLogin(String phone, String code) {
        if (!useCode("1:" + phone, code)) return result(2004, "验证码错误");
        Account a = byPhone(phone);
        if (a == null) { // a new number registers an account
            a = add("m" + phone, md5(newToken()), true);
            a.phone = phone;
            System.out.println("[WFStubServer] registered account " + a.name + " for phone " + phone);
        }
        return loginReply(a);
    }

    private JsonObject tokenLogin(Account a, String loginToken) {
        if (a == null || loginToken.isEmpty() || !loginToken.equals(a.loginToken)) return result(2009, "登录已失效，请重新登录");
        return loginReply(a);
    }

    private JsonObject register(String name, String md5) {
        if (!name.matches("[A-Za-z][A-Za-z0-9_]{5,19}")) return result(2017, "账号格式不正确");
        if (!md5.matches("[0-9a-fA-F]{32}")) return result(2018, "密码格式不正确");
        if (accounts.containsKey(name)) return result(2003, "账号已存在");
        System.out.println("[WFStubServer] registered account " + name);
        return loginReply(add(name, md5, true));
    }

    private JsonObject suggest() {
        String name;
        do {
            name = "wf" + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(name));
        StringBuilder pw = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            pw.append(i < 4 ? (char) ('a' + random.nextInt(26)) : (char) ('0' + random.nextInt(10)));
        }
        JsonObject r = result(2000, "ok");
        JsonObject u = new JsonObject();
        u.addProperty("a", name);
        u.addProperty("b", pw.toString());
        r.add("user", u);
        return r;
    }

    /**
     * No SMS or e-mail is sent, unlike a real code service. This code, like the image codes from
     * image(), is only stored and printed to standard output.
     */
    private JsonObject sendCode(String channel, String address) {
        boolean phone = "1".equals(channel);
        boolean ok = phone ? address.matches("1\\d{10}") : "2".equals(channel) && address.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        if (!ok) return result(2013, "请求参数错误");
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(channel + ":" + address, code);
        lastCodes.put(channel + ":" + address, code);
        System.out.println("[WFStubServer] " + (phone ? "SMS" : "email") + " code for " + address + ": " + code);
        return result(2000, "ok");
    }

    private JsonObject changePassword(Account a, String oldMd5, String newMd5) {
        if (a == null) return result(2009, "登录已失效");
        if (!a.md5.equalsIgnoreCase(oldMd5)) return result(2006, "原密码错误");
        if (!newMd5.matches("[0-9a-fA-F]{32}")) return result(2018, "密码格式不正确");
        a.md5 = newMd5;
        return result(2000, "ok");
    }

    private JsonObject bind(Account a, String type, String address, String code) {
        if (a == null) return result(2009, "登录已失效");
        boolean phone = "1".equals(type);
        if (!(phone ? a.phone : a.email).isEmpty()) return result(phone ? 2010 : 2020, "已绑定");
        for (Account o : accounts.values()) {
            if (address.equals(phone ? o.phone : o.email)) return result(phone ? 2010 : 2020, "已被其他账号绑定");
        }
        if (!useCode(type + ":" + address, code)) return result(2004, "验证码错误");
        if (phone) a.phone = address; else a.email = address;
        return bindInfo(a);
    }

    /** 14 checks the image code and keeps it; 13 checks it again, uses it up and tells the bindings. */
    private JsonObject bindInfo(String name, String imageCode, boolean use) {
        String live = imageCodes.get(name);
        if (live == null || !live.equalsIgnoreCase(imageCode)) return result(2024, "图片验证码错误");
        Account a = accounts.get(name);
        if (a == null) return result(2001, "账号不存在");
        if (!use) return result(2000, "ok");
        imageCodes.remove(name);
        return bindInfo(a);
    }

    private JsonObject bindInfo(Account a) {
        if (a == null) return result(2009, "登录已失效");
        JsonObject r = result(2000, "ok");
        JsonObject u = new JsonObject();
        u.addProperty("a", a.name);
        u.addProperty("d", a.email);
        u.addProperty("e", a.phone);
        r.add("user", u);
        return r;
    }

    private JsonObject reset(Account a, String md5, String type, String address, String code) {
        if (a == null) return result(2001, "账号不存在");
        boolean phone = "1".equals(type);
        if (address.isEmpty() || !address.equals(phone ? a.phone : a.email)) return result(2013, phone ? "手机号未绑定该账号" : "邮箱未绑定该账号");
        if (!md5.matches("[0-9a-fA-F]{32}")) return result(2018, "密码格式不正确");
        if (!useCode(type + ":" + address, code)) return result(2004, "验证码错误");
        a.md5 = md5;
        return loginReply(a);
    }

    /** An 18-char (or old 15-digit) id number with a real past birth date; 18 years or more is adult (1), else minor (2). */
    private JsonObject realName(Account a, String name, String id) {
        if (a == null) return result(2001, "账号不存在");
        if (name.length() < 2 || name.length() > 15) return result(2023, "姓名格式错误");
        String birth = id.matches("\\d{17}[0-9Xx]") ? id.substring(6, 14) : id.matches("\\d{15}") ? "19" + id.substring(6, 12) : null;
        LocalDate date;
        try {
            date = LocalDate.parse(String.valueOf(birth), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
        } catch (RuntimeException e) {
            return result(2023, "身份证号码错误");
        }
        if (date.isAfter(LocalDate.now())) return result(2023, "身份证号码错误");
        a.auth = Period.between(date, LocalDate.now()).getYears() >= 18 ? 1 : 2;
        System.out.println("[WFStubServer] real name of " + a.name + ": " + (a.auth == 1 ? "adult" : "minor"));
        JsonObject r = result(2000, "ok");
        r.addProperty("userAuthStatus", a.auth);
        return r;
    }

    /** The "L" reply of a login; an anti-addiction record of 21/22/23 blocks it with 2031. */
    private JsonObject loginReply(Account a) {
        int rn = anti(a.name);
        if (rn >= 21 && rn <= 23) {
            JsonObject r = result(2031, "防沉迷限制");
            r.addProperty("rn", rn);
            return r;
        }
        a.token = newToken();
        a.loginToken = newToken();
        long time = System.currentTimeMillis() / 1000;
        JsonObject r = result(2000, "ok");
        r.addProperty("rn", rn == 12 && a.auth != 0 ? 0 : rn);
        JsonObject s = new JsonObject();
        s.addProperty("a", a.token);
        s.addProperty("b", time);
        s.addProperty("d", a.loginToken);
        s.addProperty("s", md5(a.name + "&" + a.token + "&" + time));
        r.add("session", s);
        JsonObject u = bindInfo(a).getAsJsonObject("user");
        u.addProperty("j", a.auth);
        u.addProperty("k", authControl);
        u.addProperty("n", payAuthControl);
        u.addProperty("q", bindPhoneControl);
        u.addProperty("r", a.fresh ? 1 : 0);
        r.add("user", u);
        a.fresh = false;
        return r;
    }

    int anti(String uid) {
        Integer code = antiCodes.get(uid);
        return code == null ? 0 : code;
    }

    /** A new image code for the account text, as a PNG. */
    byte[] image(String name) throws IOException {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        }
        imageCodes.put(name, code.toString());
        lastImageCode = code.toString();
        System.out.println("[WFStubServer] image code for '" + name + "': " + code);
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.LIGHT_GRAY);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 5; i++) {
            g.drawLine(random.nextInt(120), random.nextInt(40), random.nextInt(120), random.nextInt(40));
        }
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        g.drawString(code.toString(), 18, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    Account byToken(String token) {
        for (Account a : accounts.values()) {
            if (!token.isEmpty() && token.equals(a.token)) return a;
        }
        return null;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) return a;
        }
        return null;
    }

    private boolean useCode(String key, String code) {
        String live = codes.get(key);
        if (live == null || !live.equals(code)) return false;
        codes.remove(key);
        return true;
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    static JsonObject result(int code, String msg) {
        JsonObject res = new JsonObject();
        res.addProperty("a", code);
        res.addProperty("b", msg);
        JsonObject r = new JsonObject();
        r.add("result", res);
        return r;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString().trim() : "";
    }
}
