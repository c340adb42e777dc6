// Stand-in for the outside account service: an HTTP server on this machine that answers what f sends from the data file
// (the developer UUID it accepts, and accounts with UID, name and current verify code). Start: AccountService PORT FILE.
package accounts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class AccountService {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
    }

    public static HttpServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/user/", exchange -> {
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
            byte[] body = answer(exchange.getRequestURI().getPath(), request, data).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Account service listening on port " + server.getAddress().getPort());
        return server;
    }

    // /user/info gives the account's UID and name; /user/auth compares the code with the account's current one.
    private static JsonObject answer(String path, JsonObject request, JsonObject data) {
        if (!data.get("developer_uuid").equals(request.get("developer_uuid"))) {
            return reply(403, "invalid developer uuid");
        }
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (!account.get("uid").getAsString().equals(request.get("uid").getAsString())) {
                continue;
            }
            if (path.endsWith("/info")) {
                JsonObject reply = reply(200, "ok");
                JsonObject user = account.deepCopy();
                user.remove("code");
                reply.add("data", user);
                return reply;
            }
            return account.get("code").equals(request.get("code")) ? reply(200, "ok") : reply(401, "wrong verify code");
        }
        return reply(404, "user not found");
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }
}
