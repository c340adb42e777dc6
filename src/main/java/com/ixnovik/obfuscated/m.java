package com.ixnovik.obfuscated;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

/**
 * 数据生成器入口点
 */
@Environment(EnvType.CLIENT)
public class m implements DataGeneratorEntrypoint {

    /**
     * 数据生成器初始化（空实现）
     */
    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
    }
}
