/*
 * Builds the desk's screen from six desk slots (a decode input and output, three combination
 * inputs and a combination output), then 27 main-inventory and 9 hotbar slots of the player, so
 * container indices 0–5 are the desk, 6–32 the main rows and 33–41 the hotbar. Input slots check
 * stacks through TileEntityScholarsDesk.isDecodeInput and isCombinationInput. Opening, clicks and
 * shift-moves record which player fed each process through setDecodePlayer and
 * setCombinationPlayer. Tile fields 0 and 2 are sent to listeners, and func_75137_b writes
 * incoming id and value pairs back into the tile.
 */
package com.telritra.sre.inventory;

import com.telritra.sre.items.blocks.tile.TileEntityScholarsDesk;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IContainerListener;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class ContainerScholarsDesk extends Container {
	/**
	 * Each constant is both the desk inventory index and the container slot index, because the
	 * desk slots are added first and in this order; func_82846_b depends on that.
	 */
	public static final int SLOT_DECODE_INPUT = 0;
	public static final int SLOT_DECODE_OUTPUT = 1;
	public static final int SLOT_COMBINE_FIRST = 2;
	public static final int SLOT_COMBINE_SECOND = 3;
	public static final int SLOT_COMBINE_THIRD = 4;
	public static final int SLOT_COMBINE_OUTPUT = 5;

	private final TileEntityScholarsDesk tileEntity;
	/**
	 * Both cached values start at 0, so a nonzero field is sent again on the first func_75142_b
	 * pass even though func_75132_a already sent it.
	 */
	private int lastDecodeProgress;
	private int lastCombinationProgress;

	public ContainerScholarsDesk(InventoryPlayer playerInventory, TileEntityScholarsDesk tileEntity) {
		this.tileEntity = tileEntity;

		this.func_75146_a(new Slot(tileEntity, SLOT_DECODE_INPUT, 8, 35) {
			@Override
			public boolean func_75214_a(ItemStack stack) {
				return isValidDecodeInput(stack);
			}
		});

		this.func_75146_a(new Slot(tileEntity, SLOT_DECODE_OUTPUT, 59, 35) {
			@Override
			public boolean func_75214_a(ItemStack stack) {
				// Returns false for every stack, unlike the input slots, which ask the tile.
				return false;
			}
		});

		this.func_75146_a(new Slot(tileEntity, SLOT_COMBINE_FIRST, 110, 17) {
			@Override
			public boolean func_75214_a(ItemStack stack) {
				return isValidCombinationInput(stack);
			}
		});

		this.func_75146_a(new Slot(tileEntity, SLOT_COMBINE_SECOND, 131, 17) {
			@Override
			public boolean func_75214_a(ItemStack stack) {
				return isValidCombinationInput(stack);
			}
		});

		this.func_75146_a(new Slot(tileEntity, SLOT_COMBINE_THIRD, 152, 17) {
			@Override
			public boolean func_75214_a(ItemStack stack) {
				return isValidCombinationInput(stack);
			}
		});

		this.func_75146_a(new Slot(tileEntity, SLOT_COMBINE_OUTPUT, 131, 62) {
			@Override
			public boolean func_75214_a(ItemStack stack) {
				return false;
			}

			@Override
			public ItemStack func_190901_a(EntityPlayer thePlayer, ItemStack stack) {
				// Runs consumeCombinationInputs before the super call, including on the shift-move
				// path, where func_82846_b calls func_190901_a on the slot it moved from.
				tileEntity.consumeCombinationInputs();
				return super.func_190901_a(thePlayer, stack);
			}
		});

		int startY = 84;
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				// Player indices 9–35 fill three rows of nine; for example row 1, col 2 is index 2
				// + 9 + 9 = 20 at x = 8 + 36 = 44, y = 84 + 18 = 102.
				this.func_75146_a(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, startY + row * 18));
			}
		}

		for (int col = 0; col < 9; col++) {
			// Hotbar indices 0–8 sit at y = 84 + 58 = 142 and take container indices 33–41.
			this.func_75146_a(new Slot(playerInventory, col, 8 + col * 18, startY + 58));
		}

		tileEntity.func_174889_b(playerInventory.field_70458_d);
		// If the desk already holds a decode input or any combination input when opened, the
		// opening player is recorded for that process.
		if (tileEntity.isDecodeInput(tileEntity.func_70301_a(SLOT_DECODE_INPUT))) {
			tileEntity.setDecodePlayer(playerInventory.field_70458_d);
		}
		if (hasCombinationInput()) {
			tileEntity.setCombinationPlayer(playerInventory.field_70458_d);
		}
	}

	private boolean isValidDecodeInput(ItemStack stack) {
		return tileEntity.isDecodeInput(stack);
	}

	private boolean isValidCombinationInput(ItemStack stack) {
		return tileEntity.isCombinationInput(stack);
	}

	@Override
	public void func_75132_a(IContainerListener listener) {
		super.func_75132_a(listener);
		// A new listener gets fields 0 and 2 at once instead of waiting for them to change.
		listener.func_71112_a(this, 0, tileEntity.func_174887_a_(0));
		listener.func_71112_a(this, 2, tileEntity.func_174887_a_(2));
	}

	@Override
	public void func_75142_b() {
		super.func_75142_b();

		// Every listener is compared with the same cached pair, and the cache is updated only
		// after the loop, so each listener receives a changed value.
		for (IContainerListener listener : this.field_75149_d) {
			if (lastDecodeProgress != tileEntity.func_174887_a_(0)) {
				listener.func_71112_a(this, 0, tileEntity.func_174887_a_(0));
			}
			if (lastCombinationProgress != tileEntity.func_174887_a_(2)) {
				listener.func_71112_a(this, 2, tileEntity.func_174887_a_(2));
			}
		}

		lastDecodeProgress = tileEntity.func_174887_a_(0);
		lastCombinationProgress = tileEntity.func_174887_a_(2);
	}

	@Override
	public void func_75137_b(int id, int data) {
		tileEntity.func_174885_b(id, data);
	}

	@Override
	public boolean func_75145_c(EntityPlayer playerIn) {
		return tileEntity.func_70300_a(playerIn);
	}

	@Override
	public void func_75134_a(EntityPlayer playerIn) {
		super.func_75134_a(playerIn);
		// The constructor calls func_174889_b with the opening player; this calls func_174886_c
		// with the closing one.
		tileEntity.func_174886_c(playerIn);
	}

	@Override
	public ItemStack func_184996_a(int slotId, int dragType, ClickType clickTypeIn, EntityPlayer player) {
		ItemStack result = super.func_184996_a(slotId, dragType, clickTypeIn, player);

		// These checks run after the super call, so they see the contents the click left behind.
		if (slotId == SLOT_DECODE_INPUT && tileEntity.isDecodeInput(tileEntity.func_70301_a(SLOT_DECODE_INPUT))) {
			tileEntity.setDecodePlayer(player);
		}
		if (slotId >= SLOT_COMBINE_FIRST && slotId <= SLOT_COMBINE_THIRD && hasCombinationInput()) {
			tileEntity.setCombinationPlayer(player);
		}

		return result;
	}

	@Override
	public ItemStack func_82846_b(EntityPlayer playerIn, int index) {
		ItemStack itemstack = ItemStack.field_190927_a;
		Slot slot = field_75151_b.get(index);

		if (slot != null && slot.func_75216_d()) {
			ItemStack slotStack = slot.func_75211_c();
			itemstack = slotStack.func_77946_l();
			// tileInventorySize must equal the number of desk slots added first in the
			// constructor, because every range below is measured from it.
			int tileInventorySize = 6;

			if (index == SLOT_DECODE_OUTPUT || index == SLOT_COMBINE_OUTPUT) {
				if (!this.func_75135_a(slotStack, tileInventorySize, field_75151_b.size(), true)) {
					return ItemStack.field_190927_a;
				}
				slot.func_75220_a(slotStack, itemstack);
			} else if (index >= tileInventorySize) {
				// Decode is tested first, so an item that passes both tests only goes to slot 0; a
				// combination item uses the bounds 2 and 5, and anything else moves between the
				// main rows and the hotbar.
				if (isValidDecodeInput(slotStack)) {
					if (!this.func_75135_a(slotStack, SLOT_DECODE_INPUT, 1, false)) {
						return ItemStack.field_190927_a;
					}
					tileEntity.setDecodePlayer(playerIn);
				} else if (isValidCombinationInput(slotStack)) {
					if (!this.func_75135_a(slotStack, SLOT_COMBINE_FIRST, 5, false)) {
						return ItemStack.field_190927_a;
					}
					tileEntity.setCombinationPlayer(playerIn);
				} else if (index < tileInventorySize + 27) {
					// Main inventory rows go to the hotbar, so the source slot is never a target.
					if (!this.func_75135_a(slotStack, tileInventorySize + 27, field_75151_b.size(), false)) {
						return ItemStack.field_190927_a;
					}
				} else if (!this.func_75135_a(slotStack, tileInventorySize, tileInventorySize + 27, false)) {
					return ItemStack.field_190927_a;
				}
			} else if (!this.func_75135_a(slotStack, tileInventorySize, field_75151_b.size(), false)) {
				return ItemStack.field_190927_a;
			}

			if (slotStack.func_190926_b()) {
				slot.func_75215_d(ItemStack.field_190927_a);
			} else {
				slot.func_75218_e();
			}

			// If the count did not change, nothing moved and the empty stack is returned;
			// otherwise the copy of the original stack is returned.
			if (slotStack.func_190916_E() == itemstack.func_190916_E()) {
				return ItemStack.field_190927_a;
			}
			slot.func_190901_a(playerIn, slotStack);
		}

		return itemstack;
	}

	private boolean hasCombinationInput() {
		// Any single non-empty slot among 2–4 is enough to return true; when all three are empty
		// it returns false.
		for (int slot = SLOT_COMBINE_FIRST; slot <= SLOT_COMBINE_THIRD; slot++) {
			if (!tileEntity.func_70301_a(slot).func_190926_b()) {
				return true;
			}
		}
		return false;
	}
}
