// Part of the Minecraft/Forge stand-in: the vanilla blocks the mod names, as real Block instances.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFlower;
import net.minecraft.block.BlockLiquid;
import net.minecraft.block.BlockTNT;
import net.minecraft.block.BlockTallGrass;
import net.minecraft.block.material.Material;

/**
 * Each block is constructed and named here, whereas vanilla Blocks reads its fields from the block
 * registry, where each block was built with its own class.
 */
public class Blocks {
    public static final Block field_150350_a = make("air", new Block(Material.field_151579_a), 0F);
    public static final Block field_150348_b = make("stone", new Block(Material.field_151576_e), 1.5F);
    public static final Block field_150349_c = make("grass", new Block(Material.field_151577_b), 0.6F);
    public static final Block field_150346_d = make("dirt", new Block(Material.field_151578_c), 0.5F);
    public static final Block field_150347_e = make("cobblestone", new Block(Material.field_151576_e), 2F);
    public static final Block field_150344_f = make("planks", new Block(Material.field_151575_d), 2F);
    public static final Block field_150357_h = make("bedrock", new Block(Material.field_151576_e), -1F);
    public static final BlockLiquid field_150358_i = make("flowing_water", new BlockLiquid(Material.field_151586_h), 100.0F);
    public static final BlockLiquid field_150356_k = make("flowing_lava", new BlockLiquid(Material.field_151587_i), 100.0F);
    /**
     * Still lava is a plain BlockLiquid here, whereas vanilla builds it as a BlockStaticLiquid.
     */
    public static final BlockLiquid field_150353_l = make("lava", new BlockLiquid(Material.field_151587_i), 100.0F);
    public static final Block field_150354_m = make("sand", new Block(Material.field_151595_p), 0.5F);
    public static final Block field_150351_n = make("gravel", new Block(Material.field_151595_p), 0.6F);
    public static final Block field_150364_r = make("log", new Block(Material.field_151575_d), 2F);
    public static final Block field_150363_s = make("log2", new Block(Material.field_151575_d), 2F);
    public static final Block field_150362_t = make("leaves", new Block(Material.field_151584_j), 0.2F);
    public static final Block field_150361_u = make("leaves2", new Block(Material.field_151584_j), 0.2F);
    public static final BlockTallGrass field_150329_H = make("tallgrass", new BlockTallGrass(), 0F);
    public static final Block field_150330_I = make("deadbush", new Block(Material.field_151582_l), 0F);
    public static final Block field_150325_L = make("wool", new Block(Material.field_151580_n), 0.8F);
    public static final BlockFlower field_150327_N = make("yellow_flower", new BlockFlower(), 0F);
    public static final BlockFlower field_150328_O = make("red_flower", new BlockFlower(), 0F);
    public static final Block field_150338_P = make("brown_mushroom", new Block(Material.field_151585_k), 0F);
    public static final Block field_150339_S = make("iron_block", new Block(Material.field_151573_f), 5F);
    public static final BlockTNT field_150335_W = make("tnt", new BlockTNT(), 0F);
    public static final Block field_150342_X = make("bookshelf", new Block(Material.field_151575_d), 1.5F);
    /**
     * The stairs, fences, fence gates and slabs here are plain Blocks, not the stair, fence, gate
     * and slab classes vanilla uses.
     */
    public static final Block field_150476_ad = make("oak_stairs", new Block(Material.field_151575_d), 2F);
    public static final Block field_150480_ab = make("fire", new Block(Material.field_151581_o), 0F);
    public static final Block field_150468_ap = make("ladder", new Block(Material.field_151594_q), 0.4F);
    public static final Block field_150458_ak = make("farmland", new Block(Material.field_151578_c), 0.6F);
    public static final Block field_150432_aD = make("ice", new Block(Material.field_151588_w), 0.5F);
    public static final Block field_150435_aG = make("clay", new Block(Material.field_151571_B), 0.6F);
    public static final Block field_180407_aO = make("fence", new Block(Material.field_151575_d), 2F);
    public static final Block field_180408_aP = make("spruce_fence", new Block(Material.field_151575_d), 2F);
    public static final Block field_180404_aQ = make("birch_fence", new Block(Material.field_151575_d), 2F);
    public static final Block field_180403_aR = make("jungle_fence", new Block(Material.field_151575_d), 2F);
    public static final Block field_180406_aS = make("dark_oak_fence", new Block(Material.field_151575_d), 2F);
    public static final Block field_180405_aT = make("acacia_fence", new Block(Material.field_151575_d), 2F);
    public static final Block field_150424_aL = make("netherrack", new Block(Material.field_151576_e), 0.4F);
    public static final Block field_150425_aM = make("soul_sand", new Block(Material.field_151595_p), 0.5F);
    public static final Block field_150391_bh = make("mycelium", new Block(Material.field_151577_b), 0.6F);
    public static final Block field_150395_bd = make("vine", new Block(Material.field_151582_l), 0.2F);
    public static final Block field_150384_bq = make("end_portal", new Block(Material.field_151567_E), -1F);
    public static final Block field_150378_br = make("end_portal_frame", new Block(Material.field_151576_e), -1F);
    public static final Block field_150373_bw = make("double_wooden_slab", new Block(Material.field_151575_d), 2F);
    public static final Block field_150376_bx = make("wooden_slab", new Block(Material.field_151575_d), 2F);
    public static final Block field_150485_bF = make("spruce_stairs", new Block(Material.field_151575_d), 2F);
    public static final Block field_150487_bG = make("birch_stairs", new Block(Material.field_151575_d), 2F);
    public static final Block field_150481_bH = make("jungle_stairs", new Block(Material.field_151575_d), 2F);
    public static final Block field_150483_bI = make("command_block", new Block(Material.field_151573_f), -1F);
    public static final Block field_180390_bo = make("fence_gate", new Block(Material.field_151575_d), 2F);
    public static final Block field_180391_bp = make("spruce_fence_gate", new Block(Material.field_151575_d), 2F);
    public static final Block field_180392_bq = make("birch_fence_gate", new Block(Material.field_151575_d), 2F);
    public static final Block field_180386_br = make("jungle_fence_gate", new Block(Material.field_151575_d), 2F);
    public static final Block field_180385_bs = make("dark_oak_fence_gate", new Block(Material.field_151575_d), 2F);
    public static final Block field_180387_bt = make("acacia_fence_gate", new Block(Material.field_151575_d), 2F);
    public static final Block field_150400_ck = make("acacia_stairs", new Block(Material.field_151575_d), 2F);
    public static final Block field_150401_cl = make("dark_oak_stairs", new Block(Material.field_151575_d), 2F);
    public static final Block field_150398_cm = make("double_plant", new Block(Material.field_151582_l), 0F);
    public static final Block field_150402_ci = make("coal_block", new Block(Material.field_151576_e), 5F);
    public static final Block field_150407_cf = make("hay_block", new Block(Material.field_151577_b), 0.5F);
    public static final Block field_150404_cg = make("carpet", new Block(Material.field_151580_n), 0.1F);
    public static final Block field_150403_cj = make("packed_ice", new Block(Material.field_151598_x), 0.5F);
    public static final Block field_180401_cv = make("barrier", new Block(Material.field_175972_I), -1F);
    public static final Block field_185774_da = make("grass_path", new Block(Material.field_151578_c), 0.65F);
    public static final Block field_185776_dc = make("repeating_command_block", new Block(Material.field_151573_f), -1F);
    public static final Block field_185777_dd = make("chain_command_block", new Block(Material.field_151573_f), -1F);
    public static final Block field_189877_df = make("magma", new Block(Material.field_151576_e), 0.5F);

    /** Names the block and sets its hardness; a negative hardness makes it unbreakable and explosion-proof. */
    private static <T extends Block> T make(String name, T block, float hardness) {
        block.setRegistryName("minecraft:" + name);
        // Only hardness is set for breakable blocks, whereas vanilla also sets a separate
        // resistance on many of them, such as 10 for stone, cobblestone and iron_block or 5 for
        // planks; this stub never sets that.
        block.func_149711_c(hardness);
        if (hardness < 0.0F) {
            block.func_149752_b(6000000.0F);
        }
        return block;
    }
}
