// Stand-in for Minecraft's item stack (class_1799): the empty stack.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799();
}
