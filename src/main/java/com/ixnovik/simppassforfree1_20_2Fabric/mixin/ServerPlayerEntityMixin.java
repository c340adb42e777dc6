/*
 * Pins players whom e reports as not logged in. On each tick their X and Z are reset to a
 * remembered position and horizontal velocity is zeroed, while height and vertical motion stay
 * free, so they can still fall. While logged in, the position is recorded every tick, so the pin
 * point is where they stood on their last logged-in tick.
 */
package com.ixnovik.simppassforfree1_20_2Fabric.mixin;

import com.ixnovik.obfuscated.e;

import net.minecraft.class_243;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 服务器玩家实体Mixin
 * 用于控制未认证玩家的移动
 */
@Mixin(class_3222.class)
public abstract class ServerPlayerEntityMixin {
    @Unique
    private class_243 lastPosition = null;
    
    // 阻止未认证玩家移动
    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        class_3222 player = (class_3222)(Object)this;
        String playerName = player.method_5477().getString();
        
        // 检查玩家是否已登录
        if (!e.isPlayerLoggedIn(playerName)) {
            // 固定在拥有鉴权前的位置
            if (this.lastPosition == null) {
                this.lastPosition = player.method_19538();
            }
            
            // Example: remembered (10, 64, 20) and current (12, 60, 25) become (10, 60, 20).
            class_243 currentPos = player.method_19538();
            
            // 如果有记录的位置
            if (this.lastPosition != null) {
                // 固定水平位置，保留当前高度
                player.method_20620(this.lastPosition.field_1352, currentPos.field_1351, this.lastPosition.field_1350);
                // 清除水平运动
                player.method_18800(0.0, player.method_18798().field_1351, 0.0); // 只保留垂直运动
            }
        } else {
            // 已登录时记录当前位置
            this.lastPosition = player.method_19538();
        }
    }
    
    // 登出时清除锁定位置
    @Inject(method = "onDisconnect", at = @At("HEAD"))
    private void onDisconnect(CallbackInfo ci) {
        // Clearing it makes the next not-logged-in tick capture a fresh position.
        this.lastPosition = null;
    }
}
