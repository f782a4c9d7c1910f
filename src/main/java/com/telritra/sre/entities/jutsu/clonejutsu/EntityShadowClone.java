package com.telritra.sre.entities.jutsu.clonejutsu;

import com.telritra.sre.core.ModNetwork;
import com.telritra.sre.entities.ai.EntityAIAttackMeleeCustom;
import com.telritra.sre.entities.ai.EntityAIFollowOwner;
import com.telritra.sre.entities.ai.EntityAIOwnerHurtByTargetCustom;
import com.telritra.sre.entities.ai.EntityAIOwnerHurtTargetCustom;
import com.telritra.sre.network.MessageSpawnSmoke;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public class EntityShadowClone extends EntityCreature implements ICloneOwner {
    /**
     * Syncs the owner UUID to clients so getOwner can resolve the player on both sides; absent
     * means no owner.
     */
    private static final DataParameter<Optional<UUID>> OWNER_ID = EntityDataManager.func_187226_a(EntityShadowClone.class, DataSerializers.field_187203_m);
    
    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Registered with an absent value, so the UUID lookup in getOwner never meets an
        // unregistered key.
        this.func_184212_Q().func_187214_a(OWNER_ID, Optional.absent());
    }
    
    private int lifetime = 600; // 30 segundos de vida (600 ticks)
    private EntityPlayer owner;
    private boolean spawnedSmoke = false; // Flag para spawnar as partículas iniciais apenas uma vez
    
    public EntityShadowClone(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.6F, 1.8F); // Tamanho padrão de um jogador
        // Marks the clone persistent; together with func_70692_ba returning false, it leaves only
        // through lifetime, damage or the tick removal.
        this.func_110163_bv();
    }
    
    public EntityShadowClone(World worldIn, EntityPlayer owner) {
        this(worldIn);
        this.owner = owner;
        // The UUID is stored before the equipment copy because copyEquipmentFromOwner reads the
        // owner back through getOwner.
        this.func_184212_Q().func_187227_b(OWNER_ID, Optional.of(owner.func_110124_au()));
        this.func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
        // Copia equipamentos e item da mão do dono para visual e comportamento dos clones
        this.copyEquipmentFromOwner();
        // NOTA: Partículas serão spawnadas no cliente após a entidade ser sincronizada
    }
    
    /**
     * Aplica armadura e item da mão principal do dono aos slots equivalentes do clone.
     */
    private void copyEquipmentFromOwner() {
        // Owner may be null or not loaded; the clone then spawns bare.
        EntityPlayer owner = getOwner();
        if (owner == null) return;

        // Copiar armaduras
        for (EntityEquipmentSlot slot : EntityEquipmentSlot.values()) {
            if (slot.func_188453_a() == EntityEquipmentSlot.Type.ARMOR) {
                ItemStack armor = owner.func_184582_a(slot);
                if (!armor.func_190926_b()) {
                    // A copy is used so the clone's stack is never the owner's own stack.
                    this.func_184201_a(slot, armor.func_77946_l());
                    // Drop chance 0 keeps the copied gear from dropping when the clone is removed,
                    // so nothing is duplicated.
                    this.func_184642_a(slot, 0.0F); // Evita drop ao morrer
                }
            }
        }

        // Copiar item na mão principal
        ItemStack main = owner.func_184614_ca();
        if (!main.func_190926_b()) {
            this.func_184201_a(EntityEquipmentSlot.MAINHAND, main.func_77946_l());
            this.func_184642_a(EntityEquipmentSlot.MAINHAND, 0.0F);
        }
    }
    
    /**
     * Recupera o jogador dono deste clone de sombra.
     */
    @Override
    public EntityPlayer getOwner() {
        // Resolved lazily and cached. While the owner isn't in this world the lookup returns null
        // and is retried on the next call, also after the cached player is dead.
        if (this.owner == null || this.owner.field_70128_L) {
            UUID ownerUUID = this.func_184212_Q().func_187225_a(OWNER_ID).orNull();
            if (ownerUUID != null) {
                this.owner = this.field_70170_p.func_152378_a(ownerUUID);
            }
        }
        return this.owner;
    }
    
    @Override
    protected void func_184651_r() {
        // AI de ataque melee
        this.field_70714_bg.func_75776_a(1, new EntityAIAttackMeleeCustom(this, 1.0D, true));
        
        // AI de seguir o dono (mais ativa para manter o clone perto)
        this.field_70714_bg.func_75776_a(2, new EntityAIFollowOwner(this, 1.0D, 2.0F, 5.0F));
        
        // AI de vagar
        this.field_70714_bg.func_75776_a(3, new EntityAIWanderAvoidWater(this, 0.6D));
        
        // AI de olhar para o jogador
        this.field_70714_bg.func_75776_a(4, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        this.field_70714_bg.func_75776_a(5, new EntityAILookIdle(this));
        
        // ========== PRIORIDADE 1: Defender o Dono ==========
        // Atacar quem está atacando o dono
        this.field_70715_bh.func_75776_a(1, new EntityAIOwnerHurtByTargetCustom(this));
        
        // Atacar quem o dono está atacando (recíproca)
        this.field_70715_bh.func_75776_a(2, new EntityAIOwnerHurtTargetCustom(this));
        
        // ========== PRIORIDADE 2: Alvo mais próximo (prioridade baixa) ==========
        this.field_70715_bh.func_75776_a(4, new EntityAINearestAttackableTarget<EntityLivingBase>(this, EntityLivingBase.class, 10, true, false, new Predicate<EntityLivingBase>() {
            @Override
            public boolean apply(EntityLivingBase entity) {
                EntityPlayer owner = getOwner();
                
                // Aceita como alvo apenas jogadores com UUID diferente do dono
                if (entity instanceof EntityPlayer && owner != null) {
                    return !((EntityPlayer) entity).func_110124_au().equals(owner.func_110124_au());
                }
                
                // Não atacar mobs, NPCs ou outros
                return false;
            }
        }));
    }
    
    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(1.0D);
        // Max health and current health are both 1, so the smallest hit kills; func_70097_a
        // removes the clone on any damage anyway.
        this.func_70606_j(1.0F); // Começa com meio coração
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3D);
        
        // Registrar o dano de ataque caso ainda não exista
        if (this.func_110140_aT().func_111151_a(net.minecraft.entity.SharedMonsterAttributes.field_111264_e) == null) {
            this.func_110140_aT().func_111150_b(net.minecraft.entity.SharedMonsterAttributes.field_111264_e);
        }
        this.func_110148_a(net.minecraft.entity.SharedMonsterAttributes.field_111264_e).func_111128_a(3.0D); // ~1.5 corações
    }
    
    @Override
    public boolean func_70652_k(Entity entityIn) {
        // Usa o dano real da entidade (definido em func_110147_ax)
        float damage = (float)this.func_110148_a(net.minecraft.entity.SharedMonsterAttributes.field_111264_e).func_111126_e();
        
        // Atribuir dano ao dono do clone quando houver um
        EntityPlayer owner = getOwner();
        boolean damaged;
        
        // With an owner, the hit counts as the player's, so kills and aggro go to the owner
        // instead of the clone.
        if (owner != null) {
            damaged = entityIn.func_70097_a(DamageSource.func_76365_a(owner), damage);
        } else {
            damaged = entityIn.func_70097_a(DamageSource.func_76358_a(this), damage);
        }
        
        // Post-hit effects are applied only when the target actually took the damage.
        if (damaged) {
            this.func_174815_a(this, entityIn);
        }
        
        return damaged;
    }
    
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        
        // ========== SPAWN DE PARTÍCULAS NO CLIENTE ==========
        // Spawnar partículas após a entidade ser sincronizada com o cliente
        if (!this.spawnedSmoke && this.field_70170_p.field_72995_K) {
            spawnSmokeEffect();
            this.spawnedSmoke = true;
        }
        
        // ========== COMPORTAMENTO SERVIDOR ==========
        if (!this.field_70170_p.field_72995_K) {
            // Decrementar tempo de vida
            this.lifetime--;
            if (this.lifetime <= 0) {
                this.disappear();
            }
            
            // Verificar se o dono está online e perto
            EntityPlayer owner = getOwner();
            if (owner != null) {
                double distToOwner = this.func_70068_e(owner);
                // Se a distância ao quadrado passar de 1000, teleportar para o dono
                if (distToOwner > 1000.0) {
                    this.func_70107_b(owner.field_70165_t, owner.field_70163_u, owner.field_70161_v);
                }
            }

        }
    }
    
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Clone é deletado INSTANTANEAMENTE ao receber qualquer dano
        if (!this.field_70170_p.field_72995_K) {
            // Congelar o clone antes de sumir
            this.func_189654_d(true);
            this.field_70159_w = 0.0D;
            this.field_70181_x = 0.0D;
            this.field_70179_y = 0.0D;
            this.field_70133_I = true;
            
            disappear();
        }
        // super still runs, so the result reports whether the damage applied even though the clone
        // is already marked dead.
        return super.func_70097_a(source, amount);
    }
    
    @Override
    protected SoundEvent func_184615_bR() {
        return SoundEvents.field_187541_bC;
    }
    
    private void disappear() {
        // Only the server removes the entity and broadcasts the smoke; clients get it through
        // MessageSpawnSmoke.
        if (!this.field_70170_p.field_72995_K) {
            // Servidor envia o efeito de fumaça aos clientes que acompanham o clone
            ModNetwork.INSTANCE.sendToAllTracking(new MessageSpawnSmoke(this.field_70165_t, this.field_70163_u, this.field_70161_v), this);
            
            // Remover a entidade
            this.func_70106_y();
        }
    }
    
    @Override
    protected boolean func_70692_ba() {
        return false;
    }
    
    @Override
    public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74768_a("Lifetime", this.lifetime);
        
        // Salvar UUID do dono
        UUID ownerUUID = this.func_184212_Q().func_187225_a(OWNER_ID).orNull();
        if (ownerUUID != null) {
            compound.func_186854_a("OwnerUUID", ownerUUID);
        }
    }
    
    @Override
    public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        this.lifetime = compound.func_74762_e("Lifetime");
        
        // Carregar UUID do dono
        if (compound.func_186855_b("OwnerUUID")) {
            UUID ownerUUID = compound.func_186857_a("OwnerUUID");
            this.func_184212_Q().func_187227_b(OWNER_ID, Optional.of(ownerUUID));
            // The world may be null during load; the synced UUID still lets getOwner resolve the
            // player later.
            if (this.field_70170_p != null) {
                this.owner = this.field_70170_p.func_152378_a(ownerUUID);
            }
        }
    }
    
    /**
     * Spawna partículas de fumaça no spawn do clone (apenas no cliente)
     */
    private void spawnSmokeEffect() {
        if (!this.field_70170_p.field_72995_K) return;
        
        // Spawnar muitas partículas de nuvem
        for (int i = 0; i < 50; i++) {
            double offsetX = (this.field_70146_Z.nextDouble() - 0.5D) * 1.0D;
            double offsetY = this.field_70146_Z.nextDouble() * 1.5D;
            double offsetZ = (this.field_70146_Z.nextDouble() - 0.5D) * 1.0D;
            
            double motionX = (this.field_70146_Z.nextDouble() - 0.5D) * 0.1D;
            double motionY = 0.2D + this.field_70146_Z.nextDouble() * 0.1D;
            double motionZ = (this.field_70146_Z.nextDouble() - 0.5D) * 0.1D;
            
            this.field_70170_p.func_175688_a(EnumParticleTypes.CLOUD, 
                this.field_70165_t + offsetX, 
                this.field_70163_u + offsetY, 
                this.field_70161_v + offsetZ, 
                motionX, motionY, motionZ);
        }
        
        // Som de PUFF ao aparecer
        this.field_70170_p.func_184148_a(null, this.field_70165_t, this.field_70163_u, this.field_70161_v, 
            SoundEvents.field_187539_bB, SoundCategory.PLAYERS, 0.5F, 1.0F);
    }
    
    /**
     * Spawna partículas no desaparecimento
     */
    private void spawnDisappearParticles() {
        if (!this.field_70170_p.field_72995_K) return;
        
        // Spawnar muitas partículas de nuvem
        for (int i = 0; i < 50; i++) {
            double offsetX = (this.field_70146_Z.nextDouble() - 0.5D) * 1.0D;
            double offsetY = this.field_70146_Z.nextDouble() * 1.5D;
            double offsetZ = (this.field_70146_Z.nextDouble() - 0.5D) * 1.0D;
            
            double motionX = (this.field_70146_Z.nextDouble() - 0.5D) * 0.1D;
            double motionY = 0.2D + this.field_70146_Z.nextDouble() * 0.1D;
            double motionZ = (this.field_70146_Z.nextDouble() - 0.5D) * 0.1D;
            
            this.field_70170_p.func_175688_a(EnumParticleTypes.CLOUD, 
                this.field_70165_t + offsetX, 
                this.field_70163_u + offsetY, 
                this.field_70161_v + offsetZ, 
                motionX, motionY, motionZ);
        }
        
        // Som de PUFF quando desaparece
        this.field_70170_p.func_184148_a(null, this.field_70165_t, this.field_70163_u, this.field_70161_v, 
            SoundEvents.field_187541_bC, SoundCategory.PLAYERS, 0.5F, 1.0F);
    }
}
