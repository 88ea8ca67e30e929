package com.garlerel.sortnetwork.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * JSON helpers of the network library.
 */
public class JSONHelper {

    /** Parses a JSON array into a list of clazz; an empty or unreadable text gives an empty list, never null. */
    public static <T> ArrayList<T> parseArrayList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<T>();
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement element : array) {
                list.add(gson.fromJson(element, clazz));
            }
        } catch (Exception e) {
            Logger.e("JSONHelper", "parseArrayList: " + e);
        }
        return list;
    }
}
