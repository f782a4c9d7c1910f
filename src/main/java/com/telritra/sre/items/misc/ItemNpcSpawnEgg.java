/*
 * Spawn eggs that keep their target entity as a string under "EntityTag" / "id" in the stack's
 * tag, not in the item itself. createEggStack writes that tag and getEntityId reads it back,
 * returning null for an empty stack or a missing or mistyped tag. The placement override and the
 * display-name override both rely on that pair. The creative list builds one stack per entry in
 * DEV_NPC_IDS. Placement creates the entity from the stored id on the block next to the clicked
 * face, and the name comes from a chain of translation keys that ends at the raw id.
 */
package com.telritra.sre.items.misc;

import com.telritra.sre.core.ModItems;
import com.telritra.sre.main.ShinobiDevTab;

import net.minecraft.client.resources.I18n;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class ItemNpcSpawnEgg extends Item {
    /**
     * Ids shown in the creative list, in this order; placement reads the id from the tag, so it is
     * not limited to this list.
     */
    private static final ResourceLocation[] DEV_NPC_IDS = new ResourceLocation[] {
        new ResourceLocation("sre", "village_elder"),
        new ResourceLocation("sre", "toad_hermit"),
        new ResourceLocation("sre", "orochi_apprentice"),
        new ResourceLocation("sre", "healer"),
        new ResourceLocation("sre", "shinobi_courier"),
        new ResourceLocation("sre", "quest_spider"),
        new ResourceLocation("sre", "whitezetsu"),
        new ResourceLocation("sre", "gamabunta"),
        new ResourceLocation("sre", "manda"),
        new ResourceLocation("sre", "katsuyu")
    };

    public ItemNpcSpawnEgg() {
        this.func_77637_a(ShinobiDevTab.getTab());
        this.func_77625_d(64);
        this.func_77627_a(true);
    }

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        // The check on the player uses the block next to the clicked face and the held stack; a
        // false result returns FAIL before the side check, so neither side goes further.
        if (!player.func_175151_a(pos.func_177972_a(facing), facing, player.func_184586_b(hand))) {
            return EnumActionResult.FAIL;
        }

        // When field_72995_K is set, SUCCESS is returned without spawning, so the entity is only
        // created and added where that flag is false.
        if (world.field_72995_K) {
            return EnumActionResult.SUCCESS;
        }

        BlockPos spawnPos = pos.func_177972_a(facing);
        ItemStack stack = player.func_184586_b(hand);
        ResourceLocation entityId = ItemNpcSpawnEgg.getEntityId(stack);
        // With no readable id (empty stack, absent tag, or a non-string id), nothing spawns and
        // the stack keeps its count.
        if (entityId == null) {
            return EnumActionResult.FAIL;
        }

        Entity entity = EntityList.func_188429_b(entityId, world);
        // A null entity from EntityList also returns FAIL before any item is taken.
        if (entity == null) {
            return EnumActionResult.FAIL;
        }

        // x and z get +0.5 to centre the entity on the block, so a target block at (10, 64, -3)
        // gives (10.5, 64, -2.5); the yaw is random in 0 to 360 degrees.
        entity.func_70012_b((double) spawnPos.func_177958_n() + 0.5D, (double) spawnPos.func_177956_o(), (double) spawnPos.func_177952_p() + 0.5D, world.field_73012_v.nextFloat() * 360.0F, 0.0F);

        if (entity instanceof EntityLiving) {
            EntityLiving living = (EntityLiving) entity;
            living.func_180482_a(world.func_175649_E(new BlockPos(living)), null);
        }

        if (stack.func_82837_s() && entity instanceof EntityLiving) {
            entity.func_96094_a(stack.func_82833_r());
        }

        world.func_72838_d(entity);

        // The one-item decrement comes only after the entity is added, and is skipped when the
        // player's field_75098_d flag is set.
        if (!player.field_71075_bZ.field_75098_d) {
            stack.func_190918_g(1);
        }

        return EnumActionResult.SUCCESS;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
        if (!this.func_194125_a(tab)) {
            return;
        }

        for (ResourceLocation entityId : DEV_NPC_IDS) {
            items.add(ItemNpcSpawnEgg.createEggStack(entityId));
        }
    }

    @SideOnly(Side.CLIENT)
    @Override
    public String func_77653_i(ItemStack stack) {
        // A stack with no id keeps the inherited name.
        ResourceLocation entityId = ItemNpcSpawnEgg.getEntityId(stack);
        if (entityId == null) {
            return super.func_77653_i(stack);
        }

        String entityName = ItemNpcSpawnEgg.getLocalizedEntityName(entityId);
        String baseName = I18n.func_135052_a("item.monsterPlacer.name", new Object[0]).trim();
        // An empty entity name gives the trimmed base name alone; otherwise it is the base name, a
        // space, then the entity name.
        return entityName.isEmpty() ? baseName : baseName + " " + entityName;
    }

    /**
     * Tries up to three translation keys in turn and takes the first whose result differs from its
     * key, which is how a missing translation is detected here; if none matches, it returns the
     * full id, such as "sre:healer".
     */
    @SideOnly(Side.CLIENT)
    private static String getLocalizedEntityName(ResourceLocation entityId) {
        // For sre:healer the keys tried are item.sre_spawn_egg.healer.name and then
        // entity.sre.healer.name.
        String customKey = "item.sre_spawn_egg." + entityId.func_110623_a() + ".name";
        String customName = I18n.func_135052_a(customKey, new Object[0]);
        if (!customName.equals(customKey)) {
            return customName;
        }

        String namespacedKey = "entity." + entityId.func_110624_b() + "." + entityId.func_110623_a() + ".name";
        String namespacedName = I18n.func_135052_a(namespacedKey, new Object[0]);
        if (!namespacedName.equals(namespacedKey)) {
            return namespacedName;
        }

        // Only the whitezetsu path gets a third, fixed key before the raw-id fallback.
        if ("whitezetsu".equals(entityId.func_110623_a())) {
            String legacyKey = "entity.WhiteZetsu.name";
            String legacyName = I18n.func_135052_a(legacyKey, new Object[0]);
            if (!legacyName.equals(legacyKey)) {
                return legacyName;
            }
        }

        return entityId.toString();
    }

    /**
     * Builds a single ModItems.SPAWN_EGG stack carrying the id as "namespace:path" under
     * EntityTag/id, the exact layout getEntityId expects.
     */
    public static ItemStack createEggStack(ResourceLocation entityId) {
        ItemStack stack = new ItemStack(ModItems.SPAWN_EGG);
        NBTTagCompound entityTag = new NBTTagCompound();
        entityTag.func_74778_a("id", entityId.toString());
        stack.func_77983_a("EntityTag", entityTag);
        return stack;
    }

    /**
     * Returns null rather than throwing for an empty stack, no tag, a non-compound EntityTag or a
     * non-string id.
     */
    private static ResourceLocation getEntityId(ItemStack stack) {
        if (stack.func_190926_b()) {
            return null;
        }

        NBTTagCompound root = stack.func_77978_p();
        // A tag of the wrong type is treated as absent.
        if (root == null || !root.func_150297_b("EntityTag", Constants.NBT.TAG_COMPOUND)) {
            return null;
        }

        NBTTagCompound entityTag = root.func_74775_l("EntityTag");
        if (!entityTag.func_150297_b("id", Constants.NBT.TAG_STRING)) {
            return null;
        }

        // A string written by createEggStack parses back to the same ResourceLocation.
        return new ResourceLocation(entityTag.func_74779_i("id"));
    }
}
