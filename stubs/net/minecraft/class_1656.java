// Stand-in for Minecraft 1.19.4: PlayerAbilities.
package net.minecraft;

public class class_1656 {
	public boolean field_7477;
	public boolean field_7476 = true;
}
