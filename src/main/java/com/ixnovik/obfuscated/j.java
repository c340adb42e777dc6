/*
 * Decides which commands a player who is not logged in may run. isCommandAllowed matches a command
 * string against a fixed allow list, and canPlayerExecuteCommand passes listed commands and
 * otherwise defers to e.isPlayerLoggedIn. getCommandBlockedMessage supplies refusal text that
 * points to /auth and /p.
 */
package com.ixnovik.obfuscated;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class j {

    // 允许未登录玩家使用的命令列表
    private static final String[] ALLOWED_COMMANDS = {
        "p",        // 验证码登录
        "auth",     // 账户绑定
        "help",     // 帮助命令
        "list",     // 查看在线玩家
        "me",       // 角色命令
        "tell",     // 私聊
        "msg",      // 私聊
        "w",        // 私聊
        "r",        // 回复私聊
        "version",  // 版本信息
        "seed",     // 世界种子
    };

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            interceptAllCommands(dispatcher);
        });
    }

    private static void interceptAllCommands(CommandDispatcher<class_2168> dispatcher) {
    }

    // 检查命令是否被允许
    public static boolean isCommandAllowed(String command) {
        // 移除开头的斜杠
        if (command.startsWith("/")) {
            // Only one leading slash is removed, so "//p" keeps a slash and matches nothing.
            command = command.substring(1);
        }

        // 检查命令名是否在允许列表中
        for (String allowedCommand : ALLOWED_COMMANDS) {
            // Matching covers the whole first word: "/tell Steve hi" becomes "tell Steve hi" and
            // passes via "tell ", and "/list" passes by equality. "/listall" fails because "list"
            // must end the string or be followed by a space. Case matters, so "/P 123" is not
            // allowed.
            if (command.equals(allowedCommand) || command.startsWith(allowedCommand + " ")) {
                return true;
            }
        }

        return false;
    }

    // 检查玩家是否可以执行命令
    public static boolean canPlayerExecuteCommand(class_3222 player, String command) {
        // 如果命令被允许，直接通过
        if (isCommandAllowed(command)) {
            return true;
        }

        // 检查玩家是否已登录
        return e.isPlayerLoggedIn(player.method_5477().getString());
    }

    // 获取命令拦截消息
    public static class_2561 getCommandBlockedMessage() {
        return class_2561.method_43470("§c请先登录后再使用此命令！使用 /auth <简幻通UID> 绑定账户，或 /p <验证码> 验证身份");
    }
}
