// Stand-in for Minecraft's command execution packet (class_7472): the command without its slash.
package net.minecraft;

public record class_7472(String comp_808) {
}
