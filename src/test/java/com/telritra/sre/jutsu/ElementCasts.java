package com.telritra.sre.jutsu;

import com.telritra.sre.StartSession;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.math.BlockPos;

/** Lines the element family tests share: a shinobi of one element, a zombie 4 blocks ahead, its health, a block. */
final class ElementCasts {

    private ElementCasts() {
    }

    /** A session whose player has the element at mastery 100 and 1000 chakra. */
    static StartSession shinobi(String element) {
        StartSession s = new StartSession();
        s.run("/sre stats Player chakra 200", "/sre chakra set Player 1000", "/sre lineage add Player element " + element,
                "/sre mastery set Player " + element + " 100");
        return s;
    }

    /** Spawns a zombie 4 blocks ahead of the player and returns its id. */
    static String zombie(StartSession s) {
        return s.run("spawn zombie 0 0 4").replaceAll("(?s).* id (\\d+).*", "$1");
    }

    /** The entity's health, 0 once it is dead or gone. */
    static float health(StartSession s, String id) {
        Entity e = s.start.world.func_73045_a(Integer.parseInt(id));
        return e == null || e.field_70128_L ? 0 : ((EntityLivingBase) e).func_110143_aJ();
    }

    static Block block(StartSession s, int x, int y, int z) {
        return s.start.world.func_180495_p(new BlockPos(x, y, z)).func_177230_c();
    }
}
