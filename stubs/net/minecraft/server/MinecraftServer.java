// Stand-in for the Minecraft server: ticks 20 times a second, fires the Fabric events and runs the lines typed on standard input.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1269;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_2797;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_7472;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_3324 method_3760() {
        return playerManager;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void start() throws InterruptedException {
        // Registry access and environment are passed as null, where Fabric passes real values.
        CommandRegistrationCallback.EVENT.listeners.forEach(callback -> callback.register(dispatcher, null, null));
        Thread input = new Thread(() -> new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines()
                .forEach(line -> execute(() -> handle(line.trim()))));
        input.setDaemon(true);
        input.start();
        System.out.println("Server started");
        // After an overrun, next stays on the 50 ms grid, so ticks run back to back until caught
        // up; Minecraft skips ticks once it falls far behind.
        for (long next = System.currentTimeMillis(); ; next += 50) {
            for (Runnable task; (task = tasks.poll()) != null; ) {
                task.run();
            }
            List.copyOf(playerManager.method_14571()).forEach(class_3222::tick);
            ServerTickEvents.END_SERVER_TICK.listeners.forEach(listener -> listener.onEndTick(this));
            Thread.sleep(Math.max(0, next + 50 - System.currentTimeMillis()));
        }
    }

    public void runCommand(class_2168 source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (IllegalArgumentException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    public void disconnect(class_3222 player, String message) {
        if (playerManager.method_14571().remove(player)) {
            player.onDisconnect();
            // Only printed here; Minecraft broadcasts a player's leaving to everyone online.
            System.out.println(player.method_5477().getString() + message);
        }
    }

    private void handle(String line) {
        String[] words = line.split(" +");
        if (line.startsWith("/")) {
            runCommand(new class_2168(this, null), line.substring(1));
        } else if (words[0].equals("stop")) {
            System.exit(0);
        } else if (words[0].equals("join")) {
            class_3222 player = new class_3222(this, words[1], words.length > 2 ? words[2] : "127.0.0.1");
            playerManager.method_14571().add(player);
            // Only the console sees this; Minecraft broadcasts joins to all players.
            System.out.println(words[1] + " joined the game");
            // The packet sender is null here, unlike in Fabric.
            ServerPlayConnectionEvents.JOIN.listeners.forEach(listener -> listener.onPlayReady(player.field_13987, null, this));
        } else {
            class_3222 player = playerManager.method_14571().stream()
                    .filter(p -> p.method_5477().getString().equals(words[words[0].equals("leave") ? 1 : 0])).findFirst().orElse(null);
            String rest = line.substring(words[0].length()).trim();
            if (player == null) {
                System.out.println("No such player");
            } else if (words[0].equals("leave")) {
                disconnect(player, " left the game");
            } else if (rest.startsWith("/")) {
                player.field_13987.onCommandExecution(new class_7472(rest.substring(1)));
            } else if (!act(player, rest.split(" +"))) {
                player.field_13987.onChatMessage(new class_2797(rest));
            }
        }
    }

    // A player's own action: fires its event as Fabric does (the first non-PASS result or false refuses) and prints the outcome.
    private boolean act(class_3222 player, String[] words) {
        boolean through;
        switch (words[0]) {
            case "attack" -> through = AttackEntityCallback.EVENT.listeners.stream().allMatch(c -> c.interact(player, null, null, null, null) == class_1269.field_5811);
            case "use" -> through = UseItemCallback.EVENT.listeners.stream().allMatch(c -> c.interact(player, null, null).result() == class_1269.field_5811);
            case "useblock" -> through = UseBlockCallback.EVENT.listeners.stream().allMatch(c -> c.interact(player, null, null, null) == class_1269.field_5811);
            case "break" -> through = PlayerBlockBreakEvents.BEFORE.listeners.stream().allMatch(c -> c.beforeBlockBreak(null, player, null, null, null));
            // Damage source is null and the amount fixed at 1, where Fabric passes the real ones.
            case "hurt" -> through = ServerLivingEntityEvents.ALLOW_DAMAGE.listeners.stream().allMatch(c -> c.allowDamage(player, null, 1.0f));
            case "move" -> {
                // Position is set with no movement checks, unlike Minecraft's handling of client
                // moves.
                player.method_18800(Double.parseDouble(words[1]) - player.method_19538().field_1352, 0, Double.parseDouble(words[3]) - player.method_19538().field_1350);
                player.method_20620(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                return true;
            }
            case "pos" -> {
                System.out.println(player.method_5477().getString() + " is at " + player.method_19538() + ", velocity " + player.method_18798());
                return true;
            }
            default -> {
                return false;
            }
        }
        System.out.println(player.method_5477().getString() + " " + words[0] + (through ? " went through" : " was refused"));
        return true;
    }
}
