package com.ixnovik.simppassforfree1_20_2Fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import accounts.AccountService;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// 每个功能一个测试：模组经加载器（含mixin）在服务器替身上运行，账户服务替身经HTTP应答
class LoginGuardTest {

    private static final Path ACCOUNTS = Path.of("stubs/accounts.json");
    private static HttpServer accountService;

    @TempDir
    Path dir;

    @BeforeAll
    static void startAccountService() throws IOException {
        accountService = AccountService.start(0, ACCOUNTS);
    }

    @AfterAll
    static void stopAccountService() {
        accountService.stop(0);
    }

    // 按 README 的方式启动的服务器替身进程：逐行输入，按顺序等待输出
    private static final class Server implements AutoCloseable {
        private final Process process;
        private final StringBuffer output = new StringBuffer();
        private int seen;

        Server(Path dir, String... args) throws IOException {
            process = new ProcessBuilder(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                    "launch.Launcher", String.join(" ", args))).directory(dir.toFile()).redirectErrorStream(true).start();
            Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))
                    .lines().forEach(line -> output.append(line).append('\n')));
            reader.setDaemon(true);
            reader.start();
        }

        Server type(String line) throws IOException {
            process.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
            process.getOutputStream().flush();
            return this;
        }

        String await(String... texts) throws InterruptedException {
            int from = seen;
            for (String text : texts) {
                long deadline = System.currentTimeMillis() + 130_000;
                while (output.indexOf(text, seen) < 0) {
                    assertTrue(System.currentTimeMillis() < deadline, "missing: " + text + "\n" + output.substring(from));
                    Thread.sleep(20);
                }
                seen = output.indexOf(text, seen) + text.length();
            }
            return output.substring(from, seen);
        }

        @Override
        public void close() {
            process.destroyForcibly();
        }
    }

    private Server start(String developerUuid) throws Exception {
        Path config = Files.createDirectories(dir.resolve("config/simppassforfree"));
        Files.writeString(config.resolve("config.json"), "{\"developer_uuid\": \"" + developerUuid
                + "\", \"api_url\": \"http://localhost:" + accountService.getAddress().getPort() + "\"}");
        Server server = new Server(dir);
        server.await("Server started");
        return server;
    }

    private Server start() throws Exception {
        return start(JsonParser.parseString(Files.readString(ACCOUNTS)).getAsJsonObject().get("developer_uuid").getAsString());
    }

    private static void join(Server server, String name) throws Exception {
        server.type("join " + name).await("[" + name + "] §c注意");
    }

    // 绑定 10001 并用 stubs/accounts.json 中它的验证码登录
    private static void login(Server server, String name) throws Exception {
        server.type(name + " /auth 10001").await("[" + name + "] §a账户绑定成功");
        server.type(name + " /p 123456").await("[" + name + "] §a登录成功！欢迎回来，" + name);
    }

    @Test
    void startCopiesTheDefaultConfigAndRegistersTheHandlers() throws Exception {
        try (Server server = new Server(dir)) {
            server.await("Core version: 1.0.0", "已创建默认配置文件", "开发者UUID未配置", "已注册登录鉴权事件处理器", "已注册登录相关命令",
                    "已注册玩家加入事件处理器", "已注册会话监控器", "初始化完成", "Server started");
            assertTrue(Files.exists(dir.resolve("config/simppassforfree/config.json")));
        }
    }

    @Test
    void joinLogsOutAndPromptsNewAndBoundPlayers() throws Exception {
        try (Server server = start()) {
            server.type("join Steve").await("[Steve] §6欢迎", "[Steve] §e首次登录？请使用 §b/auth", "[Steve] §c注意");
            login(server, "Steve");
            server.type("leave Steve").type("join Steve").await("[Steve] §e检测到已绑定账户，请在120秒内使用 §b/p", "[Steve] §c注意");
            server.type("Steve attack").await("Steve attack was refused");
        }
    }

    @Test
    void authBindsAUidThatSurvivesARestart() throws Exception {
        try (Server server = start()) {
            join(server, "Steve");
            server.type("Steve /auth").await("[Steve] §c用法: /auth");
            server.type("/auth 10001").await("§c只有玩家才能使用此命令！");
            server.type("Steve /auth 10001").await("[Steve] §a账户绑定成功！请在120秒内使用 /p");
            server.type("Steve /auth 10001").await("[Steve] §e请在120秒内使用 /p");
        }
        try (Server server = start()) {
            server.type("join Steve").await("[Steve] §e检测到已绑定账户");
        }
    }

    @Test
    void pLogsInWithTheRightCode() throws Exception {
        try (Server server = start()) {
            join(server, "Steve");
            server.type("Steve /auth 10001").await("[Steve] §a账户绑定成功");
            server.type("Steve /p").await("[Steve] §c用法: /p");
            server.type("Steve /p abc").await("[Steve] Invalid integer 'abc'");
            server.type("Steve /p 123456").await("[Steve] §a登录成功！欢迎回来，Steve", "[Steve] §e玩家 Steve 已登录");
            server.type("Steve attack").await("Steve attack went through");
            assertTrue(Files.readString(dir.resolve("config/simppassforfree/users.json")).matches("(?s).*\"lastLoginTime\": [1-9].*"));
        }
    }

    @Test
    void authAndCodeErrors() throws Exception {
        try (Server server = start()) {
            join(server, "Steve");
            server.type("Steve /p 123456").await("[Steve] §c请先使用 /auth");
            server.type("Steve /auth 99999").await("[Steve] §c简幻通UID不存在");
            server.type("Steve /auth 10002").await("[Steve] §a账户绑定成功");
            server.type("Steve /auth 10001").await("[Steve] §c您已经绑定了其他账户");
            server.type("Steve /p 123456").await("[Steve] §c验证失败: wrong verify code");
        }
        try (Server server = start("your-developer-uuid-here")) {
            server.type("join Steve").await("[Steve] §e检测到已绑定账户");
            server.type("Steve /p 654321").await("[Steve] §c验证失败: invalid developer uuid");
            join(server, "Alex");
            server.type("Alex /auth 10001").await("[Alex] §c验证UID时发生错误");
        }
    }

    @Test
    void gameplayIsRefusedUntilLogin() throws Exception {
        try (Server server = start()) {
            join(server, "Steve");
            for (String action : List.of("attack", "use", "useblock", "break")) {
                server.type("Steve " + action).await("[Steve] §c请先登录后再进行游戏操作！", "Steve " + action + " was refused");
            }
            server.type("Steve hurt").await("Steve hurt was refused");
            login(server, "Steve");
            for (String action : List.of("attack", "use", "useblock", "break", "hurt")) {
                assertFalse(server.type("Steve " + action).await("Steve " + action + " went through").contains("请先登录"));
            }
        }
    }

    @Test
    void commandsOutsideTheAllowListWaitForLogin() throws Exception {
        try (Server server = start()) {
            join(server, "Steve");
            String before = server.type("Steve /gamemode creative").type("Steve /tellraw @a hi").type("Steve /list")
                    .await("[Steve] §c请先登录后再使用此命令！", "[Steve] §c请先登录后再使用此命令！", "[Steve] Unknown or incomplete command");
            assertEquals(before.indexOf("Unknown"), before.lastIndexOf("Unknown"));
            login(server, "Steve");
            server.type("Steve /gamemode creative").await("[Steve] Unknown or incomplete command");
        }
    }

    @Test
    void movementIsLockedUntilLogin() throws Exception {
        try (Server server = start()) {
            join(server, "Steve");
            Thread.sleep(300);
            server.type("Steve move 10 70 -5");
            Thread.sleep(300);
            server.type("Steve pos").await("Steve is at 0.0 70.0 0.0, velocity 0.0 0.0 0.0");
            login(server, "Steve");
            server.type("Steve move 10 70 -5");
            Thread.sleep(300);
            server.type("Steve pos").await("Steve is at 10.0 70.0 -5.0");
        }
    }

    @Test
    void unverifiedPlayerIsRemindedThenKicked() throws Exception {
        try (Server server = start()) {
            join(server, "Steve");
            server.type("Steve /auth 10001").await("[Steve] §a账户绑定成功");
            server.await("[Steve] §e身份验证将在 30 秒后超时", "[Steve] §e身份验证将在 20 秒后超时", "[Steve] §e身份验证将在 10 秒后超时",
                    "Steve was kicked: §c身份验证超时，请重新加入服务器");
        }
    }

    @Test
    void dataGenerationCreatesThePack() throws Exception {
        try (Server server = new Server(dir, "--datagen")) {
            assertFalse(server.await("Created pack: ").contains("Server started"));
            assertEquals(0, server.process.waitFor());
            assertTrue(Files.isDirectory(dir.resolve("generated")));
        }
    }
}
