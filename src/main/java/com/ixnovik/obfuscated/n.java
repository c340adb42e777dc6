/*
 * Data generator entry point, limited to the client environment by @Environment, that creates one
 * pack from the FabricDataGenerator and registers no providers on it.
 */
package com.ixnovik.obfuscated;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

/**
 * 数据生成器入口点
 */
@Environment(EnvType.CLIENT)
public class n implements DataGeneratorEntrypoint {
    
    /**
     * 初始化数据生成器，创建空的资源包
     */
    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
        fabricDataGenerator.createPack();
    }
}
