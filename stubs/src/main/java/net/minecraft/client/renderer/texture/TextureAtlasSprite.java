// Part of the Minecraft/Forge stand-in: a sprite of the atlas; nothing is stitched, so it covers the whole atlas.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    protected TextureAtlasSprite(String spriteName) {
    }

    /** getMinU */
    public float func_94209_e() {
        return 0.0F;
    }

    /** getMaxU */
    public float func_94212_f() {
        return 1.0F;
    }

    /** getMinV */
    public float func_94206_g() {
        return 0.0F;
    }

    /** getMaxV */
    public float func_94210_h() {
        return 1.0F;
    }
}
