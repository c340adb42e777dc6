/*
 * On each player join, resets the name's login state through e.logoutPlayer, then uses g to tell
 * the player either to verify with /p (bound) or to bind with /auth (unbound). For a bound name, a
 * verify session is opened in a before the prompt; /p in h and the timeout check in l look for
 * that session.
 */
package com.ixnovik.obfuscated;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class k {

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.method_32311();
            String playerName = player.method_5477().getString();

            // 重置玩家登录状态
            e.logoutPlayer(playerName);

            // logoutPlayer runs outside this try, so it still happens when reading user data
            // fails; an exception here also skips the closing warning.
            try {
                player.method_7353(class_2561.method_43470("§6欢迎来到简幻通服务器！"), false);

                // 检查用户是否已绑定简幻通账户
                if (g.isUserBound(playerName)) {
                    // 已绑定，启动验证码登录验证
                    Integer simpPassUid = g.getSimpPassUid(playerName);
                    // A bound entry with no UID gets neither prompt, only the closing warning.
                    if (simpPassUid != null) {
                        // 启动验证码验证会话
                        a.startVerifySessionForBoundUser(playerName, simpPassUid.toString());

                        player.method_7353(class_2561.method_43470("§e检测到已绑定账户，请在120秒内使用 §b/p <验证码> §e完成验证"), false);
                    }
                } else {
                    // 未绑定，提示绑定账户
                    player.method_7353(class_2561.method_43470("§e首次登录？请使用 §b/auth <简幻通UID> §e绑定您的账户"), false);
                }

                player.method_7353(class_2561.method_43470("§c注意：未登录前您无法进行游戏操作"), false);

            } catch (Exception e) {
                player.method_7353(class_2561.method_43470("§c加载用户数据时发生错误"), false);
                e.printStackTrace();
            }
        });
    }
}
