/*
 * Registers the IChakra capability, with ChakraStorage handling NBT and Chakra as the default
 * implementation class.
 */
package com.telritra.sre.chakra.handler;

import com.telritra.sre.chakra.api.IChakra;
import com.telritra.sre.chakra.impl.Chakra;

import net.minecraftforge.common.capabilities.CapabilityManager;

public class ChakraRegistry {
    public static void register() {
        CapabilityManager.INSTANCE.register(IChakra.class, new ChakraStorage(), Chakra.class);
    }
}
