package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static stubserver.StubServer.err;
import static stubserver.StubServer.o;

/**
 * The stand-in server's functions for the account: login, protocols, version check.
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
                xml.append('<').append(key).append('>').append(v.get(key).getAsString()).append("</").append(key).append('>');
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
        // 1000 a picture upload (multipart "file"): answers its url
        s.fn(1000, false, req -> {
            byte[] file = req.files.get("file");
            if (file == null || file.length == 0) {
                return StubServer.Raw.json(o("type", "error", "message", "上传的图片为空", "url", ""));
            }
            return StubServer.Raw.json(o("type", "success", "message", "", "url", s.saveUpload(file, ".jpg")));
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

    /** The member as the app reads it: without its password. */
    public static JsonObject memberView(JsonObject member) {
        JsonObject view = member.deepCopy();
        view.remove("password");
        return view;
    }
}
