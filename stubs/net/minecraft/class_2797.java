// Stand-in for Minecraft's chat message packet (class_2797).
package net.minecraft;

public record class_2797(String comp_945) {
}
