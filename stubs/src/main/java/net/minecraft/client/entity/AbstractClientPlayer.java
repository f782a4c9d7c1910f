// Part of the Minecraft/Forge stand-in: a player as the client sees it, with its default skin.
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public abstract class AbstractClientPlayer extends EntityPlayer {
    private static final ResourceLocation TEXTURE_STEVE = new ResourceLocation("textures/entity/steve.png");
    private static final ResourceLocation TEXTURE_ALEX = new ResourceLocation("textures/entity/alex.png");

    public AbstractClientPlayer(World worldIn, String name) {
        super(worldIn, name);
    }

    /** getLocationSkin: the default skin of the skin type. */
    public ResourceLocation func_110306_p() {
        return "slim".equals(this.func_175154_l()) ? TEXTURE_ALEX : TEXTURE_STEVE;
    }

    /** getSkinType: "default" or "slim", chosen by the UUID as for players without a custom skin. */
    public String func_175154_l() {
        return (this.func_110124_au().hashCode() & 1) == 1 ? "slim" : "default";
    }
}
