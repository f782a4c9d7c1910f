// Part of the Minecraft/Forge stand-in: a block type, its settings, its states, its name and the hooks blocks override.
package net.minecraft.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import javax.annotation.Nullable;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.registries.GameData;

public class Block {
    public static final AxisAlignedBB field_185505_j = new AxisAlignedBB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D);
    @Nullable
    public static final AxisAlignedBB field_185506_k = null;
    private static final List<Block> BY_ID = new ArrayList<>();

    protected final Material field_149764_J;
    protected final BlockStateContainer field_176227_L;
    protected float field_149782_v;
    protected float field_149781_w;
    protected boolean field_149789_z;
    protected int field_149786_r;
    protected int field_149784_t;
    protected SoundType field_149762_H = SoundType.field_185851_d;
    private IBlockState defaultState;
    private String unlocalizedName;
    private CreativeTabs tab;
    private ResourceLocation registryName;
    private String harvestTool;
    private int harvestLevel = -1;

    /**
     * Light opacity stays 0 here; Minecraft's constructor sets 255 when the default state is an
     * opaque cube.
     */
    public Block(Material material) {
        this.field_149764_J = material;
        // Ids follow construction order, registered or not; Minecraft takes them from its block
        // registry.
        BY_ID.add(this);
        this.field_176227_L = this.func_180661_e();
        this.func_180632_j(this.field_176227_L.func_177621_b());
    }

    // ---- ids of blocks and states ----

    public static int func_149682_b(Block block) {
        return BY_ID.indexOf(block);
    }

    public static Block func_149729_e(int id) {
        return id >= 0 && id < BY_ID.size() ? BY_ID.get(id) : Blocks.field_150350_a;
    }

    /** Block id in the low 12 bits, metadata above. */
    public static int func_176210_f(IBlockState state) {
        Block block = state.func_177230_c();
        return func_149682_b(block) + (block.func_176201_c(state) << 12);
    }

    public static IBlockState func_176220_d(int id) {
        return func_149729_e(id & 4095).func_176203_a(id >> 12 & 15);
    }

    // ---- settings ----

    public final Block setRegistryName(String name) {
        this.registryName = GameData.checkPrefix(name);
        return this;
    }

    @Nullable
    public final ResourceLocation getRegistryName() {
        return registryName;
    }

    public Block func_149663_c(String name) {
        this.unlocalizedName = name;
        return this;
    }

    public Block func_149711_c(float hardness) {
        this.field_149782_v = hardness;
        if (this.field_149781_w < hardness * 5.0F) {
            this.field_149781_w = hardness * 5.0F;
        }
        return this;
    }

    public Block func_149752_b(float resistance) {
        this.field_149781_w = resistance * 3.0F;
        return this;
    }

    public Block func_149672_a(SoundType sound) {
        this.field_149762_H = sound;
        return this;
    }

    public Block func_149647_a(CreativeTabs tab) {
        this.tab = tab;
        return this;
    }

    public Block func_149715_a(float light) {
        this.field_149784_t = (int) (15.0F * light);
        return this;
    }

    public Block func_149713_g(int opacity) {
        this.field_149786_r = opacity;
        return this;
    }

    public Block func_149675_a(boolean randomTick) {
        this.field_149789_z = randomTick;
        return this;
    }

    public void setHarvestLevel(String toolClass, int level) {
        this.harvestTool = toolClass;
        this.harvestLevel = level;
    }

    // ---- states ----

    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this);
    }

    protected final void func_180632_j(IBlockState state) {
        this.defaultState = state;
    }

    public final IBlockState func_176223_P() {
        return defaultState;
    }

    public IBlockState func_176203_a(int meta) {
        return func_176223_P();
    }

    public int func_176201_c(IBlockState state) {
        // Always 0; Minecraft's default throws IllegalArgumentException when the block's states
        // have properties.
        return 0;
    }

    // ---- properties read through the state ----

    public Material func_149688_o(IBlockState state) {
        return field_149764_J;
    }

    public MapColor func_180659_g(IBlockState state, IBlockAccess world, BlockPos pos) {
        return field_149764_J.func_151565_r();
    }

    /**
     * Minecraft's default is true; here it follows the material, true only for solid,
     * non-translucent ones.
     */
    public boolean func_149662_c(IBlockState state) {
        return field_149764_J.func_76218_k();
    }

    /**
     * Minecraft's default is true; here only a solid material makes a full cube.
     */
    public boolean func_149686_d(IBlockState state) {
        return field_149764_J.func_76230_c();
    }

    public boolean func_149730_j(IBlockState state) {
        return func_149662_c(state);
    }

    public boolean func_185481_k(IBlockState state) {
        return field_149764_J.func_76218_k() && func_149686_d(state);
    }

    public float func_176195_g(IBlockState state, World world, BlockPos pos) {
        return field_149782_v;
    }

    public float func_149638_a(@Nullable Entity exploder) {
        return field_149781_w / 5.0F;
    }

    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos) {
        return field_185505_j;
    }

    @Nullable
    public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) {
        // Minecraft's default always returns the state's bounding box; here a non-solid material
        // gives null.
        return field_149764_J.func_76230_c() ? state.func_185900_c(world, pos) : field_185506_k;
    }

    public boolean func_176200_f(IBlockAccess world, BlockPos pos) {
        return world.func_180495_p(pos).func_185904_a().func_76222_j();
    }

    public boolean func_176196_c(World world, BlockPos pos) {
        return world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos);
    }

    // ---- tile entities (Forge) ----

    public boolean hasTileEntity(IBlockState state) {
        // Always false; Forge's default is true for ITileEntityProvider blocks, and
        // createTileEntity likewise returns null here.
        return false;
    }

    @Nullable
    public TileEntity createTileEntity(World world, IBlockState state) {
        return null;
    }

    // ---- hooks the world calls ----

    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
    }

    public void func_176213_c(World world, BlockPos pos, IBlockState state) {
    }

    public void func_180634_a(World world, BlockPos pos, IBlockState state, Entity entity) {
    }

    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        if (hasTileEntity(state)) {
            world.func_175713_t(pos);
        }
    }

    public void func_189540_a(IBlockState state, World world, BlockPos pos, Block neighbor, BlockPos fromPos) {
    }

    public void func_176206_d(World world, BlockPos pos, IBlockState state) {
    }

    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing,
            float hitX, float hitY, float hitZ) {
        return false;
    }

    @Override
    public String toString() {
        return "Block{" + registryName + "}";
    }
}
