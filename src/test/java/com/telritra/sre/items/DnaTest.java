/*
 * Covers the DNA item in two parts. In hand, a raw sample is refused, an identified one grants its
 * element or kekkei genkai plus the matching scroll, a duplicate is refused without using the
 * sample, and YIN ruins it. At a Scholar's Desk, a raw sample is decoded and two identified
 * samples are combined. Taking the combined result out through the desk's container then uses up
 * both inputs. The two helpers share this flow: use sets up and uses one identified sample, and
 * has searches the inventory by registry name.
 */
package com.telritra.sre.items;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.telritra.sre.StartSession;
import com.telritra.sre.core.ModBlocks;
import com.telritra.sre.core.ModItems;
import com.telritra.sre.items.blocks.tile.TileEntityScholarsDesk;
import com.telritra.sre.items.misc.ItemDNA;
import com.telritra.sre.stats.Element;
import com.telritra.sre.stats.IPlayerStats;
import com.telritra.sre.stats.KekkeiGenkai;
import com.telritra.sre.stats.PlayerStatsProvider;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;

/** Raw DNA needs the desk; identified DNA grants its element or kekkei genkai and scroll; the desk decodes and combines. */
public class DnaTest {

    /**
     * Gives a fresh sample, identifies the held stack, then uses it and returns the output. Any
     * identity that is not an Element is cast to KekkeiGenkai, so it must be one of the two.
     */
    private static String use(StartSession s, Object identity) {
        s.run("give dna");
        ItemDNA dna = (ItemDNA) ModItems.DNA;
        if (identity instanceof Element) {
            dna.identify(s.start.player.func_184614_ca(), (Element) identity);
        } else {
            dna.identify(s.start.player.func_184614_ca(), (KekkeiGenkai) identity);
        }
        return s.run("use");
    }

    private static boolean has(EntityPlayerMP p, String item) {
        // String.valueOf turns a missing registry name into "null", so such a stack simply fails
        // to match.
        return p.field_71071_by.field_70462_a.stream().anyMatch(st -> ("sre:" + item).equals(String.valueOf(st.func_77973_b().getRegistryName())));
    }

    @Test
    public void dnaGrantsOnlyOnceIdentifiedAndTheDeskDecodesAndCombines() {
        StartSession s = new StartSession();
        EntityPlayerMP p = s.start.player;
        IPlayerStats stats = PlayerStatsProvider.get(p);
        ItemDNA dna = (ItemDNA) ModItems.DNA;
        String out = s.run("give dna", "use");
        // A sample that was never identified fails and points the player to the desk.
        assertTrue(out, out.contains("use: FAIL") && out.contains("Decode this sample at a Scholar's Desk first."));

        out = use(s, Element.WATER);
        assertTrue(out, out.contains("You gained the WATER nature!") && stats.hasElement(Element.WATER) && has(p, "water_scroll"));
        // After a successful grant the hand is empty, so the sample is consumed.
        assertTrue(p.func_184614_ca().func_190926_b());
        out = use(s, Element.WATER);
        // Repeating WATER is refused and leaves the sample in hand.
        assertTrue(out, out.contains("You already have the WATER nature.") && !p.func_184614_ca().func_190926_b());
        out = use(s, KekkeiGenkai.ICE);
        assertTrue(out, out.contains("You gained the Ice Release kekkei genkai!") && stats.hasKekkeiGenkai(KekkeiGenkai.ICE) && has(p, "ice_scroll"));
        out = use(s, Element.YIN);
        // YIN does not grant; it marks the held sample damaged.
        assertTrue(out, out.contains("The DNA sample was ruined.") && dna.isDamaged(p.func_184614_ca()) && !stats.hasElement(Element.YIN));

        // a desk beside the player: raw DNA to decode, water + fire to combine; intelligence 100 makes 2 progress a tick
        BlockPos pos = new BlockPos(2, 64, 2);
        s.start.world.func_175656_a(pos, ModBlocks.BLOCK_SCHOLARS_DESK.func_176223_P());
        TileEntityScholarsDesk desk = (TileEntityScholarsDesk) s.start.world.func_175625_s(pos);
        // The raw sample goes into the decode input, and identified WATER and FIRE go into two
        // consecutive combination slots, starting at SLOT_COMBINATION_START.
        desk.func_70299_a(TileEntityScholarsDesk.SLOT_DECODE_INPUT, new ItemStack(ModItems.DNA));
        for (int i = 0; i < 2; i++) {
            ItemStack in = new ItemStack(ModItems.DNA);
            dna.identify(in, i == 0 ? Element.WATER : Element.FIRE);
            desk.func_70299_a(TileEntityScholarsDesk.SLOT_COMBINATION_START + i, in);
        }
        // The decode output is still empty after 23999 ticks and filled after one more tick. At
        // intelligence 100 a decode therefore takes exactly 24000 ticks.
        s.run("/sre stats Player intelligence 100", "tick 23999");
        assertTrue(desk.func_70301_a(TileEntityScholarsDesk.SLOT_DECODE_OUTPUT).func_190926_b());
        s.run("tick 1");
        assertTrue(desk.func_70301_a(TileEntityScholarsDesk.SLOT_DECODE_INPUT).func_190926_b()
                && dna.isProcessed(desk.func_70301_a(TileEntityScholarsDesk.SLOT_DECODE_OUTPUT)));
        // Another 12000 ticks finish the combination. Its result is either BOIL or a damaged
        // sample, so both outcomes are accepted, and the inputs stay in place until the result is
        // taken.
        s.run("tick 12000");
        ItemStack combined = desk.func_70301_a(TileEntityScholarsDesk.SLOT_COMBINATION_OUTPUT);
        assertTrue(dna.isDamaged(combined) || dna.getKekkei(combined) == KekkeiGenkai.BOIL);
        assertTrue(!combined.func_190926_b() && !desk.func_70301_a(TileEntityScholarsDesk.SLOT_COMBINATION_START).func_190926_b());
        // taking the result out through the desk's container (a right-click on the block opens it) uses up both inputs
        ModBlocks.BLOCK_SCHOLARS_DESK.func_180639_a(s.start.world, pos, s.start.world.func_180495_p(pos), p, EnumHand.MAIN_HAND,
                EnumFacing.UP, 0.5F, 0.5F, 0.5F);
        // A QUICK_MOVE click on the output slot moves the result into the player's inventory, and
        // only that taking clears the combination inputs.
        p.field_71070_bA.func_184996_a(TileEntityScholarsDesk.SLOT_COMBINATION_OUTPUT, 0, ClickType.QUICK_MOVE, p);
        assertTrue(desk.func_70301_a(TileEntityScholarsDesk.SLOT_COMBINATION_START).func_190926_b()
                && desk.func_70301_a(TileEntityScholarsDesk.SLOT_COMBINATION_OUTPUT).func_190926_b());
        // A processed DNA stack outside the hand shows that the result reached the inventory.
        assertTrue(p.field_71071_by.field_70462_a.stream().anyMatch(st -> st.func_77973_b() == ModItems.DNA && dna.isProcessed(st)
                && st != p.func_184614_ca()));
    }
}
