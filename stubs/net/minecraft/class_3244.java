// Stand-in for Minecraft's play network handler (class_3244): hands chat and command packets on, and kicks.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3244 {
    private final MinecraftServer server;
    private class_3222 field_14140;

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_14140 = player;
    }

    public class_3222 method_32311() {
        return field_14140;
    }

    public void method_52396(class_2561 reason) {
        server.execute(() -> server.disconnect(field_14140, " was kicked: " + reason.getString()));
    }

    /**
     * Broadcast at once, skipping Minecraft's checks for invalid characters, signing and spam.
     */
    public void onChatMessage(class_2797 packet) {
        server.method_3760().method_43514(class_2561.method_43470("<" + field_14140.method_5477().getString() + "> " + packet.comp_945()), false);
    }

    public void onCommandExecution(class_7472 packet) {
        server.runCommand(new class_2168(server, field_14140), packet.comp_808());
    }
}
