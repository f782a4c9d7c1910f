// Part of the Minecraft/Forge stand-in: the block/particle atlas, keeping the registered sprites by name.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class TextureMap {
    public static final ResourceLocation field_174945_f = new ResourceLocation("missingno");
    public static final ResourceLocation field_110575_b = new ResourceLocation("textures/atlas/blocks.png");

    private final Map<String, TextureAtlasSprite> sprites = new HashMap<>();
    private final TextureAtlasSprite missingImage = new TextureAtlasSprite("missingno");

    /** getAtlasSprite: the registered sprite, or the missing one. */
    public TextureAtlasSprite func_110572_b(String iconName) {
        return this.sprites.getOrDefault(iconName, this.missingImage);
    }

    /** registerSprite */
    public TextureAtlasSprite func_174942_a(ResourceLocation location) {
        return this.sprites.computeIfAbsent(location.toString(), TextureAtlasSprite::new);
    }
}
