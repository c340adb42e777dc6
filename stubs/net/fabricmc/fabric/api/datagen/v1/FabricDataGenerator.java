// Stand-in for Fabric API's FabricDataGenerator: a pack is a folder under generated/.
package net.fabricmc.fabric.api.datagen.v1;

import java.io.File;

public class FabricDataGenerator {
    public void createPack() {
        File pack = new File("generated").getAbsoluteFile();
        pack.mkdirs();
        System.out.println("Created pack: " + pack);
    }
}
