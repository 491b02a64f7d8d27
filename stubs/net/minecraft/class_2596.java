// Stand-in for Minecraft 1.19.4: Packet.
package net.minecraft;

public interface class_2596 {
}
