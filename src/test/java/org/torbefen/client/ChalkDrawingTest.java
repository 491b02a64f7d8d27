/*
 * Drives the drawing flow end to end. The use callback, with the key pressed and a chalk held,
 * opens ChalkDrawingScreen. Clicks and drags paint a 16 by 16 grid, and the screen's buttons or
 * keys then send or drop the drawing. save writes the same packet directly, so the server's checks
 * can be tested without the screen. Results are read from the server block entity. The client copy
 * shows the sync being reapplied for 20 ticks, and the last test covers the NBT round trip and the
 * older byte format.
 */
package org.torbefen.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import org.junit.jupiter.api.Test;
import org.torbefen.ChalkMarkBlock;
import org.torbefen.ChalkMarkBlockEntity;
import org.torbefen.ChalkNetworking;
import org.torbefen.ChalkPlus;
import org.torbefen.ChalkTestFixture;

class ChalkDrawingTest extends ChalkTestFixture {
    // On the stand-in's 480x360 window the cells are 14 pixels wide from (128, 60); the buttons' row starts at y 296.
    private static final int WHITE = 0xFFFFFF;
    /**
     * The centre of STONE's top face, where the screen opens.
     */
    private final class_3965 top = hit(STONE, class_2350.field_11036, 0.5, 1.0, 0.5);

    private class_1269 useWithKey(class_3965 hit) {
        // The key stays down after this call; the fixture releases it before each test.
        OPEN_DRAWING_KEY.method_23481(true);
        return UseBlockCallback.EVENT.invoker().interact(player, client.field_1687, class_1268.field_5808, hit);
    }

    private ChalkDrawingScreen open() {
        // Opening returns field_5814 and sets the screen as field_1755, which is cast here.
        assertEquals(class_1269.field_5814, useWithKey(top));
        ChalkDrawingScreen screen = (ChalkDrawingScreen) client.field_1755;
        // Renders once with the mouse at (0, 0); the later check of a window pixel depends on this
        // render.
        screen.method_25394(new class_4587(), 0, 0, 0.0F);
        return screen;
    }

    private static void click(ChalkDrawingScreen screen, int column, int row, int button) {
        // Aims at the centre of a cell; for example, column 1, row 0 is (149, 67). Button 0 paints
        // and button 1 erases, as the painting test shows.
        screen.method_25402(128 + column * 14 + 7, 60 + row * 14 + 7, button);
    }

    private static void press(ChalkDrawingScreen screen, int button) {
        // The buttons are 76 pixels apart at y 305, so button 0 is at x 164 and button 2 at x 316.
        screen.method_25402(164 + button * 76, 305, 0);
    }

    private void save(class_2350 facing, int... pixels) {
        class_2540 buf = PacketByteBufs.create();
        // Writes ABOVE, the mark's facing, the main hand and field_11043, then exactly 256 ints;
        // pixels past the ones given are written as 0.
        buf.method_10807(ABOVE).method_10817(facing).method_10817(class_1268.field_5808).method_10817(class_2350.field_11043);
        // Index i is row i / 16 and column i % 16, so index 16 is row 1, column 0.
        for (int i = 0; i < 256; i++) {
            buf.writeInt(i < pixels.length ? pixels[i] : 0);
        }
        ClientPlayNetworking.send(ChalkNetworking.SAVE_DRAWING, buf);
    }

    @Test
    void theKeyAChalkAndASolidFaceOpenTheScreenElseTheUsePasses() {
        hold(player, chalk(false, false));
        // Without the key, the callback passes.
        assertEquals(class_1269.field_5811, UseBlockCallback.EVENT.invoker().interact(player, client.field_1687, class_1268.field_5808, top));
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        // With the key but an empty hand, it also passes.
        assertEquals(class_1269.field_5811, useWithKey(top));
        hold(player, chalk(false, false));
        // Nothing was placed at (5, 64, 5), so its top is no solid face and the use passes.
        assertEquals(class_1269.field_5811, useWithKey(hit(new class_2338(5, 64, 5), class_2350.field_11036, 0.5, 1.0, 0.5)));
        open();
        // While the screen is open, a second keyed use passes.
        assertEquals(class_1269.field_5811, useWithKey(top));
    }

    @Test
    void paintingAndDoneSaveTheDrawingFacingThePlayerAndChargeEachNewPixel() {
        class_1799 stack = hold(player, chalk(false, false));
        // The saved up direction comes from the player's facing, which is field_11034 here.
        player.facing = class_2350.field_11034;
        ChalkDrawingScreen screen = open();
        // In row 0, column 0 is painted and column 1 is painted and then erased with button 1.
        click(screen, 0, 0, 0);
        click(screen, 1, 0, 0);
        click(screen, 1, 0, 1);
        // A one-cell drag with button 0 over each of four cells in row 1 paints columns 0 to 3.
        for (int column = 0; column < 4; column++) {
            screen.method_25403(128 + column * 14 + 7, 60 + 14 + 7, 0, 14.0, 0.0);
        }
        // Button 0 sends the drawing and closes the screen.
        press(screen, 0);
        assertNull(client.field_1755);
        int[] drawing = mark(world, ABOVE).getDrawing();
        assertArrayEquals(new int[] {WHITE, 0, 0}, Arrays.copyOfRange(drawing, 0, 3));
        assertArrayEquals(new int[] {WHITE, WHITE, WHITE, WHITE, 0}, Arrays.copyOfRange(drawing, 16, 21));
        assertTrue(world.method_8320(ABOVE).method_11654(ChalkMarkBlock.CUSTOM));
        assertEquals(class_2350.field_11034, mark(world, ABOVE).getDrawingUpDirection());
        // Five pixels are painted in the saved drawing, one in row 0 and four in row 1, and the
        // damage is 5, so the erased pixel is not charged.
        assertEquals(5, stack.method_7919());
        assertTrue(player.method_14236().done().contains("chalkplus:first_mark"));
    }

    @Test
    void cancelSendsNothingEnterSendsAndClearThenEscapeRemovesTheMark() {
        hold(player, chalk(false, false));
        ChalkDrawingScreen screen = open();
        click(screen, 0, 0, 0);
        // Button 2 closes the screen without sending, and no mark appears at ABOVE.
        press(screen, 2);
        assertNull(client.field_1755);
        assertTrue(world.method_8320(ABOVE).method_26215());
        screen = open();
        click(screen, 0, 0, 0);
        // Key code 257 sends the drawing, putting WHITE in pixel 0.
        screen.method_25404(257, 0, 0);
        assertEquals(WHITE, mark(world, ABOVE).getDrawing()[0]);
        screen = open();
        // Reopening shows the saved drawing: the centre of the first cell is opaque white in the
        // window.
        assertEquals(0xFFFFFFFF, client.window.getRGB(128 + 7, 60 + 7));
        // Button 1 followed by key code 256 closes the screen, and afterwards the mark at ABOVE is
        // gone.
        press(screen, 1);
        screen.method_25404(256, 0, 0);
        assertNull(client.field_1755);
        assertTrue(world.method_8320(ABOVE).method_26215());
    }

    @Test
    void serverRefusesFarPlayersEmptyHandsPlayersWhoMayNotBuildThereAndOtherFacesMarksAndKeepsOtherColours() {
        hold(player, chalk(false, false));
        // At z 9.6 the server drops the save; back at the fixture's z 2.5 the distance no longer
        // blocks it.
        player.pos = new class_243(0.5, 65.0, 9.6);
        save(class_2350.field_11036, WHITE);
        assertTrue(world.method_8320(ABOVE).method_26215());
        player.pos = new class_243(0.5, 65.0, 2.5);
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        save(class_2350.field_11036, WHITE);
        assertTrue(world.method_8320(ABOVE).method_26215());
        hold(player, chalk(false, false));
        // field_7476 false and spawn protection 1 each make the server drop the save.
        player.method_31549().field_7476 = false;
        save(class_2350.field_11036, WHITE);
        assertTrue(world.method_8320(ABOVE).method_26215());
        player.method_31549().field_7476 = true;
        player.method_5682().spawnProtection = 1;
        save(class_2350.field_11036, WHITE);
        assertTrue(world.method_8320(ABOVE).method_26215());
        player.method_5682().spawnProtection = 0;
        // A symbol mark facing field_11036 now exists, so a save for field_11043 does not apply to
        // it and CUSTOM stays off.
        use(world, player, top);
        save(class_2350.field_11043, WHITE);
        assertFalse(world.method_8320(ABOVE).method_11654(ChalkMarkBlock.CUSTOM));
        // The waxed field_7964 chalk saves pixel 0 in its tint 0x8F2121, which is stored with
        // WAXED_FLAG.
        hold(player, ChalkPlus.WAXED_CHALKS.get(class_1767.field_7964));
        save(class_2350.field_11036, 0x8F2121);
        class_1799 stack = hold(player, chalk(false, false));
        player.method_31549().field_7477 = true;
        // The regular field_7952 chalk in creative then saves four pixels. The waxed pixel 0 is
        // kept and WHITE is taken, while 0x8F2121 and 0x123456, which are not its colour, end up
        // as 0.
        save(class_2350.field_11036, 0x8F2121, WHITE, 0x8F2121, 0x123456);
        int[] drawing = mark(world, ABOVE).getDrawing();
        assertArrayEquals(new int[] {0x8F2121 | ChalkMarkBlockEntity.WAXED_FLAG, WHITE, 0, 0}, Arrays.copyOfRange(drawing, 0, 4));
        // The mark is WAXED because a waxed pixel remains, and creative mode leaves the damage at
        // 0.
        assertTrue(world.method_8320(ABOVE).method_11654(ChalkMarkBlock.WAXED));
        assertEquals(0, stack.method_7919());
    }

    @Test
    void clientAppliesTheSyncAtOnceAndAgainOnEachTickFor20Ticks() {
        hold(player, chalk(false, false));
        save(class_2350.field_11036, WHITE);
        ChalkMarkBlockEntity clientMark = mark(client.field_1687, ABOVE);
        // The client copy at ABOVE has the pixel as soon as the save is handled.
        assertEquals(WHITE, clientMark.getDrawing()[0]);
        // After ticks 1 to 19, clearing before the 20th tick shows that this tick reapplies the
        // pixel. Clearing again before the 21st shows that the reapplying has stopped.
        for (int tick = 1; tick < 20; tick++) {
            client.tick();
        }
        clientMark.clearDrawing();
        client.tick();
        assertEquals(WHITE, clientMark.getDrawing()[0]);
        clientMark.clearDrawing();
        client.tick();
        assertFalse(clientMark.hasDrawing());
    }

    @Test
    void blockEntityKeepsDrawingUpDirectionAndOwnerAndLoadsTheLegacyDrawingInItsTint() {
        class_2680 red = ChalkPlus.CHALK_MARK_BLOCKS.get(class_1767.field_7964).method_9564();
        ChalkMarkBlockEntity saved = new ChalkMarkBlockEntity(ABOVE, red);
        saved.setDrawing(new int[] {0, ChalkMarkBlockEntity.encodePixel(0x123456, true, true)});
        saved.setDrawingUpDirection(class_2350.field_11034);
        saved.setOwnerUuid(UUID.randomUUID());
        ChalkMarkBlockEntity loaded = new ChalkMarkBlockEntity(ABOVE, red);
        // The update packet's NBT, read into a second entity, restores the drawing, the up
        // direction and the owner.
        loaded.method_11014(((class_2622) saved.method_38235()).nbt());
        assertArrayEquals(saved.getDrawing(), loaded.getDrawing());
        assertEquals(class_2350.field_11034, loaded.getDrawingUpDirection());
        assertEquals(saved.getOwnerUuid(), loaded.getOwnerUuid());
        class_2487 legacy = new class_2487();
        // A "Drawing" byte array is the older format. Byte 1 loads as the mark's tint 0x8F2121 and
        // byte 0 as 0, while the up direction falls back to field_11036 and the owner to null.
        legacy.method_10570("Drawing", new byte[] {0, 1});
        loaded.method_11014(legacy);
        assertArrayEquals(new int[] {0, 0x8F2121}, Arrays.copyOfRange(loaded.getDrawing(), 0, 2));
        assertEquals(class_2350.field_11036, loaded.getDrawingUpDirection());
        assertNull(loaded.getOwnerUuid());
    }
}
