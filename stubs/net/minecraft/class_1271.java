// Stand-in for Minecraft's typed action result (class_1271): pass or fail.
package net.minecraft;

public record class_1271<T>(class_1269 result) {
    public static <T> class_1271<T> method_22430(T value) {
        return new class_1271<>(class_1269.field_5811);
    }

    public static <T> class_1271<T> method_22431(T value) {
        return new class_1271<>(class_1269.field_5814);
    }
}
