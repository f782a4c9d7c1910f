// Part of the Minecraft/Forge stand-in: the item form of a block; making one links the block to it.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ItemBlock extends Item {
    protected final Block field_150939_a;

    public ItemBlock(Block block) {
        this.field_150939_a = block;
        BY_BLOCK.put(block, this);
    }

    /** Places the block in the clicked spot when it can be replaced, else against the clicked face; one is used up. */
    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing,
            float hitX, float hitY, float hitZ) {
        ItemStack stack = player.func_184586_b(hand);
        if (!world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos)) {
            pos = pos.func_177972_a(facing);
        }
        if (stack.func_190926_b() || !field_150939_a.func_176196_c(world, pos)) {
            return EnumActionResult.FAIL;
        }
        world.func_175656_a(pos, field_150939_a.func_176223_P());
        stack.func_190918_g(1);
        return EnumActionResult.SUCCESS;
    }
}
