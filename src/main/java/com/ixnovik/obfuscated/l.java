/*
 * Enforces the verification deadline from the server tick loop. A counter limits the work to once
 * every 20 ticks, and each pass walks the online players, kicks anyone whose session in a has
 * expired, and sends countdown reminders to the rest. Expired sessions are completed before the
 * kick and cleaned up only after the loop.
 */
package com.ixnovik.obfuscated;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class l {

    /**
     * Static, so one count is shared by every server in the process; it resets to 0 on reaching 20
     * and never goes higher.
     */
    private static int tickCounter = 0;

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;

            // 每20tick（1秒）检查一次过期会话
            if (tickCounter >= 20) {
                tickCounter = 0;
                checkExpiredSessions(server);
            }
        });
    }

    private static void checkExpiredSessions(MinecraftServer server) {
        // 检查在线玩家的登录状态
        for (class_3222 player : server.method_3760().method_14571()) {
            String playerName = player.method_5477().getString();
            a.a_2 session = a.getSession(playerName);

            if (session != null && session.isExpired()) {
                // 会话已过期，强制登录失败
                a.completeSession(playerName);

                // 踢出玩家
                kickPlayerForTimeout(player);

            } else if (session != null) {
                // 检查是否需要发送剩余时间提醒
                long remainingSeconds = session.getRemainingTimeSeconds();

                // 剩余时间不超过30秒且为10的倍数时发送提醒
                if (remainingSeconds <= 30 && remainingSeconds % 10 == 0) {
                    player.method_7353(class_2561.method_43470("§e身份验证将在 " + remainingSeconds + " 秒后超时"), false);
                }
            }
        }

        // 清理过期会话（在检查在线玩家之后，否则过期玩家不会被踢出）
        a.cleanupExpiredSessions();
    }

    /**
     * Same message as the kick in h; the two copies must be kept in step.
     */
    private static void kickPlayerForTimeout(class_3222 player) {
        player.field_13987.method_52396(class_2561.method_43470("§c身份验证超时，请重新加入服务器"));
    }
}
