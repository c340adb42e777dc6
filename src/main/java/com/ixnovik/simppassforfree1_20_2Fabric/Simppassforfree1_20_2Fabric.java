/*
 * On mod startup, runs b.initialize, then reads the JSON config, then gives g the same config
 * folder and calls register on i, h, k and l in that order, printing a console line per step.
 * Values from the config reach f before any registration runs, because loadConfiguration comes
 * first. A config failure is caught inside loadConfiguration, so the registrations still happen
 * with whatever f already held. Command blocking is done in the mixin classes, not here.
 */
package com.ixnovik.simppassforfree1_20_2Fabric;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnovik.obfuscated.b;
import com.ixnovik.obfuscated.f;
import com.ixnovik.obfuscated.g;
import com.ixnovik.obfuscated.h;
import com.ixnovik.obfuscated.i;
import com.ixnovik.obfuscated.k;
import com.ixnovik.obfuscated.l;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

/**
 * 简幻通登录鉴权模组主类
 */
public class Simppassforfree1_20_2Fabric implements ModInitializer {
    
    /**
     * 模组初始化方法，在Minecraft启动时调用
     */
    @Override
    public void onInitialize() {
        System.out.println("=== 简幻通登录鉴权模组初始化 ===");
        
        // 初始化核心库
        b.initialize();
        System.out.println("Core version: " + b.getVersion());
        
        // 加载配置文件
        loadConfiguration();
        
        // 设置配置目录
        g.setConfigDir(FabricLoader.getInstance().getConfigDir().resolve("simppassforfree"));
        
        // 注册事件处理器
        i.register();
        System.out.println("✓ 已注册登录鉴权事件处理器");
        
        // 注册登录相关命令
        h.register();
        System.out.println("✓ 已注册登录相关命令");
        
        // 注册玩家加入事件处理器
        k.register();
        System.out.println("✓ 已注册玩家加入事件处理器");
        
        // 注册会话监控器
        l.register();
        System.out.println("✓ 已注册会话监控器");
        
        // 命令拦截机制将由mixin处理
        System.out.println("✓ 已启用命令拦截功能");
        
        System.out.println("=== 简幻通登录鉴权模组初始化完成 ===");
    }
    
    /**
     * 加载模组配置文件
     */
    private void loadConfiguration() {
        // Every exception, including I/O errors and malformed JSON, is caught below and only
        // printed, so startup carries on.
        try {
            // 获取配置文件路径
            Path configPath = FabricLoader.getInstance().getConfigDir()
                .resolve("simppassforfree")
                .resolve("config.json");
            
            // 确保配置目录存在
            Files.createDirectories(configPath.getParent());
            
            // 如果配置文件不存在，从资源文件复制默认配置
            if (!Files.exists(configPath)) {
                // The bundled default is copied only when no file exists yet; if the resource is
                // absent the stream is null, nothing is written, and the else branch below reports
                // the failure.
                try (InputStream defaultConfig = this.getClass().getResourceAsStream("/config/simppassforfree/config.json")) {
                    if (defaultConfig != null) {
                        Files.copy(defaultConfig, configPath);
                        System.out.println("✓ 已创建默认配置文件: " + configPath);
                    }
                }
            }
            
            // 读取配置文件并提取开发者UUID和账户服务地址
            if (Files.exists(configPath)) {
                String configContent = Files.readString(configPath);
                Gson gson = new Gson();
                // Gson returns null for an empty file, so config.has would then throw and end in
                // the catch block.
                JsonObject config = gson.fromJson(configContent, JsonObject.class);
                
                if (config.has("developer_uuid")) {
                    String developerUuid = config.get("developer_uuid").getAsString();
                    // The shipped placeholder value counts as unset, so f is not given it.
                    if (!"your-developer-uuid-here".equals(developerUuid)) {
                        f.setDeveloperUuid(developerUuid);
                        System.out.println("✓ 已加载开发者UUID: " + developerUuid);
                    } else {
                        System.out.println("⚠ 开发者UUID未配置，请在配置文件中设置正确的UUID");
                    }
                } else {
                    System.out.println("⚠ 配置文件中未找到developer_uuid，请手动配置");
                }

                // 读取账户服务地址
                if (config.has("api_url")) {
                    // A non-string api_url, such as JSON null, makes getAsString throw, which the
                    // outer catch prints.
                    f.setApiUrl(config.get("api_url").getAsString());
                }
            } else {
                System.out.println("⚠ 无法加载配置文件");
            }
        } catch (Exception e) {
            System.out.println("⚠ 加载配置文件时发生错误: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
