/*
 * A fire-like block that ages, spreads to neighbouring blocks using its own two per-block tables,
 * and marks living entities that touch it with burn timestamps that are synced to clients.
 * Placement through func_176213_c initializes a TileEntityAmaterasuFlame and schedules the first
 * tick. Each scheduled tick in func_180650_b first asks that tile for elapsed ticks and removes
 * the flame when none are reported. Otherwise it ages the flame, reschedules it and checks
 * support. It then, on one tick in twelve, tries direct ignition of the six neighbours through
 * catchOnFire and spread into nearby air cells. Contact in func_180634_a deals damage and writes
 * the NBT keys below into the entity's data.
 */
package com.telritra.sre.items.blocks;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.items.blocks.tile.TileEntityAmaterasuFlame;
import com.telritra.sre.main.ShinobiDevTab;
import com.telritra.sre.network.jutsu.MessageAmaterasuBurnSync;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockTNT;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldProviderEnd;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class AmaterasuBlock extends Block {

	/**
	 * Keys in an entity's getEntityData(): the first holds the world time until which the
	 * Amaterasu burn lasts, the second a world time for the next damage, written only when absent.
	 */
	public static final String NBT_AMATERASU_BURN_UNTIL = "sreAmaterasuBurnUntil";
	public static final String NBT_AMATERASU_NEXT_DAMAGE_AT = "sreAmaterasuNextDamageAt";
	/**
	 * Bounds for catchOnFire's roll, which ignites when nextInt(chance) < flammability: a block
	 * with flammability 20 beside the flame passes with chance 20/1800, or 20/1500 above or below.
	 */
	private static final int DIRECT_SPREAD_CHANCE_SIDE = 1800;
	private static final int DIRECT_SPREAD_CHANCE_VERTICAL = 1500;
	/**
	 * Spreading is attempted on one scheduled tick in this many, through rand.nextInt(12) == 0.
	 */
	private static final int SPREAD_ATTEMPT_INTERVAL = 12;
	/**
	 * Final divisor applied to area spread, so the value before it must reach at least 8 for any
	 * spread.
	 */
	private static final int AREA_SPREAD_DIVIDER = 8;
	/**
	 * AGE (0 to 15) is the only property stored in metadata; the five side flags are derived in
	 * func_176221_a.
	 */
	public static final PropertyInteger AGE = PropertyInteger.func_177719_a("age", 0, 15);
	public static final PropertyBool NORTH = PropertyBool.func_177716_a("north");
	public static final PropertyBool EAST = PropertyBool.func_177716_a("east");
	public static final PropertyBool SOUTH = PropertyBool.func_177716_a("south");
	public static final PropertyBool WEST = PropertyBool.func_177716_a("west");
	public static final PropertyBool UPPER = PropertyBool.func_177716_a("up");

	/**
	 * Both maps are keyed by Block identity. Encouragement drives area spread and canCatchFire,
	 * flammability drives direct ignition, and a block missing from a map counts as 0.
	 */
	private final Map<Block, Integer> encouragements = Maps.<Block, Integer>newIdentityHashMap();
	private final Map<Block, Integer> flammabilities = Maps.<Block, Integer>newIdentityHashMap();

	public AmaterasuBlock() {
		super(Material.field_151581_o);
		this.func_149663_c("amaterasu_flame");
		this.setRegistryName("amaterasu_flame");
		this.func_149715_a(1.0F);
		this.func_149713_g(0);
		this.func_149711_c(-1.0F);

		this.func_149752_b(6000000.0F);
		this.func_149672_a(SoundType.field_185854_g);
		this.func_149675_a(true);
		// The default state has age 0 and all side flags false; every newly placed flame in this
		// class starts from it.
		this.func_180632_j(this.field_176227_L.func_177621_b().func_177226_a(AGE, 0)
				.func_177226_a(NORTH, false)
				.func_177226_a(EAST, false)
				.func_177226_a(SOUTH, false)
				.func_177226_a(WEST, false)
				.func_177226_a(UPPER, false));
		this.func_149647_a(ShinobiDevTab.getTab());
		// The tables are filled during construction, so canCatchFire and spreading work as soon as
		// the block exists.
		this.initFireInfo();
	}

	private void initFireInfo() {
		// Each call takes (encouragement, flammability); a later call for the same block would
		// overwrite these values.
		this.setFireInfo(Blocks.field_150344_f, 5, 20);
		this.setFireInfo(Blocks.field_150373_bw, 5, 20);
		this.setFireInfo(Blocks.field_150376_bx, 5, 20);
		this.setFireInfo(Blocks.field_180390_bo, 5, 20);
		this.setFireInfo(Blocks.field_180391_bp, 5, 20);
		this.setFireInfo(Blocks.field_180392_bq, 5, 20);
		this.setFireInfo(Blocks.field_180386_br, 5, 20);
		this.setFireInfo(Blocks.field_180385_bs, 5, 20);
		this.setFireInfo(Blocks.field_180387_bt, 5, 20);
		this.setFireInfo(Blocks.field_180407_aO, 5, 20);
		this.setFireInfo(Blocks.field_180408_aP, 5, 20);
		this.setFireInfo(Blocks.field_180404_aQ, 5, 20);
		this.setFireInfo(Blocks.field_180403_aR, 5, 20);
		this.setFireInfo(Blocks.field_180406_aS, 5, 20);
		this.setFireInfo(Blocks.field_180405_aT, 5, 20);
		this.setFireInfo(Blocks.field_150476_ad, 5, 20);
		this.setFireInfo(Blocks.field_150487_bG, 5, 20);
		this.setFireInfo(Blocks.field_150485_bF, 5, 20);
		this.setFireInfo(Blocks.field_150481_bH, 5, 20);
		this.setFireInfo(Blocks.field_150400_ck, 5, 20);
		this.setFireInfo(Blocks.field_150401_cl, 5, 20);
		this.setFireInfo(Blocks.field_150364_r, 5, 5);
		this.setFireInfo(Blocks.field_150363_s, 5, 5);
		this.setFireInfo(Blocks.field_150362_t, 30, 60);
		this.setFireInfo(Blocks.field_150361_u, 30, 60);
		this.setFireInfo(Blocks.field_150342_X, 30, 20);
		this.setFireInfo(Blocks.field_150335_W, 15, 100);
		this.setFireInfo(Blocks.field_150329_H, 60, 100);
		this.setFireInfo(Blocks.field_150398_cm, 60, 100);
		this.setFireInfo(Blocks.field_150327_N, 60, 100);
		this.setFireInfo(Blocks.field_150328_O, 60, 100);
		this.setFireInfo(Blocks.field_150330_I, 60, 100);
		this.setFireInfo(Blocks.field_150325_L, 30, 60);
		this.setFireInfo(Blocks.field_150395_bd, 15, 100);
		this.setFireInfo(Blocks.field_150402_ci, 5, 5);
		this.setFireInfo(Blocks.field_150407_cf, 60, 20);
		this.setFireInfo(Blocks.field_150404_cg, 60, 20);
	}

	/**
	 * Writes both maps for one block, replacing any earlier pair for it.
	 */
	public void setFireInfo(Block blockIn, int encouragement, int flammability) {
		this.encouragements.put(blockIn, Integer.valueOf(encouragement));
		this.flammabilities.put(blockIn, Integer.valueOf(flammability));
	}

	/**
	 * Side flags are only filled in when the block below neither passes func_185896_q nor can
	 * catch fire itself. In that case each flag is true where that neighbour has encouragement.
	 * Otherwise it returns the default state with only AGE copied, so all flags are false.
	 */
	public IBlockState func_176221_a(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
		if (!worldIn.func_180495_p(pos.func_177977_b()).func_185896_q() && !this.canCatchFire(worldIn, pos.func_177977_b())) {
			return state.func_177226_a(NORTH, this.canCatchFire(worldIn, pos.func_177978_c()))
					.func_177226_a(EAST, this.canCatchFire(worldIn, pos.func_177974_f()))
					.func_177226_a(SOUTH, this.canCatchFire(worldIn, pos.func_177968_d()))
					.func_177226_a(WEST, this.canCatchFire(worldIn, pos.func_177976_e()))
					.func_177226_a(UPPER, this.canCatchFire(worldIn, pos.func_177984_a()));
		}

		return this.func_176223_P().func_177226_a(AGE, state.func_177229_b(AGE));
	}

	@Nullable
	public AxisAlignedBB func_180646_a(IBlockState blockState, IBlockAccess worldIn, BlockPos pos) {
		return field_185506_k;
	}

	public boolean func_149662_c(IBlockState state) {
		return false;
	}

	public boolean func_149686_d(IBlockState state) {
		return false;
	}


	public int func_149745_a(Random random) {
		return 0;
	}

	/**
	 * Base delay for rescheduling; callers add nextInt(10), so a flame is rescheduled 30 to 39
	 * ticks ahead.
	 */
	public int func_149738_a(World worldIn) {
		return 30;
	}

	public void func_180650_b(World worldIn, BlockPos pos, IBlockState state, Random rand) {
		// Returning here or at the game-rule check also skips the reschedule below, so the flame
		// stops ticking until something else schedules it.
		if (worldIn.field_72995_K)
			return;
		if (!worldIn.func_82736_K().func_82766_b("doFireTick"))
			return;
		// The tile may be missing, so one is created if needed. It is given the world time, and a
		// result of 0 or less removes the flame at once.
		TileEntityAmaterasuFlame flameTile = this.getOrCreateTile(worldIn, pos);
		int elapsedTicks = flameTile.consumeElapsedTicks(worldIn.func_82737_E());
		if (elapsedTicks <= 0) {
			worldIn.func_175698_g(pos);
			return;
		}

		Block soil = worldIn.func_180495_p(pos.func_177977_b()).func_177230_c();
		// Flames on these bases are never removed for lacking support
		boolean isInfiniBurn = soil == Blocks.field_150424_aL || soil == Blocks.field_189877_df;
		
		// In a world whose provider is WorldProviderEnd, a field_150357_h base also counts as
		// infiniburn.
		if (worldIn.field_73011_w instanceof WorldProviderEnd 
				&& soil == Blocks.field_150357_h)
			isInfiniBurn = true;

		int age = state.func_177229_b(AGE).intValue();

		// rand.nextInt(3) / 2 maps rolls 0, 1, 2 to 0, 0, 1, so age rises by one with chance 1/3.
		// The age < 15 guard keeps it at most 15.
		if (age < 15) {
			state = state.func_177226_a(AGE, Integer.valueOf(age + rand.nextInt(3) / 2));
			worldIn.func_180501_a(pos, state, 4);
			// The age is re-read so both spread paths below use the updated value.
			age = state.func_177229_b(AGE).intValue();
		}

		// The reschedule happens before the support check, on every tick that gets this far.
		worldIn.func_175684_a(pos, this, this.func_149738_a(worldIn) + rand.nextInt(10));

		// Infiniburn bases skip the support check entirely; elsewhere the flame needs
		// func_176196_c to hold.
		if (!isInfiniBurn && !this.func_176196_c(worldIn, pos)) {
			worldIn.func_175698_g(pos);
			return;
		}

		boolean isHumid = worldIn.func_180502_D(pos);
		// Lowering the direct-spread bound makes ignition more likely, for example 20/1750 instead
		// of 20/1800; area spread is halved separately below.
		int humidityPenalty = isHumid ? -50 : 0;

		if (rand.nextInt(SPREAD_ATTEMPT_INTERVAL) != 0)
			return;

		// Direct ignition of the six face neighbours, with the 1500 bound for below and above and
		// 1800 for the four sides.
		this.catchOnFire(worldIn, pos.func_177974_f(), DIRECT_SPREAD_CHANCE_SIDE + humidityPenalty, rand, age);
		this.catchOnFire(worldIn, pos.func_177976_e(), DIRECT_SPREAD_CHANCE_SIDE + humidityPenalty, rand, age);
		this.catchOnFire(worldIn, pos.func_177977_b(), DIRECT_SPREAD_CHANCE_VERTICAL + humidityPenalty, rand, age);
		this.catchOnFire(worldIn, pos.func_177984_a(), DIRECT_SPREAD_CHANCE_VERTICAL + humidityPenalty, rand, age);
		this.catchOnFire(worldIn, pos.func_177978_c(), DIRECT_SPREAD_CHANCE_SIDE + humidityPenalty, rand, age);
		this.catchOnFire(worldIn, pos.func_177968_d(), DIRECT_SPREAD_CHANCE_SIDE + humidityPenalty, rand, age);

		// Scans a 3 by 3 column from one block below to four above: 54 cells minus the flame's own
		// cell, so 53 cells.
		for (int dx = -1; dx <= 1; ++dx) {
			for (int dz = -1; dz <= 1; ++dz) {
				for (int dy = -1; dy <= 4; ++dy) {
					if (dx == 0 && dy == 0 && dz == 0) {
						continue;
					}
					// The roll range grows with height: 100 for dy of 1 or less, then 200, 300 and
					// 400 for dy of 2, 3 and 4, so higher cells ignite less often.
					int rollBound = 100;

					if (dy > 1) {
						rollBound += (dy - 1) * 100;
					}

					BlockPos blockpos = pos.func_177982_a(dx, dy, dz);
					// This is non-zero only for an air cell touching a block listed with
					// encouragement.
					int spreadFactor = this.getNeighborEncouragement(worldIn, blockpos);

					if (spreadFactor > 0) {
						// Integer division at each step truncates. The result falls as age rises,
						// and the dividend must reach 8 * (age + 30) for the final value to be at
						// least 1, e.g. 240 at age 0.
						int spread = (spreadFactor + 40 + worldIn.func_175659_aa().func_151525_a() * 7) / (age + 30);

						if (isHumid) {
							spread /= 2;
						}

						spread = spread / AREA_SPREAD_DIVIDER;

						// When it passes, the chance is (spread+1)/rollBound.
						if (spread > 0 && rand.nextInt(rollBound) <= spread) {
							// rand.nextInt(5) / 4 is 1 only for a roll of 4, so the new flame is
							// one age older with chance 1/5, capped at 15.
							int newAge = age + rand.nextInt(5) / 4;

							if (newAge > 15) {
								newAge = 15;
							}

							worldIn.func_180501_a(blockpos, this.func_176223_P().func_177226_a(AGE, Integer.valueOf(newAge)), 3);
						}
					}
				}
			}
		}
	}

	public boolean func_149698_L() {
		return false;
	}

	private int getFlammability(Block blockIn) {
		Integer integer = this.flammabilities.get(blockIn);
		return integer == null ? 0 : integer.intValue();
	}

	private int getEncouragement(Block blockIn) {
		Integer integer = this.encouragements.get(blockIn);
		return integer == null ? 0 : integer.intValue();
	}

	/**
	 * Only blocks with a flammability entry can pass the first roll. On a pass, nextInt(age + 10)
	 * < 5 places a new flame, else the block is cleared. A flame of age 0 places with chance 5/10
	 * and one of age 15 with chance 5/25.
	 */
	private void catchOnFire(World worldIn, BlockPos pos, int chance, Random random, int age) {
		IBlockState iblockstate = worldIn.func_180495_p(pos);
		int flammability = this.getFlammability(iblockstate.func_177230_c());

		if (random.nextInt(chance) < flammability) {
			if (random.nextInt(age + 10) < 5) {
				int newAge = age + random.nextInt(5) / 4;

				if (newAge > 15) {
					newAge = 15;
				}

				worldIn.func_180501_a(pos, this.func_176223_P().func_177226_a(AGE, Integer.valueOf(newAge)), 3);
			} else {
				worldIn.func_175698_g(pos);
			}

			// iblockstate was read before the replacement, so this test sees the block that stood
			// there before. For field_150335_W its func_176206_d is called with field_176246_a set
			// to true.
			if (iblockstate.func_177230_c() == Blocks.field_150335_W) {
				Blocks.field_150335_W.func_176206_d(worldIn, pos, iblockstate.func_177226_a(BlockTNT.field_176246_a, Boolean.valueOf(true)));
			}
		}
	}

	/**
	 * True as soon as any one of the six face neighbours has encouragement.
	 */
	private boolean canNeighborCatchFire(World worldIn, BlockPos pos) {
		for (EnumFacing enumfacing : EnumFacing.values()) {
			if (this.canCatchFire(worldIn, pos.func_177972_a(enumfacing))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns 0 unless func_175623_d holds for the cell. Otherwise it returns the largest
	 * encouragement among the cell's six neighbours.
	 */
	private int getNeighborEncouragement(World worldIn, BlockPos pos) {
		if (!worldIn.func_175623_d(pos)) {
			return 0;
		}

		int spreadFactor = 0;
		for (EnumFacing enumfacing : EnumFacing.values()) {
			IBlockState neighborState = worldIn.func_180495_p(pos.func_177972_a(enumfacing));
			spreadFactor = Math.max(this.getEncouragement(neighborState.func_177230_c()), spreadFactor);
		}
		return spreadFactor;
	}

	public boolean func_149703_v() {
		return true;
	}

	/**
	 * Uses only the encouragement table, so flammability alone does not make a block count here.
	 */
	public boolean canCatchFire(IBlockAccess world, BlockPos pos) {
		return this.getEncouragement(world.func_180495_p(pos).func_177230_c()) > 0;
	}

	/**
	 * A flame is supported when the block below passes func_185896_q, or when any face neighbour
	 * can catch fire. The infiniburn bases are not checked here, only in func_180650_b.
	 */
	@Override
	public boolean func_176196_c(World worldIn, BlockPos pos) {
		return worldIn.func_180495_p(pos.func_177977_b()).func_185896_q() || this.canNeighborCatchFire(worldIn, pos);
	}

	/**
	 * A neighbour change removes an unsupported flame; otherwise it schedules another tick 30 to
	 * 39 ticks ahead.
	 */
	public void func_189540_a(IBlockState state, World worldIn, BlockPos pos, Block blockIn, BlockPos fromPos) {
		if (!worldIn.field_72995_K) {
			if (!this.func_176196_c(worldIn, pos)) {
				worldIn.func_175698_g(pos);
				return;
			}
			worldIn.func_175684_a(pos, this, this.func_149738_a(worldIn) + worldIn.field_73012_v.nextInt(10));
		}
	}

	public void func_176213_c(World worldIn, BlockPos pos, IBlockState state) {
		if (!worldIn.field_72995_K) {
			TileEntityAmaterasuFlame flameTile = this.getOrCreateTile(worldIn, pos);
			// The tile is initialized with the current world time before the support check, so it
			// exists when the first scheduled tick reads it.
			flameTile.ensureInitialized(worldIn.func_82737_E());
			if (!this.func_176196_c(worldIn, pos)) {
				worldIn.func_175698_g(pos);
				return;
			}
			worldIn.func_175684_a(pos, this, this.func_149738_a(worldIn) + worldIn.field_73012_v.nextInt(10));
		}
	}

	public void func_180649_a(World worldIn, BlockPos pos, EntityPlayer player) {
		// The flame is removed only for a player whose field_71075_bZ.field_75098_d flag is set;
		// other players leave it in place.
		if (player != null && player.field_71075_bZ.field_75098_d) {
			if (!worldIn.field_72995_K) {
				worldIn.func_175698_g(pos);
			}
		}

	}

	public MapColor func_180659_g(IBlockState state, IBlockAccess worldIn, BlockPos pos) {
		return MapColor.field_151656_f;
	}

	@SideOnly(Side.CLIENT)
	public BlockRenderLayer func_180664_k() {
		return BlockRenderLayer.CUTOUT;
	}

	/**
	 * Metadata maps directly to AGE and func_176201_c returns it, so side flags are never saved
	 * and are rebuilt by func_176221_a.
	 */
	public IBlockState func_176203_a(int meta) {
		return this.func_176223_P().func_177226_a(AGE, Integer.valueOf(meta));
	}

	public int func_176201_c(IBlockState state) {
		return state.func_177229_b(AGE).intValue();
	}

	protected BlockStateContainer func_180661_e() {
		return new BlockStateContainer(this, new IProperty[] { AGE, NORTH, EAST, SOUTH, WEST, UPPER });
	}

	public BlockFaceShape func_193383_a(IBlockAccess worldIn, IBlockState state, BlockPos pos, EnumFacing face) {
		return BlockFaceShape.UNDEFINED;
	}

	public void func_180634_a(World worldIn, BlockPos pos, IBlockState state, Entity entityIn) {
		// Entities whose func_70045_F returns true, and players with the field_75098_d flag, take
		// no damage and get no burn timestamps.
		if (entityIn == null || entityIn.func_70045_F())
			return;

		if (entityIn instanceof EntityPlayer && ((EntityPlayer) entityIn).field_71075_bZ.field_75098_d)
			return;

		if (!worldIn.field_72995_K) {
			entityIn.func_70097_a(DamageSource.field_76372_a, 2.0f);
		}

		if (entityIn instanceof EntityLivingBase) {
			long burnUntil = entityIn.getEntityData().func_74763_f(NBT_AMATERASU_BURN_UNTIL);
			long now = worldIn.func_82737_E();
			// The burn time is refreshed only once the stored value is at or before now, then set
			// 168000 ticks ahead. The value is written on both sides, but the sync message is
			// built only where field_72995_K is false.
			if (burnUntil <= now) {
				burnUntil = now + 168000L;
				entityIn.getEntityData().func_74772_a(NBT_AMATERASU_BURN_UNTIL, burnUntil);
				if (!worldIn.field_72995_K) {
					MessageAmaterasuBurnSync sync = new MessageAmaterasuBurnSync(entityIn.func_145782_y(), burnUntil);
					ModNetwork.INSTANCE.sendToAllTracking(sync, entityIn);
					// A player entity also gets its own copy of the message, besides everyone
					// tracking it.
					if (entityIn instanceof EntityPlayerMP) {
						ModNetwork.sendTo(sync, (EntityPlayerMP) entityIn);
					}
				}
			}
			// The next-damage key is set 20 ticks ahead only when it is absent; this method never
			// clears or updates it afterwards.
			if (!entityIn.getEntityData().func_74764_b(NBT_AMATERASU_NEXT_DAMAGE_AT)) {
				entityIn.getEntityData().func_74772_a(NBT_AMATERASU_NEXT_DAMAGE_AT, worldIn.func_82737_E() + 20L);
			}
		}
	}

	public boolean func_176205_b(IBlockAccess worldIn, BlockPos pos) {
		return true;
	}

	@Override
	public boolean func_176200_f(IBlockAccess worldIn, BlockPos pos) {
		return false;
	}

	@Override
	public boolean hasTileEntity(IBlockState state) {
		return true;
	}

	@Override
	public TileEntity createTileEntity(World world, IBlockState state) {
		return new TileEntityAmaterasuFlame();
	}

	/**
	 * Returns the existing tile when it is a TileEntityAmaterasuFlame. Otherwise it creates a new
	 * one and sets it at pos, replacing whatever tile was there.
	 */
	private TileEntityAmaterasuFlame getOrCreateTile(World world, BlockPos pos) {
		TileEntity tile = world.func_175625_s(pos);
		if (tile instanceof TileEntityAmaterasuFlame) {
			return (TileEntityAmaterasuFlame) tile;
		}
		TileEntityAmaterasuFlame created = new TileEntityAmaterasuFlame();
		world.func_175690_a(pos, created);
		return created;
	}

}
