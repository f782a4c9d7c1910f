/*
 * Defines the mod's main creative tab as one eagerly created instance, keyed shinobire_tab, with a
 * headband armor stack as its icon.
 */
package com.telritra.sre.main;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.ItemStack;

public class ShinobiTab extends CreativeTabs
{
    public static final ShinobiTab INSTANCE = new ShinobiTab();

    private ShinobiTab()
    {
        super("shinobire_tab");
    }

    @Override
    public ItemStack func_78016_d()
    {
        return new ItemStack(com.telritra.sre.core.ModArmor.HEADBAND_LEAF);
    }
}
