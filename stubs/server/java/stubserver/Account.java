// Part of the stand-in of the staffing platform's server (see README).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.StubServer.err;
import static stubserver.StubServer.now;
import static stubserver.StubServer.o;

/**
 * The stand-in server's functions for the account: login, protocols, version check, register,
 * retrieve and change password, change phone, logout. The captcha and SMS codes are random per
 * session (kept in its values "captcha", "sms", the phone they went to "phone", their job "purpose"
 * and, once the SMS code is checked, "verified"); the last issued ones are in db "codes".
 */
public class Account {

    public static void register(StubServer s) {
        // 1 login: username, password (MD5), type tenant
        s.fn(1, true, req -> {
            String phone = req.need("username");
            String password = req.need("password");
            JsonObject member = memberByPhone(s, phone);
            if (member == null || !member.get("password").getAsString().equals(password)) {
                throw err("手机号或密码错误");
            }
            req.session.memberId = member.get("id").getAsLong();
            return o("member", memberView(member));
        });
        // 129 every protocol text
        s.fn(129, true, req -> o("protocols", s.arr("protocols")));
        // 5000 the version XML
        s.fn(5000, true, req -> {
            JsonObject v = s.db.getAsJsonObject("version");
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>");
            for (String key : new String[]{"code", "code_name", "download_url", "title", "upgrade_content", "force"}) {
                String value = v.get(key).getAsString();
                value = key.equals("download_url") && value.startsWith("/") ? s.address() + value : value;
                xml.append('<').append(key).append('>').append(value).append("</").append(key).append('>');
            }
            return new StubServer.Raw(xml.append("</update>").toString().getBytes(StandardCharsets.UTF_8),
                    "text/xml; charset=utf-8");
        });
        // 106 the member with its company
        s.fn(106, false, req -> o("member", memberView(req.member())));
        // 20 changes the company's fields that are sent (photographs: a picture url)
        s.fn(20, false, req -> {
            JsonObject tenant = req.tenant();
            for (String key : req.params.keySet()) {
                String value = req.str(key);
                if (key.equals("photographs")) {
                    JsonObject photo = o("source", value, "large", value, "medium", value, "thumbnail", value);
                    JsonArray photos = new JsonArray();
                    photos.add(photo);
                    tenant.add("photographs", photos);
                } else if (tenant.has(key) && tenant.get(key).isJsonPrimitive()
                        && tenant.get(key).getAsJsonPrimitive().isBoolean()) {
                    tenant.addProperty(key, Boolean.parseBoolean(value));
                } else if (TENANT_TEXT.contains(key)) {
                    tenant.addProperty(key, value);
                }
            }
            return o("member", memberView(req.member()));
        });
        // 1000 a picture upload (multipart "file"): answers its url; every answer carries a url
        s.fn(1000, true, req -> {
            if (req.session.memberId == null) {
                return StubServer.Raw.json(o("type", "lose", "message", "登录已失效，请重新登录", "url", ""));
            }
            byte[] file = req.files.get("file");
            if (file == null || file.length == 0) {
                return StubServer.Raw.json(o("type", "error", "message", "上传的图片为空", "url", ""));
            }
            return StubServer.Raw.json(o("type", "success", "message", "", "url", s.saveUpload(file, ".jpg")));
        });
        // 2 the captcha picture (PNG) of a new code for this session
        s.fn(2, true, req -> {
            String code = digits(4);
            req.session.values.put("captcha", code);
            codes(s).addProperty("captcha", code);
            return new StubServer.Raw(captchaPng(code), "image/png");
        });
        // 39 is the phone free to register: mobile
        s.fn(39, true, req -> {
            if (memberByPhone(s, phone(req)) != null) {
                throw err("该手机号已注册");
            }
            return new JsonPrimitive("该手机号可以注册");
        });
        // 3 register: SMS code to mobile, after the captcha; answers the code
        s.fn(3, true, req -> {
            String phone = phone(req);
            checkCaptcha(req);
            if (memberByPhone(s, phone) != null) {
                throw err("该手机号已注册");
            }
            return sms(s, req, phone, "register");
        });
        // 4 register: checks the SMS code (valicode); 6 sends a new one
        s.fn(4, true, req -> checkSms(req, "register"));
        s.fn(6, true, req -> resend(s, req, "register"));
        // 5 register: the member and its company for the checked phone: password (plain), theInvitationCode
        s.fn(5, true, req -> {
            String phone = verified(req, "register");
            String password = req.need("password");
            String invitation = req.str("theInvitationCode");
            JsonObject inviter = null;
            if (invitation != null && !invitation.trim().isEmpty()) {
                for (JsonElement e : s.arr("members")) {
                    if (e.getAsJsonObject().get("invitationCode").getAsString().equals(invitation.trim())) {
                        inviter = e.getAsJsonObject();
                    }
                }
                if (inviter == null) {
                    throw err("邀请码不存在");
                }
            }
            if (memberByPhone(s, phone) != null) {
                throw err("该手机号已注册");
            }
            long id = s.nextId();
            JsonObject member = o("id", id, "mobile", phone, "password", StubServer.md5(password),
                    "invitationCode", "AG" + id, "inviterId", inviter == null ? null : inviter.get("id"),
                    "createDate", now(),
                    "tenant", newTenant(s.nextId()));
            s.arr("members").add(member);
            req.session.values.remove("verified");
            return o("member", memberView(member));
        });
        // 7 retrieve password: SMS code to a registered mobile, after the captcha; 9 checks it, 8 sends a new one
        s.fn(7, true, req -> {
            String phone = phone(req);
            checkCaptcha(req);
            if (memberByPhone(s, phone) == null) {
                throw err("该手机号未注册");
            }
            return sms(s, req, phone, "retrieve");
        });
        s.fn(9, true, req -> checkSms(req, "retrieve"));
        s.fn(8, true, req -> resend(s, req, "retrieve"));
        // 10 retrieve password: the new password (plain) of the checked phone
        s.fn(10, true, req -> {
            String phone = verified(req, "retrieve");
            memberByPhone(s, phone).addProperty("password", StubServer.md5(req.need("password")));
            req.session.values.remove("verified");
            return new JsonPrimitive("密码重置成功");
        });
        // 12 change phone: the login password (MD5) and the new mobile; answers the SMS code sent to it
        s.fn(12, false, req -> {
            JsonObject member = req.member();
            if (!member.get("password").getAsString().equals(req.need("password"))) {
                throw err("登录密码错误");
            }
            String phone = phone(req);
            if (memberByPhone(s, phone) != null) {
                throw err("该手机号已注册");
            }
            return sms(s, req, phone, "phone");
        });
        // 14 change phone: checks the code (valicode), then the account's phone is the new one; 13 sends a new code
        s.fn(14, false, req -> {
            String phone = checkSms(req, "phone").getAsString();
            if (memberByPhone(s, phone) != null) {
                throw err("该手机号已注册");
            }
            req.member().addProperty("mobile", phone);
            req.session.values.remove("verified");
            return new JsonPrimitive(phone);
        });
        s.fn(13, false, req -> resend(s, req, "phone"));
        // 15 change password: oldpassword (MD5), newpassword (plain)
        s.fn(15, false, req -> {
            JsonObject member = req.member();
            if (!member.get("password").getAsString().equals(req.need("oldpassword"))) {
                throw err("原密码错误");
            }
            member.addProperty("password", StubServer.md5(req.need("newpassword")));
            return new JsonPrimitive("密码修改成功");
        });
        // 11 logout: the session ends
        s.fn(11, true, req -> {
            req.session.memberId = null;
            req.session.values.clear();
            return new JsonPrimitive("已退出登录");
        });
        // the captcha and the SMS codes last issued (phone: only the code sent to it)
        s.play("codes", req -> {
            JsonObject codes = codes(s).deepCopy();
            String phone = req.str("phone");
            if (phone != null) {
                JsonElement sms = codes.getAsJsonObject("sms").get(phone);
                codes.add("sms", sms == null ? new JsonPrimitive("") : sms);
            }
            return codes;
        });
        // the platform publishes a version: code, code_name, force
        s.play("version", req -> {
            JsonObject v = s.db.getAsJsonObject("version");
            for (String key : new String[]{"code", "code_name", "force"}) {
                if (req.str(key) != null) {
                    v.addProperty(key, req.str(key));
                }
            }
            return v;
        });
    }

    /** The company's text fields that function 20 may change. */
    static final java.util.Set<String> TENANT_TEXT = java.util.Set.of("name", "shortName", "description", "logo",
            "address", "invoiceTitle", "recipient", "recipientTel");

    public static JsonObject memberByPhone(StubServer s, String phone) {
        for (JsonElement e : s.arr("members")) {
            if (e.getAsJsonObject().get("mobile").getAsString().equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** db "codes": {captcha, sms: {phone: code}}, the codes last issued. */
    static JsonObject codes(StubServer s) {
        if (!s.db.has("codes")) {
            s.db.add("codes", o("captcha", "", "sms", new JsonObject()));
        }
        return s.db.getAsJsonObject("codes");
    }

    /** The "mobile" parameter, an 11-digit mobile number. */
    static String phone(StubServer.Req req) throws StubServer.Fail {
        String phone = req.need("mobile");
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw err("手机号格式不正确");
        }
        return phone;
    }

    /** The "captcha" parameter must be the session's captcha, which is used up either way. */
    static void checkCaptcha(StubServer.Req req) throws StubServer.Fail {
        String sent = req.session.values.remove("captcha");
        if (sent == null || !sent.equalsIgnoreCase(req.need("captcha"))) {
            throw err("图形验证码错误");
        }
    }

    /** A new SMS code to the phone for the job (purpose); the reply's result is the code. */
    static JsonPrimitive sms(StubServer s, StubServer.Req req, String phone, String purpose) {
        String code = digits(6);
        Map<String, String> values = req.session.values;
        values.put("sms", code);
        values.put("phone", phone);
        values.put("purpose", purpose);
        values.remove("verified");
        codes(s).getAsJsonObject("sms").addProperty(phone, code);
        return new JsonPrimitive(code);
    }

    static JsonPrimitive resend(StubServer s, StubServer.Req req, String purpose) throws StubServer.Fail {
        if (!purpose.equals(req.session.values.get("purpose"))) {
            throw err("请先获取短信验证码");
        }
        return sms(s, req, req.session.values.get("phone"), purpose);
    }

    /** The "valicode" parameter must be the SMS code of this job; then its phone counts as checked. */
    static JsonPrimitive checkSms(StubServer.Req req, String purpose) throws StubServer.Fail {
        Map<String, String> values = req.session.values;
        if (!purpose.equals(values.get("purpose")) || values.get("sms") == null) {
            throw err("请先获取短信验证码");
        }
        if (!values.get("sms").equals(req.need("valicode"))) {
            throw err("短信验证码错误");
        }
        values.put("verified", purpose);
        return new JsonPrimitive(values.get("phone"));
    }

    /** The phone whose SMS code was checked for this job. */
    static String verified(StubServer.Req req, String purpose) throws StubServer.Fail {
        if (!purpose.equals(req.session.values.get("verified"))) {
            throw err("请先验证手机号");
        }
        return req.session.values.get("phone");
    }

    /** A company just registered: not certified, nothing filled in yet (billing details absent). */
    static JsonObject newTenant(long id) {
        return o("id", id, "name", null, "shortName", null, "logo", "", "status", "unauthorized", "score", 0.0,
                "evaluations", 0, "sincerity", false, "onlineSettle", false, "sn", String.format("AG%06d", id),
                "address", "", "balance", 0.0, "earnest", 0.0, "brokerageRate", 0.05,
                "description", "", "autoTemplate", false,
                "tags", new JsonArray(), "photographs", null, "depositBank", "", "cardNumber", "",
                "accountBranch", "", "positive", 0, "moderate", 0, "negative", 0);
    }

    /** The captcha code drawn as seven-segment digits (no fonts needed) into a PNG. */
    static byte[] captchaPng(String code) throws java.io.IOException {
        System.setProperty("java.awt.headless", "true");
        String[] segments = {"1111110", "0110000", "1101101", "1111001", "0110011", "1011011", "1011111",
                "1110000", "1111111", "1111011"};
        int w = 14, h = 24, t = 3;
        BufferedImage image = new BufferedImage(12 + code.length() * (w + 8), 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE8F0FA));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1A4F8B));
        for (int i = 0; i < code.length(); i++) {
            String on = segments[code.charAt(i) - '0'];
            int x = 10 + i * (w + 8), y = 8;
            int[][] rects = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2},
                    {x, y + h - t, w, t}, {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + h / 2 - t / 2, w, t}};
            for (int k = 0; k < 7; k++) {
                if (on.charAt(k) == '1') {
                    g.fillRect(rects[k][0], rects[k][1], rects[k][2], rects[k][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The member as the app reads it: without its password. */
    public static JsonObject memberView(JsonObject member) {
        JsonObject view = member.deepCopy();
        view.remove("password");
        return view;
    }
}
