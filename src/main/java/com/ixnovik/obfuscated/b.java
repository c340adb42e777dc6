package com.ixnovik.obfuscated;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.http.HttpClient;
import java.nio.charset.StandardCharsets;

/**
 * 核心库：f 与 g 共用的HTTP客户端和Gson
 */
public class b {

    public static HttpClient httpClient;
    public static Gson gson;

    // 初始化核心库
    public static void initialize() {
        httpClient = HttpClient.newHttpClient();
        gson = new GsonBuilder().setPrettyPrinting().create();
    }

    // 获取模组版本（fabric.mod.json 中的 version）
    public static String getVersion() {
        try (Reader reader = new InputStreamReader(b.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, JsonObject.class).get("version").getAsString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
