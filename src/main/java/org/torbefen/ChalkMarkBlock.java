/*
 * Runs a thin chalk mark that sits against one face of a supporting block, and handles how water
 * and rain wash it away. The block state carries the facing, the symbol and the GLOWING, WAXED,
 * CUSTOM and WATERLOGGED flags. Plain marks vanish on contact with water unless they are waxed.
 * CUSTOM marks keep their pixels in a ChalkMarkBlockEntity: washCustomDrawing strips the unwaxed
 * pixels and then rebuilds the flags from what is left. Neighbor updates, fluid placement and
 * random ticks all lead into these wash paths. An empty-hand use cycles the symbol on the server
 * side.
 */
package org.torbefen;

import net.fabricmc.fabric.api.object.builder.v1.block.FabricBlockSettings;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2464;
import net.minecraft.class_2498;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2753;
import net.minecraft.class_2754;
import net.minecraft.class_3218;
import net.minecraft.class_3610;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_3614;
import net.minecraft.class_3726;
import net.minecraft.class_3737;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_5558;
import net.minecraft.class_5819;

public class ChalkMarkBlock extends class_2237 implements class_3737 {
    /**
     * All six properties must also be registered in method_9515 and given a default in the
     * constructor; a property missing from the builder cannot be set on any state.
     */
    public static final class_2753 FACING = class_2741.field_12525;
    public static final class_2754<ChalkSymbol> SYMBOL = class_2754.method_11850("symbol", ChalkSymbol.class);
    public static final class_2746 GLOWING = class_2746.method_11825("glowing");
    public static final class_2746 WAXED = class_2746.method_11825("waxed");
    public static final class_2746 CUSTOM = class_2746.method_11825("custom");
    public static final class_2746 WATERLOGGED = class_2741.field_12508;

    /**
     * Each shape is a one-unit plate against the supporting block, which sits at pos offset
     * opposite to FACING. For example, NORTH uses z 15 to 16 because its support is the southern
     * neighbor on the +z side.
     */
    private static final class_265 UP_SHAPE = class_2248.method_9541(0.0D, 0.0D, 0.0D, 16.0D, 1.0D, 16.0D);
    private static final class_265 DOWN_SHAPE = class_2248.method_9541(0.0D, 15.0D, 0.0D, 16.0D, 16.0D, 16.0D);
    private static final class_265 NORTH_SHAPE = class_2248.method_9541(0.0D, 0.0D, 15.0D, 16.0D, 16.0D, 16.0D);
    private static final class_265 SOUTH_SHAPE = class_2248.method_9541(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 1.0D);
    private static final class_265 EAST_SHAPE = class_2248.method_9541(0.0D, 0.0D, 0.0D, 1.0D, 16.0D, 16.0D);
    private static final class_265 WEST_SHAPE = class_2248.method_9541(15.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D);
    /**
     * A rain wash goes ahead only when a random draw bounded by this value returns 0.
     */
    private static final int RAIN_WASH_CHANCE = 2;

    /**
     * Used to look up the pick-stack item and the tint; each color gets its own block instance.
     */
    private final class_1767 color;

    public ChalkMarkBlock(class_1767 color) {
        // Random ticks are required, because method_9514 is the only entry point for environmental
        // washing outside neighbor and fluid events.
        super(FabricBlockSettings.of(class_3614.field_15924, color).breakInstantly().noCollision().nonOpaque().dropsNothing().ticksRandomly().sounds(class_2498.field_11543));
        this.color = color;
        // The default state is upward-facing, DOT, and has every flag cleared. It can only set
        // properties that method_9515 has registered.
        this.method_9590(this.method_9595().method_11664().method_11657(FACING, class_2350.field_11036).method_11657(SYMBOL, ChalkSymbol.DOT).method_11657(GLOWING, false).method_11657(WAXED, false).method_11657(CUSTOM, false).method_11657(WATERLOGGED, false));
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // UP falls through to default, so any facing not listed gets the floor plate.
        return switch (state.method_11654(FACING)) {
            case field_11033 -> DOWN_SHAPE;
            case field_11043 -> NORTH_SHAPE;
            case field_11035 -> SOUTH_SHAPE;
            case field_11034 -> EAST_SHAPE;
            case field_11039 -> WEST_SHAPE;
            default -> UP_SHAPE;
        };
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        // Only the CUSTOM flag picks the render type. Symbol marks and drawn marks therefore
        // render differently even when their other flags match.
        return state.method_11654(CUSTOM) ? class_2464.field_11455 : class_2464.field_11458;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ChalkMarkBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // No ticker is returned when world.field_9236 is set. That same flag gates the symbol
        // change in method_9534, so ticking happens only on the side that changes state.
        return world.field_9236 ? null : method_31618(type, ChalkPlus.CHALK_MARK_BLOCK_ENTITY, ChalkMarkBlockEntity::tick);
    }

    @Override
    public class_1799 method_9574(class_1922 world, class_2338 pos, class_2680 state) {
        ChalkItem item;
        // GLOWING is checked before WAXED, so a state with both flags resolves to the glowing
        // chalk. A color with no entry in the chosen map yields a class_1802.field_8162 stack.
        if (state.method_11654(GLOWING)) {
            item = ChalkPlus.GLOWING_CHALKS.get(this.color);
        } else if (state.method_11654(WAXED)) {
            item = ChalkPlus.WAXED_CHALKS.get(this.color);
        } else {
            item = ChalkPlus.REGULAR_CHALKS.get(this.color);
        }
        return item == null ? new class_1799(class_1802.field_8162) : new class_1799(item);
    }

    @Override
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1073();
    }

    @Override
    public boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        // The mark survives only if the block behind it presents a sturdy face toward FACING. For
        // example, a mark facing up needs the block below.
        class_2350 facing = state.method_11654(FACING);
        class_2338 supportPos = pos.method_10093(facing.method_10153());
        return world.method_8320(supportPos).method_26206(world, supportPos, facing);
    }

    @Override
    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 world, class_2338 pos, class_2338 neighborPos) {
        // Losing support turns the mark into the empty fluid's block state, which removes it
        // before any wash logic runs.
        if (!method_9558(state, world, pos)) {
            return class_3612.field_15906.method_15785().method_15759();
        }
        class_3610 fluidState = world.method_8316(pos);
        // CUSTOM is tested before WAXED, so waxed drawings still get a partial wash that keeps
        // only their waxed pixels. Water in the mark's own cell takes priority over water in the
        // updating neighbor.
        if (state.method_11654(CUSTOM) && isWater(fluidState.method_15772())) {
            return washCustomDrawing(world, pos, state, fluidState.method_15759(), true);
        }
        class_3610 neighborFluidState = neighborState.method_26227();
        if (state.method_11654(CUSTOM) && isWater(neighborFluidState.method_15772())) {
            return washCustomDrawing(world, pos, state, neighborFluidState.method_15759(), true);
        }
        // Unwaxed plain marks are replaced outright by the water's block state, and the
        // washed-away advancement is granted.
        if (!state.method_11654(WAXED) && isWater(fluidState.method_15772())) {
            ChalkAdvancements.grantWashedAway(world, pos);
            return fluidState.method_15759();
        }
        if (!state.method_11654(WAXED) && isWater(neighborFluidState.method_15772())) {
            ChalkAdvancements.grantWashedAway(world, pos);
            return neighborFluidState.method_15759();
        }
        // A surviving waterlogged mark schedules a water tick so the water keeps flowing.
        if (state.method_11654(WATERLOGGED)) {
            world.method_39281(pos, class_3612.field_15910, class_3612.field_15910.method_15789(world));
        }
        return super.method_9559(state, direction, neighborState, world, pos, neighborPos);
    }

    @Override
    public class_3610 method_9545(class_2680 state) {
        // A waterlogged mark reports a water fluid state, which lets it hold water in place.
        return state.method_11654(WATERLOGGED) ? class_3612.field_15910.method_15729(false) : super.method_9545(state);
    }

    @Override
    public boolean method_10310(class_1922 world, class_2338 pos, class_2680 state, class_3611 fluid) {
        // Fluid is accepted only once: a mark that is already waterlogged refuses more, and
        // non-water fluids are always refused.
        return !state.method_11654(WATERLOGGED) && isWater(fluid);
    }

    @Override
    public boolean method_10311(class_1936 world, class_2338 pos, class_2680 state, class_3610 fluidState) {
        class_3611 fluid = fluidState.method_15772();
        if (!isWater(fluid)) {
            return false;
        }
        // If the wash leaves no drawing, washedState is the fluid's block state, and the fluid
        // then takes the cell. Otherwise the mark stays, and it is waterlogged only if waxed
        // pixels remain. In both cases a fluid tick is scheduled.
        if (state.method_11654(CUSTOM)) {
            class_2680 washedState = washCustomDrawing(world, pos, state, fluidState.method_15759(), true);
            if (washedState.method_26204() instanceof ChalkMarkBlock) {
                world.method_8652(pos, washedState, 3);
                world.method_39281(pos, fluid, fluid.method_15789(world));
            } else {
                world.method_8652(pos, fluidState.method_15759(), 3);
                world.method_39281(pos, fluid, fluid.method_15789(world));
            }
            return true;
        }
        // Waxed plain marks survive by becoming waterlogged. They return false only when they
        // already hold water.
        if (state.method_11654(WAXED)) {
            if (!state.method_11654(WATERLOGGED)) {
                world.method_8652(pos, state.method_11657(WATERLOGGED, true), 3);
                world.method_39281(pos, class_3612.field_15910, class_3612.field_15910.method_15789(world));
                return true;
            }
            return false;
        }
        // Unwaxed plain marks are consumed by the fluid.
        ChalkAdvancements.grantWashedAway(world, pos);
        world.method_8652(pos, fluidState.method_15759(), 3);
        world.method_39281(pos, fluid, fluid.method_15789(world));
        return true;
    }

    @Override
    public class_1799 method_9700(class_1936 world, class_2338 pos, class_2680 state) {
        // Water can be drained only from a waxed, waterlogged mark. Draining clears WATERLOGGED
        // and returns a class_1802.field_8705 stack; any other state returns the empty stack
        // constant.
        if (state.method_11654(WAXED) && state.method_11654(WATERLOGGED)) {
            world.method_8652(pos, state.method_11657(WATERLOGGED, false), 3);
            return new class_1799(class_1802.field_8705);
        }
        return class_1799.field_8037;
    }

    @Override
    public void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        tryWashByEnvironment(world, pos, state, random);
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        class_1799 heldStack = player.method_5998(hand);
        // A non-empty hand passes, so held items get their own use behavior and are not blocked by
        // the symbol cycling.
        if (!heldStack.method_7960()) {
            return class_1269.field_5811;
        }
        if (!world.field_9236) {
            // The state is written on the server only. The client gets a side-dependent result
            // from method_29236 without touching the world.
            world.method_8652(pos, state.method_11657(SYMBOL, state.method_11654(SYMBOL).nextCenter()), 3);
        }
        return class_1269.method_29236(world.field_9236);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING, SYMBOL, GLOWING, WAXED, CUSTOM, WATERLOGGED);
    }

    public class_1767 getColor() {
        return this.color;
    }

    public int getTintColor() {
        // The tint is computed by ChalkColors from the same color the block was built with.
        return ChalkColors.getTintColor(this.color);
    }

    private static boolean isWater(class_3611 fluid) {
        // Exactly these two fluid constants count as water for every wash, fill and drain check.
        return fluid == class_3612.field_15910 || fluid == class_3612.field_15909;
    }

    /**
     * Water is tried first, and rain is tried only when no water acted. A CUSTOM mark with water
     * nearby therefore never reaches the rain check in the same call.
     */
    boolean tryWashByEnvironment(class_3218 world, class_2338 pos, class_2680 state, class_5819 random) {
        if (tryWashByWater(world, pos, state)) {
            return true;
        }
        return tryWashByRain(world, pos, state, random);
    }

    boolean tryWashCustomDrawingByRain(class_3218 world, class_2338 pos, class_2680 state, class_5819 random) {
        // Rain-only washing, limited to CUSTOM marks. Plain and waxed marks return false without a
        // random draw.
        return state.method_11654(CUSTOM) && tryWashByRain(world, pos, state, random);
    }

    private boolean tryWashByWater(class_3218 world, class_2338 pos, class_2680 state) {
        class_3610 markFluidState = world.method_8316(pos);
        class_3610 washingFluidState = getWashingFluidState(world, pos, state);
        if (!isWater(washingFluidState.method_15772())) {
            return false;
        }

        // For a CUSTOM mark, the wash is applied even when the water is only in an adjacent cell.
        // The cell becomes the mark's own water if it has some, or the default state of
        // class_2246.field_10124 if not. Water is kept if the mark was waterlogged or holds water
        // itself.
        if (state.method_11654(CUSTOM)) {
            class_2680 emptyState = isWater(markFluidState.method_15772()) ? markFluidState.method_15759() : class_2246.field_10124.method_9564();
            return applyCustomWash(world, pos, state, emptyState, state.method_11654(WATERLOGGED) || isWater(markFluidState.method_15772()));
        }

        // Waxed plain marks resist water entirely, so this path reports no action.
        if (state.method_11654(WAXED)) {
            return false;
        }
        ChalkAdvancements.grantWashedAway(world, pos);
        // If the mark holds water, it is replaced by that water. Otherwise method_8650 removes the
        // mark.
        if (isWater(markFluidState.method_15772())) {
            world.method_8652(pos, markFluidState.method_15759(), 3);
        } else {
            world.method_8650(pos, false);
        }
        return true;
    }

    private boolean tryWashByRain(class_3218 world, class_2338 pos, class_2680 state, class_5819 random) {
        // Both conditions must pass: rain on the mark, and a draw of 0. Otherwise nothing changes
        // and false is returned, so the next random tick tries again.
        if (!hasRainOnMark(world, pos, state) || random.method_43048(RAIN_WASH_CHANCE) != 0) {
            return false;
        }

        if (state.method_11654(CUSTOM)) {
            // The rain path uses the default state of class_2246.field_10124 as the empty result
            // and keeps the current WATERLOGGED value.
            return applyCustomWash(world, pos, state, class_2246.field_10124.method_9564(), state.method_11654(WATERLOGGED));
        }

        if (state.method_11654(WAXED)) {
            return false;
        }
        ChalkAdvancements.grantWashedAway(world, pos);
        world.method_8650(pos, false);
        return true;
    }

    /**
     * The method always returns true once called, even when the drawing is unchanged. Callers
     * treat any CUSTOM wash attempt as having acted.
     */
    private boolean applyCustomWash(class_3218 world, class_2338 pos, class_2680 state, class_2680 emptyState, boolean waterlogged) {
        class_2680 washedState = washCustomDrawing(world, pos, state, emptyState, waterlogged);
        if (washedState.method_26204() instanceof ChalkMarkBlock) {
            // The write is skipped when washCustomDrawing returns the same state object, which
            // avoids a redundant block update.
            if (washedState != state) {
                world.method_8652(pos, washedState, 3);
            }
        } else if (emptyState.method_26215()) {
            world.method_8650(pos, false);
        } else {
            world.method_8652(pos, emptyState, 3);
        }
        return true;
    }

    // Water in the mark itself wins, then in front of it, then on any side.
    private class_3610 getWashingFluidState(class_1937 world, class_2338 pos, class_2680 state) {
        class_3610 fluidState = world.method_8316(pos);
        if (isWater(fluidState.method_15772())) {
            return fluidState;
        }

        class_2350 facing = state.method_11654(FACING);
        fluidState = world.method_8316(pos.method_10093(facing));
        if (isWater(fluidState.method_15772())) {
            return fluidState;
        }

        // This loop also checks FACING again, which was already tested above. The first water
        // found in the order of values() wins.
        for (class_2350 direction : class_2350.values()) {
            fluidState = world.method_8316(pos.method_10093(direction));
            if (isWater(fluidState.method_15772())) {
                return fluidState;
            }
        }
        // The empty fluid's default state makes the caller's isWater test fail.
        return class_3612.field_15906.method_15785();
    }

    private boolean hasRainOnMark(class_1937 world, class_2338 pos, class_2680 state) {
        class_2350 facing = state.method_11654(FACING);
        // Rain counts if it falls on the mark's cell or on the open cell it faces. For example, a
        // wall mark facing north is washed by rain in its northern neighbor.
        return world.method_8520(pos) || world.method_8520(pos.method_10093(facing));
    }

    /**
     * This method does not write to the world except through the block entity. It only returns the
     * state that callers should apply.
     */
    private class_2680 washCustomDrawing(class_1936 world, class_2338 pos, class_2680 state, class_2680 emptyState, boolean waterlogged) {
        class_2586 blockEntity = world.method_8321(pos);
        // Without a ChalkMarkBlockEntity there is no drawing to keep, so the mark counts as fully
        // washed away.
        if (!(blockEntity instanceof ChalkMarkBlockEntity chalkMarkBlockEntity)) {
            ChalkAdvancements.grantWashedAway(world, pos);
            return emptyState;
        }

        // The advancement is granted only when pixels were actually removed. A fully waxed drawing
        // stays silent.
        boolean changed = chalkMarkBlockEntity.removeNonWaxedPixels();
        if (changed) {
            ChalkAdvancements.grantWashedAway(world, pos);
        }

        if (!chalkMarkBlockEntity.hasDrawing()) {
            return emptyState;
        }

        // The flags are rebuilt from the pixels that remain. For example, a waterlogged drawing
        // with waxed and plain pixels ends with WAXED and WATERLOGGED set. A drawing whose
        // remaining pixels are not waxed loses WATERLOGGED.
        class_2680 updatedState = state.method_11657(GLOWING, chalkMarkBlockEntity.hasGlowingDrawing())
                .method_11657(WAXED, chalkMarkBlockEntity.hasWaxedDrawing())
                .method_11657(WATERLOGGED, waterlogged && chalkMarkBlockEntity.hasWaxedDrawing());
        // The entity is synced only when its pixels changed. An unchanged wash sends no update.
        if (changed) {
            chalkMarkBlockEntity.sync();
        }
        return updatedState;
    }
}
