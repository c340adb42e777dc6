/*
 * Blocks gameplay for anyone not yet logged in by registering five Fabric event listeners, each
 * asking e.isPlayerLoggedIn with the player's name. Attacks, item use, block use and block
 * breaking are refused with a chat message. Damage to a server player who is not logged in is
 * cancelled silently, so a waiting player can neither act nor be hurt. Nothing here changes login
 * state; it is only read on every event.
 */
package com.ixnovik.obfuscated;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class i {

    public static void register() {
        // 攻击实体事件
        AttackEntityCallback.EVENT.register((player, world, hand, target, hitResult) -> {
            if (!e.isPlayerLoggedIn(player.method_5477().getString())) {
                player.method_7353(class_2561.method_43470("§c请先登录后再进行游戏操作！"), false);
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        // 使用物品事件
        UseItemCallback.EVENT.register((player, world, hand) -> {
            if (!e.isPlayerLoggedIn(player.method_5477().getString())) {
                player.method_7353(class_2561.method_43470("§c请先登录后再进行游戏操作！"), false);
                // The refused path wraps field_8037 with method_22431, while the allowed path
                // wraps the same stack with method_22430.
                return class_1271.method_22431(class_1799.field_8037);
            }
            return class_1271.method_22430(class_1799.field_8037);
        });

        // 使用方块事件
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (!e.isPlayerLoggedIn(player.method_5477().getString())) {
                player.method_7353(class_2561.method_43470("§c请先登录后再进行游戏操作！"), false);
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        // 破坏方块事件
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            if (!e.isPlayerLoggedIn(player.method_5477().getString())) {
                player.method_7353(class_2561.method_43470("§c请先登录后再进行游戏操作！"), false);
                // Returning false from PlayerBlockBreakEvents.BEFORE cancels the break; true lets
                // it continue.
                return false;
            }
            return true;
        });

        // 实体受伤事件 - 防止未登录玩家被伤害
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Only class_3222 entities are checked; every other living entity falls through to
            // true and takes damage normally.
            if (entity instanceof class_3222 player) {
                if (!e.isPlayerLoggedIn(player.method_5477().getString())) {
                    return false; // 阻止伤害
                }
            }
            return true; // 允许伤害
        });
    }
}
