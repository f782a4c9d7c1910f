// Part of the Minecraft/Forge stand-in: the OBJ model loader; models are not loaded, so the call does nothing.
package net.minecraftforge.client.model.obj;

public enum OBJLoader {
    INSTANCE;

    public void addDomain(String domain) {
    }
}
