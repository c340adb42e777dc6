package com.ixnovik.obfuscated;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * 简幻通账户服务客户端（JSON over HTTP，每个请求都带开发者UUID）
 */
public class f {

    private static String developerUuid;
    private static String apiUrl;

    // 服务的应答：code 为 200 表示成功
    public static class a {
        public int code;
        public String msg;
    }

    // 用户信息
    public static class b {
    }

    public static void setDeveloperUuid(String uuid) {
        developerUuid = uuid;
    }

    public static void setApiUrl(String url) {
        apiUrl = url;
    }

    // 查询用户信息，UID不存在时返回null
    public static b getUserInfo(String simpPassUid) throws IOException, InterruptedException {
        JsonObject body = new JsonObject();
        body.addProperty("uid", simpPassUid);
        JsonObject response = post("/user/info", body);
        a result = com.ixnovik.obfuscated.b.gson.fromJson(response, a.class);
        if (result.code == 404) {
            return null;
        }
        if (result.code != 200) {
            throw new IOException(result.msg);
        }
        return com.ixnovik.obfuscated.b.gson.fromJson(response.get("data"), b.class);
    }

    // 校验验证码
    public static a authenticateUser(String simpPassUid, int verifyCode, String playerName, String playerUuid, String ip) throws IOException, InterruptedException {
        JsonObject body = new JsonObject();
        body.addProperty("uid", simpPassUid);
        body.addProperty("code", verifyCode);
        body.addProperty("player_name", playerName);
        body.addProperty("player_uuid", playerUuid);
        body.addProperty("ip", ip);
        return com.ixnovik.obfuscated.b.gson.fromJson(post("/user/auth", body), a.class);
    }

    private static JsonObject post(String path, JsonObject body) throws IOException, InterruptedException {
        body.addProperty("developer_uuid", developerUuid);
        HttpRequest request = HttpRequest.newBuilder(URI.create(apiUrl + path))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                .build();
        String response = com.ixnovik.obfuscated.b.httpClient.send(request, HttpResponse.BodyHandlers.ofString()).body();
        return com.ixnovik.obfuscated.b.gson.fromJson(response, JsonObject.class);
    }
}
