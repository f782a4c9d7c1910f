// Part of the Minecraft/Forge stand-in: a kind of damage, with the entities that dealt it.
package net.minecraft.util;

import javax.annotation.Nullable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.Explosion;

public class DamageSource {
    /**
     * No source here carries a fire flag, unlike Minecraft, where the fire and lava sources are
     * marked as fire damage.
     */
    public static final DamageSource field_76372_a = new DamageSource("inFire");
    public static final DamageSource field_76370_b = new DamageSource("onFire").bypassArmor();
    public static final DamageSource field_76371_c = new DamageSource("lava");
    public static final DamageSource field_190095_e = new DamageSource("hotFloor");
    public static final DamageSource field_76369_e = new DamageSource("drown").bypassArmor();
    public static final DamageSource field_76379_h = new DamageSource("fall").bypassArmor();
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld").bypassArmor();
    public static final DamageSource field_82727_n = new DamageSource("wither").bypassArmor();
    public static final DamageSource field_76377_j = new DamageSource("generic").bypassArmor();
    public static final DamageSource field_76376_m = new DamageSource("magic").bypassArmor().func_82726_p();

    public final String field_76373_n;
    private boolean unblockable;
    private boolean magic;
    private boolean projectile;
    private boolean explosion;
    private boolean absolute;
    private Entity immediateSource;
    private Entity trueSource;

    public DamageSource(String damageType) {
        this.field_76373_n = damageType;
    }

    private DamageSource bypassArmor() {
        unblockable = true;
        return this;
    }

    private DamageSource from(Entity immediate, Entity source) {
        immediateSource = immediate;
        trueSource = source;
        return this;
    }

    public static DamageSource func_76365_a(EntityPlayer player) {
        return new DamageSource("player").from(player, player);
    }

    public static DamageSource func_76358_a(EntityLivingBase mob) {
        return new DamageSource("mob").from(mob, mob);
    }

    /** Damage by a thrown entity; the thrower (may be null) is the true source. */
    public static DamageSource func_76356_a(Entity thrown, @Nullable Entity thrower) {
        DamageSource source = new DamageSource("thrown").from(thrown, thrower);
        source.projectile = true;
        return source;
    }

    /**
     * The explosion argument is ignored and no entity is attached, unlike Minecraft, which names
     * whoever placed the explosive as the source.
     */
    public static DamageSource func_94539_a(Explosion explosion) {
        DamageSource source = new DamageSource("explosion");
        source.explosion = true;
        return source;
    }

    public DamageSource func_82726_p() {
        magic = true;
        return this;
    }

    @Nullable
    public Entity func_76346_g() {
        return trueSource;
    }

    @Nullable
    public Entity func_76364_f() {
        return immediateSource;
    }

    public boolean func_76363_c() {
        return unblockable;
    }

    public boolean func_82725_o() {
        return magic;
    }

    public boolean func_76352_a() {
        return projectile;
    }

    public boolean func_94541_c() {
        return explosion;
    }

    /**
     * Never set in this stub, so always false.
     */
    public boolean func_151517_h() {
        return absolute;
    }
}
