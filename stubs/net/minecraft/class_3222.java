// Stand-in for Minecraft's server player (class_3222): name, offline UUID, IP, position and velocity; prints what it is told.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 {
    public final class_3244 field_13987;
    private final class_2561 name;
    private final String ip;
    private class_243 position = new class_243(0, 64, 0);
    private class_243 velocity = new class_243(0, 0, 0);

    public class_3222(MinecraftServer server, String name, String ip) {
        this.name = class_2561.method_43470(name);
        this.ip = ip;
        this.field_13987 = new class_3244(server, this);
    }

    public class_2561 method_5477() {
        return name;
    }

    /**
     * Always the offline-mode UUID; online-mode Minecraft uses the account's.
     */
    public UUID method_5667() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name.getString()).getBytes(StandardCharsets.UTF_8));
    }

    public String method_14209() {
        return ip;
    }

    /**
     * overlay is ignored here; Minecraft shows such messages on the action bar.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[" + name.getString() + "] " + message.getString());
    }

    public class_243 method_19538() {
        return position;
    }

    public void method_20620(double x, double y, double z) {
        position = new class_243(x, y, z);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18800(double x, double y, double z) {
        velocity = new class_243(x, y, z);
    }

    public void tick() {
    }

    public void onDisconnect() {
    }
}
