// Stand-in for Fabric API's PlayerBlockBreakEvents.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3222;

public class PlayerBlockBreakEvents {
    public static final Event<Before> BEFORE = new Event<>();

    public interface Before {
        /**
         * Fabric types player as PlayerEntity.
         */
        boolean beforeBlockBreak(Object world, class_3222 player, Object pos, Object state, Object blockEntity);
    }
}
