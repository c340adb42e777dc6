package com.ixnovik.obfuscated;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * 已绑定账户数据，保存在配置目录的 users.json 中（按玩家名）
 */
public class g {

    private static Path configDir;

    public static void setConfigDir(Path dir) {
        configDir = dir;
    }

    private static JsonObject load() throws IOException {
        Path file = configDir.resolve("users.json");
        return Files.exists(file) ? b.gson.fromJson(Files.readString(file), JsonObject.class) : new JsonObject();
    }

    private static void save(JsonObject users) throws IOException {
        Files.createDirectories(configDir);
        Files.writeString(configDir.resolve("users.json"), b.gson.toJson(users));
    }

    public static boolean isUserBound(String playerName) throws IOException {
        return load().has(playerName);
    }

    public static Integer getSimpPassUid(String playerName) throws IOException {
        JsonObject user = load().getAsJsonObject(playerName);
        return user == null ? null : user.get("simpPassUid").getAsInt();
    }

    // 绑定简幻通账户
    public static void bindUserAccount(String playerName, int simpPassUid, String playerUuid, String name) throws IOException {
        JsonObject users = load();
        JsonObject user = new JsonObject();
        user.addProperty("simpPassUid", simpPassUid);
        user.addProperty("uuid", playerUuid);
        user.addProperty("name", name);
        user.addProperty("bindTime", System.currentTimeMillis());
        user.addProperty("lastLoginTime", 0);
        users.add(playerName, user);
        save(users);
    }

    // 更新最后登录时间
    public static void updateLastLoginTime(String playerName) throws IOException {
        JsonObject users = load();
        users.getAsJsonObject(playerName).addProperty("lastLoginTime", System.currentTimeMillis());
        save(users);
    }
}
