/*
 * Sets up the mod at start-up. For each class_1767 value it creates one ChalkMarkBlock and three
 * ChalkItem variants (plain, glowing, waxed) that all draw onto that block, and records them both
 * in per-variant EnumMaps and in flat lists. It then builds one block entity type over every mark
 * block, adds every chalk item to the minecraft:functional item group and calls ChalkNetworking.
 * The maps, lists and CHALK_MARK_BLOCK_ENTITY are filled only inside onInitialize, so nothing
 * should read them before it runs.
 */
package org.torbefen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1767;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class ChalkPlus implements ModInitializer {
	public static final String MOD_ID = "chalkplus";
	public static final int CHALK_DURABILITY = 64;
	public static final class_2960 CHALK_DRAW_SOUND_ID = id("draw_chalk");
	public static final class_3414 CHALK_DRAW_SOUND = class_3414.method_47908(CHALK_DRAW_SOUND_ID);

	public static final Map<class_1767, ChalkMarkBlock> CHALK_MARK_BLOCKS = new EnumMap<>(class_1767.class);
	public static final Map<class_1767, ChalkItem> REGULAR_CHALKS = new EnumMap<>(class_1767.class);
	public static final Map<class_1767, ChalkItem> GLOWING_CHALKS = new EnumMap<>(class_1767.class);
	public static final Map<class_1767, ChalkItem> WAXED_CHALKS = new EnumMap<>(class_1767.class);

	/**
	 * Assigned once in onInitialize and null until then.
	 */
	public static class_2591<ChalkMarkBlockEntity> CHALK_MARK_BLOCK_ENTITY;

	private static final List<ChalkMarkBlock> ALL_MARK_BLOCKS = new ArrayList<>();
	private static final List<ChalkItem> ALL_CHALK_ITEMS = new ArrayList<>();

	@Override
	public void onInitialize() {
		class_2378.method_10230(class_7923.field_41172, CHALK_DRAW_SOUND_ID, CHALK_DRAW_SOUND);

		// Each color yields a mark block named like "<color>_chalk_mark" and items
		// "<color>_chalk", "glowing_<color>_chalk" and "waxed_<color>_chalk", all sharing that one
		// mark block.
		for (class_1767 color : class_1767.values()) {
			String colorName = color.method_7792();
			ChalkMarkBlock markBlock = registerBlock(colorName + "_chalk_mark", new ChalkMarkBlock(color));
			CHALK_MARK_BLOCKS.put(color, markBlock);
			ALL_MARK_BLOCKS.add(markBlock);

			REGULAR_CHALKS.put(color, registerChalkItem(colorName + "_chalk", markBlock, color, false, false));
			GLOWING_CHALKS.put(color, registerChalkItem("glowing_" + colorName + "_chalk", markBlock, color, true, false));
			WAXED_CHALKS.put(color, registerChalkItem("waxed_" + colorName + "_chalk", markBlock, color, false, true));
		}

		// Built after the loop so that the array passed to the builder holds every mark block
		// created above.
		CHALK_MARK_BLOCK_ENTITY = class_2378.method_10230(
			class_7923.field_41181,
			id("chalk_mark"),
			FabricBlockEntityTypeBuilder.create(ChalkMarkBlockEntity::new, ALL_MARK_BLOCKS.toArray(new class_2248[0])).build(null));

		ItemGroupEvents.modifyEntriesEvent(new class_2960("minecraft", "functional")).register(entries -> {
			// The list holds three items per color, in color order: plain, then glowing, then
			// waxed.
			for (ChalkItem item : ALL_CHALK_ITEMS) {
				entries.method_45421(item);
			}
		});
		ChalkNetworking.registerServerReceivers();
	}

	/**
	 * A read-only view, not a copy, so it reflects anything added later.
	 */
	public static Collection<ChalkMarkBlock> getAllMarkBlocks() {
		return Collections.unmodifiableList(ALL_MARK_BLOCKS);
	}

	public static Collection<ChalkItem> getAllChalkItems() {
		return Collections.unmodifiableList(ALL_CHALK_ITEMS);
	}

	/**
	 * Every variant gets the same maximum damage of 64 from CHALK_DURABILITY. The item is appended
	 * to ALL_CHALK_ITEMS before it is passed on, and the result of class_2378.method_10230 is
	 * returned.
	 */
	private static ChalkItem registerChalkItem(String id, ChalkMarkBlock markBlock, class_1767 color, boolean glowing, boolean waxed) {
		ChalkItem item = new ChalkItem(markBlock, color, glowing, waxed, new FabricItemSettings().maxDamage(CHALK_DURABILITY));
		ALL_CHALK_ITEMS.add(item);
		return class_2378.method_10230(class_7923.field_41178, id(id), item);
	}

	private static ChalkMarkBlock registerBlock(String id, ChalkMarkBlock block) {
		return class_2378.method_10230(class_7923.field_41175, id(id), block);
	}

	/**
	 * For example, id("draw_chalk") gives chalkplus:draw_chalk.
	 */
	public static class_2960 id(String path) {
		return new class_2960(MOD_ID, path);
	}
}
