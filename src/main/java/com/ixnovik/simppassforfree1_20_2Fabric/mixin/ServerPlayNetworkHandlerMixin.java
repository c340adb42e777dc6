/*
 * Runs at the head of the server's chat and command packet handlers, passing the player this
 * handler serves and the command text to j.canPlayerExecuteCommand. On a false answer it sends
 * that player j's blocked-command text and cancels the rest of the handler.
 */
package com.ixnovik.simppassforfree1_20_2Fabric.mixin;

import com.ixnovik.obfuscated.j;

import net.minecraft.class_2797;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_7472;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 服务器网络处理器Mixin
 * 用于拦截未认证玩家的命令
 */
@Mixin(class_3244.class)
public abstract class ServerPlayNetworkHandlerMixin {
    /**
     * Shadows the handler's player field so both injections can pass it to j.
     */
    @Shadow
    private class_3222 field_14140;
    
    // 拦截聊天命令
    @Inject(method = "onChatMessage", at = @At("HEAD"), cancellable = true)
    private void onChatMessage(class_2797 packet, CallbackInfo ci) {
        // Only chat text starting with a slash is checked; plain chat passes untouched.
        String command = packet.comp_945();
        if (command.startsWith("/")) {
            // 检查是否可以执行命令
            if (!j.canPlayerExecuteCommand(this.field_14140, command)) {
                this.field_14140.method_7353(j.getCommandBlockedMessage(), false);
                ci.cancel();
                return;
            }
        }
    }
    
    // 拦截命令执行
    @Inject(method = "onCommandExecution", at = @At("HEAD"), cancellable = true)
    private void onCommandExecution(class_7472 packet, CallbackInfo ci) {
        // This packet's text has no leading slash, so one is added to match the form checked for
        // chat.
        String command = "/" + packet.comp_808();
        if (!j.canPlayerExecuteCommand(this.field_14140, command)) {
            this.field_14140.method_7353(j.getCommandBlockedMessage(), false);
            ci.cancel();
            return;
        }
    }
}
