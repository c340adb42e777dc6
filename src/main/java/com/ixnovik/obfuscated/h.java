/*
 * Registers the two chat commands that drive login: /auth links a player name to a numeric UID and
 * opens a verification session, and /p submits the code that finishes it. Both commands accept
 * only a player source. Each calls into f inside CompletableFuture.runAsync so the command returns
 * at once, then posts the outcome back through source.method_9211().execute before touching a, e
 * or g. A player is expected to run /auth first, or have the session opened by k on join. /p
 * proceeds only while a.getSession returns a VERIFY_CODE session.
 */
package com.ixnovik.obfuscated;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class h {

    /**
     * Only adds the listener here; the /p and /auth trees are built later, each time the event
     * fires and hands over a dispatcher.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            registerPCommand(dispatcher);
            registerAuthCommand(dispatcher);
        });
    }

    /**
     * /p takes one integer argument, and the bare /p branch only prints usage. The int returned by
     * executes is Brigadier's result, so 1 means a code was handed off for checking, not that
     * login succeeded.
     */
    private static void registerPCommand(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("p")
                .then(class_2170.method_9244("verifyCode", IntegerArgumentType.integer())
                        .executes(context -> {
                            class_2168 source = context.getSource();
                            class_3222 player = source.method_44023();

                            // A source with no player gets null here, and the command stops with
                            // result 0 before any session is read.
                            if (player == null) {
                                source.method_9213(class_2561.method_43470("§c只有玩家才能使用此命令！"));
                                return 0;
                            }

                            String playerName = player.method_5477().getString();
                            // IntegerArgumentType.integer() has no bounds, so any int, including a
                            // negative one, reaches the check, and a typed code of 012345 arrives
                            // as 12345.
                            int verifyCode = IntegerArgumentType.getInteger(context, "verifyCode");

                            // 检查是否为登录验证码验证
                            a.a_2 session = a.getSession(playerName);
                            // A missing session and a session of another type both fall to the
                            // else branch, which points the player to /auth.
                            if (session != null && session.type == a.b.VERIFY_CODE) {
                                // 登录验证码验证
                                if (session.isExpired()) {
                                    // The expired session is completed before the kick, in the
                                    // same order the periodic check in l uses.
                                    a.completeSession(playerName);
                                    kickPlayerForTimeout(player);
                                    return 0;
                                }

                                // 异步验证验证码
                                java.util.concurrent.CompletableFuture.runAsync(() -> {
                                    try {
                                        // runAsync with no executor runs on
                                        // ForkJoinPool.commonPool(), off the thread that ran the
                                        // command. It passes the UID stored in the session, the
                                        // typed code, the name, the string form of method_5667()
                                        // and method_14209().
                                        f.a result = f.authenticateUser(
                                            session.simpPassUid,
                                            verifyCode,
                                            playerName,
                                            player.method_5667().toString(),
                                            player.method_14209()
                                        );

                                        // 在服务器线程上处理结果
                                        source.method_9211().execute(() -> {
                                            // Only a result code of 200 counts as success; any
                                            // other code prints result.msg. On success the session
                                            // is completed, e.loginPlayer and the last-login write
                                            // run, and only then do the welcome and broadcast
                                            // messages go out.
                                            if (result.code == 200) {
                                                a.completeSession(playerName);
                                                e.loginPlayer(playerName);

                                                // A failed last-login write is only printed;
                                                // loginPlayer has already run, so the player's login
                                                // is not undone.
                                                try {
                                                    g.updateLastLoginTime(playerName);
                                                } catch (java.io.IOException e) {
                                                    e.printStackTrace();
                                                }

                                                source.method_9226(() -> class_2561.method_43470("§a登录成功！欢迎回来，" + playerName), false);

                                                // 广播登录消息
                                                source.method_9211().method_3760().method_43514(class_2561.method_43470("§e玩家 " + playerName + " 已登录"), false);
                                            } else {
                                                source.method_9213(class_2561.method_43470("§c验证失败: " + result.msg));
                                            }
                                        });

                                    } catch (Exception e) {
                                        // Any exception from the f call, runtime ones included, is
                                        // reported through the same execute hand-off, and the
                                        // session is left as it was.
                                        source.method_9211().execute(() -> {
                                            source.method_9213(class_2561.method_43470("§c验证过程中发生错误"));
                                            e.printStackTrace();
                                        });
                                    }
                                });

                                // Returns 1 while the outcome is still pending; success or failure
                                // arrives later as a separate message.
                                source.method_9226(() -> class_2561.method_43470("§e正在验证，请稍候..."), false);
                                return 1;

                            } else {
                                source.method_9213(class_2561.method_43470("§c请先使用 /auth <简幻通UID> 绑定账户"));
                                return 0;
                            }
                        }))
                .executes(context -> {
                    context.getSource().method_9213(class_2561.method_43470("§c用法: /p <验证码>"));
                    return 0;
                }));
    }

    /**
     * /auth takes the UID as a string; StringArgumentType.string() accepts one word or a quoted
     * phrase, so non-numeric text reaches this code.
     */
    private static void registerAuthCommand(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("auth")
                .then(class_2170.method_9244("simpPassUid", StringArgumentType.string())
                        .executes(context -> {
                            class_2168 source = context.getSource();
                            class_3222 player = source.method_44023();

                            if (player == null) {
                                source.method_9213(class_2561.method_43470("§c只有玩家才能使用此命令！"));
                                return 0;
                            }

                            String playerName = player.method_5477().getString();
                            String simpPassUid = StringArgumentType.getString(context, "simpPassUid");

                            // 检查是否已绑定，如果已绑定且UID相同，触发验证码登录
                            try {
                                // There are three outcomes. A name already bound to the same UID
                                // opens a new verify session without calling f. A name bound to a
                                // different UID, or to a null UID, is refused. An unbound name
                                // falls through to the async lookup. The comparison is on decimal
                                // text, so a stored 12345 matches /auth 12345 but not /auth
                                // 012345.
                                if (g.isUserBound(playerName)) {
                                    Integer existingUid = g.getSimpPassUid(playerName);
                                    if (existingUid != null && existingUid.toString().equals(simpPassUid)) {
                                        // 已绑定相同UID，触发验证码登录
                                        a.startVerifySessionForBoundUser(playerName, simpPassUid);
                                        source.method_9226(() -> class_2561.method_43470("§e请在120秒内使用 /p <验证码> 完成验证"), false);
                                        return 1;
                                    } else {
                                        source.method_9213(class_2561.method_43470("§c您已经绑定了其他账户"));
                                        return 0;
                                    }
                                }
                            } catch (java.io.IOException e) {
                                // A read failure stops the command before any lookup or binding is
                                // attempted.
                                source.method_9213(class_2561.method_43470("§c读取用户数据时发生错误"));
                                return 0;
                            }

                            // 异步验证简幻通UID
                            java.util.concurrent.CompletableFuture.runAsync(() -> {
                                try {
                                    // A null result is treated as an unknown UID and reported in
                                    // the else branch; no binding is written.
                                    f.b userInfo = f.getUserInfo(simpPassUid);

                                    // 在服务器线程上处理结果
                                    source.method_9211().execute(() -> {
                                        if (userInfo != null) {
                                            // 绑定账户
                                            try {
                                                // The binding is saved before the session starts, so
                                                // a save failure skips both the session and the
                                                // success message. The player name is passed both as
                                                // the key and as the last argument.
                                                g.bindUserAccount(
                                                    playerName,
                                                    Integer.parseInt(simpPassUid),
                                                    player.method_5667().toString(),
                                                    playerName
                                                );

                                                // 启动验证码验证会话
                                                a.startVerifySessionForBoundUser(playerName, simpPassUid);

                                                source.method_9226(() -> class_2561.method_43470("§a账户绑定成功！请在120秒内使用 /p <验证码> 完成验证"), false);

                                            } catch (java.io.IOException e) {
                                                source.method_9213(class_2561.method_43470("§c保存用户数据时发生错误"));
                                            }
                                        } else {
                                            source.method_9213(class_2561.method_43470("§c简幻通UID不存在"));
                                    }
                                });

                                } catch (Exception e) {
                                    // Exceptions from the lookup are reported through the same
                                    // execute hand-off, and nothing is bound.
                                    source.method_9211().execute(() -> {
                                        source.method_9213(class_2561.method_43470("§c验证UID时发生错误"));
                                        e.printStackTrace();
                                    });
                                }
                            });

                            source.method_9226(() -> class_2561.method_43470("§e正在验证简幻通UID，请稍候..."), false);
                            // Like /p, this returns 1 before the lookup finishes, so the result
                            // does not say whether the UID exists.
                            return 1;
                        }))
                .executes(context -> {
                    context.getSource().method_9213(class_2561.method_43470("§c用法: /auth <简幻通UID>"));
                    return 0;
                }));
    }

    /**
     * Used only by /p on an expired session. l keeps its own copy with the same text, so a wording
     * change must be made in both.
     */
    private static void kickPlayerForTimeout(class_3222 player) {
        player.field_13987.method_52396(class_2561.method_43470("§c身份验证超时，请重新加入服务器"));
    }
}
