/*
 * Checks the registrations that the fixture's entrypoint run leaves behind, first on the common
 * side and then on the client side. The common side covers the sound, one mark block and three
 * chalk items per class_1767 value, the block entity type and the item group entries. The client
 * side covers the key binding, the render layers, the tint providers and the block entity
 * renderer. Both tests only read registries and the Fabric maps.
 */
package org.torbefen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendereregistry.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class ChalkPlusTest extends ChalkTestFixture {
	@Test
	void commonStartRegistersSoundMarksChalksBlockEntityAndItemGroup() {
		assertSame(ChalkPlus.CHALK_DRAW_SOUND, class_7923.field_41172.method_10223(ChalkPlus.id("draw_chalk")));
		// A fresh entries object collects what the registered modifier adds to the group. The loop
		// then requires every chalk it visits to be among the 48 entries.
		FabricItemGroupEntries entries = new FabricItemGroupEntries();
		ItemGroupEvents.modifyEntriesEvent(new class_2960("minecraft", "functional")).invoker().modifyEntries(entries);
		assertEquals(48, entries.items.size());
		for (class_1767 color : class_1767.values()) {
			class_2248 mark = class_7923.field_41175.method_10223(ChalkPlus.id(color.method_7792() + "_chalk_mark"));
			assertSame(ChalkPlus.CHALK_MARK_BLOCKS.get(color), mark);
			// The block entity type must accept each mark's default state.
			assertTrue(ChalkPlus.CHALK_MARK_BLOCK_ENTITY.method_20526(mark.method_9564()));
			for (String id : new String[] {"", "glowing_", "waxed_"}) {
				class_1792 chalk = class_7923.field_41178.method_10223(ChalkPlus.id(id + color.method_7792() + "_chalk"));
				// 64 is the max damage that the survival durability test in ChalkMarkTest runs
				// down.
				assertEquals(64, chalk.method_7841());
				assertTrue(entries.items.contains(chalk));
			}
		}
		assertSame(ChalkPlus.CHALK_MARK_BLOCK_ENTITY, class_7923.field_41181.method_10223(ChalkPlus.id("chalk_mark")));
	}

	@Test
	void clientStartRegistersKeyLayerTintsAndRenderer() {
		// This is the last key registered, which is the one the fixture takes; code 342 is checked
		// as given.
		assertEquals("key.chalkplus.open_drawing", OPEN_DRAWING_KEY.translationKey);
		assertEquals(342, OPEN_DRAWING_KEY.code);
		assertEquals("key.category.chalkplus", OPEN_DRAWING_KEY.category);
		for (ChalkMarkBlock mark : ChalkPlus.getAllMarkBlocks()) {
			// Every mark renders in the method_23581 layer and has a block tint provider, and
			// every chalk has an item tint provider.
			assertSame(class_1921.method_23581(), BlockRenderLayerMap.INSTANCE.layers.get(mark));
			assertNotNull(ColorProviderRegistry.BLOCK.get(mark));
		}
		for (ChalkItem chalk : ChalkPlus.getAllChalkItems()) {
			assertNotNull(ColorProviderRegistry.ITEM.get(chalk));
		}
		// A renderer factory must be registered for the mark's block entity type.
		assertNotNull(BlockEntityRendererRegistry.INSTANCE.get(ChalkPlus.CHALK_MARK_BLOCK_ENTITY));
	}
}
