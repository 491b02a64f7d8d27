// Stand-in for Minecraft 1.19.4: Material (air, water, decoration, stone).
package net.minecraft;

/**
 * Keeps only replaceability, solidity and map colour, while Minecraft's materials also record
 * liquidity, burnability and piston behaviour.
 */
public final class class_3614 {
	public static final class_3614 field_15959 = new class_3614(true, false, 0);
	public static final class_3614 field_15920 = new class_3614(true, false, 0x4040FF);
	public static final class_3614 field_15924 = new class_3614(false, false, 0);
	public static final class_3614 field_15914 = new class_3614(false, true, 0x707070);

	private final boolean replaceable;
	final boolean solid;
	final class_3620 mapColor;

	private class_3614(boolean replaceable, boolean solid, int mapColor) {
		this.replaceable = replaceable;
		this.solid = solid;
		this.mapColor = new class_3620(mapColor);
	}

	public boolean method_15800() {
		return replaceable;
	}
}
