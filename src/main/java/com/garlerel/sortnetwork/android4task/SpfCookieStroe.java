/*
 * Keeps cookies in memory in a BasicCookieStore shared by every instance made on the same
 * preferences file, and mirrors them to SharedPreferences as a JSON array. The first instance
 * loads that array; later instances reuse the loaded store without reading it again. Reads are
 * served from memory, while every change rewrites the whole array.
 */
package com.garlerel.sortnetwork.android4task;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The server's session cookies, kept in SharedPreferences so that they outlive a restart; every
 * task sends them.
 */
public class SpfCookieStroe implements CookieStore {
    private static final String SPF_NAME = "spfcookie";
    private static final String KEY = "cookies";
    /** One store per preferences file, shared by every task, so that no task saves a stale copy over another's cookie. */
    private static final Map<SharedPreferences, BasicCookieStore> STORES = new WeakHashMap<>();
    private final SharedPreferences spf;
    private final BasicCookieStore store;

    public SpfCookieStroe(Context context) {
        // Within a process, getSharedPreferences returns the same object for the same name, which
        // is what lets it serve as the key in STORES.
        spf = context.getApplicationContext().getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
        synchronized (STORES) {
            if (STORES.containsKey(spf)) {
                store = STORES.get(spf);
                return;
            }
            store = new BasicCookieStore();
            STORES.put(spf, store);
            try {
                JSONArray array = new JSONArray(spf.getString(KEY, "[]"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    BasicClientCookie cookie = new BasicClientCookie(o.getString("name"), o.getString("value"));
                    cookie.setDomain(o.optString("domain", null));
                    cookie.setPath(o.optString("path", "/"));
                    // Only cookies with an expiry date have "expiry" saved; the others come back
                    // without one, so clearExpired never removes them.
                    if (o.has("expiry")) {
                        cookie.setExpiryDate(new Date(o.getLong("expiry")));
                    }
                    store.addCookie(cookie);
                }
            } catch (Exception e) {
                // Unreadable saved text is deleted. Cookies read before the bad entry stay in
                // memory and are written back on the next save.
                spf.edit().remove(KEY).apply();
            }
        }
    }

    @Override
    public void addCookie(Cookie cookie) {
        store.addCookie(cookie);
        save();
    }

    @Override
    public List<Cookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public boolean clearExpired(Date date) {
        boolean removed = store.clearExpired(date);
        // The store is saved even when nothing was removed.
        save();
        return removed;
    }

    @Override
    public void clear() {
        store.clear();
        save();
    }

    private void save() {
        // the copy and its write go together, so the last write holds every change before it
        synchronized (store) {
            JSONArray array = new JSONArray();
            try {
                for (Cookie c : store.getCookies()) {
                    JSONObject o = new JSONObject();
                    o.put("name", c.getName());
                    o.put("value", c.getValue());
                    o.put("domain", c.getDomain());
                    o.put("path", c.getPath());
                    if (c.getExpiryDate() != null) {
                        o.put("expiry", c.getExpiryDate().getTime());
                    }
                    array.put(o);
                }
            } catch (Exception e) {
                // If a cookie cannot be put into JSON, nothing is written and the copy saved
                // earlier stays.
                return;
            }
            // commit writes synchronously, so the calling worker thread waits for the disk write
            // and the next save cannot start before it ends.
            spf.edit().putString(KEY, array.toString()).commit();
        }
    }
}
