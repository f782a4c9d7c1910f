/*
 * Creates the mod's blocks at class load and registers five of them with Forge's block registry.
 * It gives three of them an item form in the item registry and registers two tile entity classes
 * under fixed ids. Forge runs the block registry event before the item one, so each item can copy
 * its block's registry name.
 */
package com.telritra.sre.core;

import com.telritra.sre.items.blocks.AmaterasuBlock;
import com.telritra.sre.items.blocks.ExplodingSealBlock;
import com.telritra.sre.items.blocks.IronSandBlock;
import com.telritra.sre.items.blocks.ItemExplodingSeal;
import com.telritra.sre.items.blocks.KamuiBlock;
import com.telritra.sre.items.blocks.ScholarsDeskBlock;
import com.telritra.sre.items.blocks.tile.TileEntityAmaterasuFlame;
import com.telritra.sre.items.blocks.tile.TileEntityScholarsDesk;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;

@Mod.EventBusSubscriber
public class ModBlocks {

  @GameRegistry.ObjectHolder("sre:exploding_seal")
  public static final Block EXPLODING_SEAL = null;

  @GameRegistry.ObjectHolder("sre:amaterasu_flame")
  public static final Block AMATERASU_FLAME = null;

  // Define the block instances
  public static final Block BLOCK_EXPLODING_SEAL = new ExplodingSealBlock();
  public static final Block BLOCK_SCHOLARS_DESK = new ScholarsDeskBlock();
  public static final Block BLOCK_AMATERASU = new AmaterasuBlock();
  public static final Block BLOCK_KAMUI = new KamuiBlock();
  public static final Block BLOCK_IRON_SAND = new IronSandBlock();

  @GameRegistry.ObjectHolder("sre:scholars_desk")
  public static final Block SCHOLARS_DESK = null;
  @GameRegistry.ObjectHolder("sre:kamui_block")
  public static final Block KAMUI_BLOCK = null;
  @GameRegistry.ObjectHolder("sre:iron_sand_block")
  public static final Block IRON_SAND_BLOCK = null;

  // === BLOCK REGISTRATION ===
  @SubscribeEvent
  public static void registerBlocks(RegistryEvent.Register<Block> event) {
    // Forge refuses objects without a registry name, so each of these blocks must set its own in
    // its constructor.
    event.getRegistry().register(BLOCK_EXPLODING_SEAL);
    event.getRegistry().register(BLOCK_SCHOLARS_DESK);
    event.getRegistry().register(BLOCK_AMATERASU);
    event.getRegistry().register(BLOCK_KAMUI);
    event.getRegistry().register(BLOCK_IRON_SAND);
  }

  // === ITEM BLOCK REGISTRATION ===
  @SubscribeEvent
  public static void registerItemBlocks(RegistryEvent.Register<Item> event) {
    // Only the exploding seal, desk and iron sand get item forms; the Amaterasu and Kamui blocks
    // get no ItemBlock here.
    ItemBlock itemExplodingSeal = new ItemExplodingSeal(BLOCK_EXPLODING_SEAL);
    // This works because the block was already named when the block event ran.
    itemExplodingSeal.setRegistryName(BLOCK_EXPLODING_SEAL.getRegistryName());
    event.getRegistry().register(itemExplodingSeal);

    // Scholar's Desk item block
    ItemBlock itemScholarsDesk = new ItemBlock(BLOCK_SCHOLARS_DESK);
    itemScholarsDesk.setRegistryName(BLOCK_SCHOLARS_DESK.getRegistryName());
    event.getRegistry().register(itemScholarsDesk);

    // Iron Sand item block
    ItemBlock itemIronSand = new ItemBlock(BLOCK_IRON_SAND);
    itemIronSand.setRegistryName(BLOCK_IRON_SAND.getRegistryName());
    event.getRegistry().register(itemIronSand);
  }

  // === TILE ENTITY REGISTRATION ===
  public static void registerTileEntities() {
    // This is not an event handler, so it must be called directly. The ids are saved with each
    // tile entity in world data, so renaming one stops existing ones from loading.
    GameRegistry.registerTileEntity(TileEntityScholarsDesk.class, new ResourceLocation("sre", "scholars_desk"));
    GameRegistry.registerTileEntity(TileEntityAmaterasuFlame.class, new ResourceLocation("sre", "amaterasu_flame"));
  }
}
