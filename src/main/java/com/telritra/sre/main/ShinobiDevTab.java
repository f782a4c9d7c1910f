package com.telritra.sre.main;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.ItemStack;

/** Creative tab for dev/testing items. */
public class ShinobiDevTab extends CreativeTabs {
    /**
     * Created lazily, so no tab exists unless developer mode is on.
     */
    private static ShinobiDevTab instance;

    private ShinobiDevTab() {
        // The label also forms the tab's translation key.
        super("shinobire_dev_tab");
    }

    /** Returns SRE dev CreativeTab instance.
     * Returns null if developer mode is disabled. */
    public static CreativeTabs getTab() {
        // Returns null without creating the tab. Constructing a tab adds it to the creative menu,
        // so it never appears while developer mode is off.
        if (!com.telritra.sre.config.ModConfig.isDeveloperModeEnabled()) return null;
        if (instance == null) instance = new ShinobiDevTab();
        return instance;
    }

    @Override
    public ItemStack func_78016_d() {
        // The icon item must already be initialised when the tab draws it.
        return new ItemStack(com.telritra.sre.core.ModItems.INFO_SCROLL);
    }
}
