// Part of the Minecraft/Forge stand-in: the start, doing the host's part of single-player (or, with --server, a dedicated server).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Biomes;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldProviderSurface;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Boots the mod through the stand-in loader, starts a server world with cheats on (and, unless dedicated, the client with its
 * player), logs one player in, then takes one line at a time: /command, give, use, release, attack, interact, spawn, key, tick,
 * entities. Every chat line the player receives is printed.
 */
public final class Start {
    public static final String MOD_CLASS = "com.telritra.sre.main.Main";

    public final boolean dedicated;
    public final MinecraftServer server;
    public final WorldServer world;
    public EntityPlayerMP player;
    public final EntityPlayerSP clientPlayer;
    private final PrintStream out;
    private Vec3d clientSent;
    private int chatSeen;
    private int clientChatSeen;

    public Start(boolean dedicated, boolean cheats, File runDir, PrintStream out) throws ClassNotFoundException {
        this(dedicated, cheats, Biomes.field_76772_c, runDir, out);
    }

    /** The world made is a superflat, single-biome world of that biome. */
    public Start(boolean dedicated, boolean cheats, Biome biome, File runDir, PrintStream out) throws ClassNotFoundException {
        this.dedicated = dedicated;
        this.out = out;
        Loader.loadMod(Class.forName(MOD_CLASS), dedicated ? Side.SERVER : Side.CLIENT, runDir);
        server = new MinecraftServer(new WorldInfo(0L, cheats).setSingleBiome(biome), dedicated);
        world = server.func_71218_a(0);
        Loader.serverStarting(server);
        player = new EntityPlayerMP(server, world, "Player");
        player.func_70012_b(0.5, 64, 0.5, 0, 0);
        new NetHandlerPlayServer(player);
        if (dedicated) {
            clientPlayer = null;
        } else {
            Minecraft mc = Minecraft.func_71410_x();
            mc.field_71441_e = new WorldClient(new WorldInfo(0L, cheats).setSingleBiome(biome), new WorldProviderSurface());
            clientPlayer = new EntityPlayerSP(mc.field_71441_e, "Player");
            clientPlayer.func_70012_b(0.5, 64, 0.5, 0, 0);
            mc.field_71439_g = clientPlayer;
            clientSent = clientPlayer.func_174791_d();
            mc.field_71441_e.func_72838_d(clientPlayer);
            Loader.setLocalPlayer(player);
            world.clientCopy = mc.field_71441_e;
        }
        server.func_184103_al().func_72377_c(player);
        flushChat();
    }

    public static void main(String[] args) throws Exception {
        boolean dedicated = Arrays.asList(args).contains("--server");
        int b = Arrays.asList(args).indexOf("--biome");
        Biome biome = b >= 0 && b + 1 < args.length ? ForgeRegistries.BIOMES.getValue(new ResourceLocation(args[b + 1])) : Biomes.field_76772_c;
        if (biome == null) {
            System.out.println("! no biome " + args[b + 1]);
            return;
        }
        Start start = new Start(dedicated, true, biome, new File("run"), System.out);
        System.out.println("Started " + (dedicated ? "dedicated server" : "single-player") + "; player " + start.player.func_70005_c_()
                + " (id " + start.player.func_145782_y() + ") logged in.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            start.run(line);
        }
    }

    /** Runs one typed line as the player; prints a line for what it did and every chat message received. */
    public void run(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        try {
            exec(line);
        } catch (RuntimeException e) {
            out.println("! " + e);
        }
        flushChat();
    }

    private void exec(String line) {
        if (line.startsWith("/")) {
            server.func_71187_D().func_71556_a(player, line);
            return;
        }
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "give" -> {
                Item item = item(a[1]);
                if (item == null) {
                    out.println("! no item " + a[1]);
                    return;
                }
                ItemStack stack = new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1);
                player.func_184611_a(EnumHand.MAIN_HAND, stack);
                if (clientPlayer != null) {
                    clientPlayer.func_184611_a(EnumHand.MAIN_HAND, stack.func_77946_l());
                }
                out.println("holding " + stack.func_190916_E() + " " + item.getRegistryName());
            }
            case "use" -> {
                if (a.length > 3) {
                    BlockPos pos = new BlockPos(player).func_177982_a(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                    out.println("use on " + pos + ": " + rightClickBlock(pos));
                    return;
                }
                if (clientPlayer != null) {
                    rightClick(clientPlayer);
                }
                out.println("use: " + rightClick(player));
            }
            case "release" -> {
                if (clientPlayer != null) {
                    clientPlayer.func_184597_cx();
                }
                player.func_184597_cx();
            }
            case "attack" -> player.func_71059_n(entity(a[1]));
            case "interact" -> out.println("interact: " + player.func_190775_a(entity(a[1]), EnumHand.MAIN_HAND));
            case "spawn" -> spawn(a);
            case "key" -> key(a[1]);
            case "respawn" -> {
                if (player.func_70089_S()) {
                    out.println("! the player is alive");
                    return;
                }
                player = server.func_184103_al().func_72368_a(player, 0, false);
                chatSeen = 0;
                out.println("respawned (id " + player.func_145782_y() + ")");
            }
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "entities" -> {
                for (Entity e : new ArrayList<>(world.field_72996_f)) {
                    out.printf("%d %s at %.2f %.2f %.2f%s%n", e.func_145782_y(), name(e), e.field_70165_t, e.field_70163_u, e.field_70161_v,
                            e instanceof EntityLivingBase ? String.format(" health %.1f/%.1f", ((EntityLivingBase) e).func_110143_aJ(),
                                    ((EntityLivingBase) e).func_110138_aP()) : "");
                }
            }
            default -> out.println("! unknown line: " + line);
        }
    }

    /** A right-click with the held item, as the host processes it on one side (nothing while the item cools down). */
    private static Object rightClick(EntityPlayer p) {
        ItemStack stack = p.func_184614_ca();
        if (stack.func_190926_b() || p.func_184811_cZ().func_185141_a(stack.func_77973_b())) {
            return stack.func_190926_b() ? "nothing held" : "cooling down";
        }
        return stack.func_77973_b().func_77659_a(p.field_70170_p, p, EnumHand.MAIN_HAND).func_188397_a();
    }

    /** A right-click on the top face of a block: the block's own use first, else the held item's use on it. */
    private Object rightClickBlock(BlockPos pos) {
        IBlockState state = world.func_180495_p(pos);
        if (state.func_177230_c().func_180639_a(world, pos, state, player, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 1.0F, 0.5F)) {
            return "block used";
        }
        ItemStack stack = player.func_184614_ca();
        return stack.func_190926_b() ? "nothing held"
                : stack.func_77973_b().func_180614_a(player, world, pos, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 1.0F, 0.5F);
    }

    private void spawn(String[] a) {
        Entity e = EntityList.func_188429_b(new ResourceLocation(a[1].contains(":") ? a[1] : "sre:" + a[1]), world);
        if (e == null) {
            e = EntityList.func_188429_b(new ResourceLocation(a[1]), world);
        }
        if (e == null) {
            out.println("! no entity " + a[1]);
            return;
        }
        e.func_70012_b(player.field_70165_t + Double.parseDouble(a[2]), player.field_70163_u + Double.parseDouble(a[3]),
                player.field_70161_v + Double.parseDouble(a[4]), 180, 0);
        if (e instanceof EntityLiving) {
            ((EntityLiving) e).func_180482_a(world.func_175649_E(new BlockPos(e)), null);
        }
        world.func_72838_d(e);
        out.println("spawned " + name(e) + " id " + e.func_145782_y());
    }

    private void key(String name) {
        if (clientPlayer == null) {
            out.println("! no client on a dedicated server");
            return;
        }
        KeyBinding key = null;
        for (KeyBinding k : Minecraft.func_71410_x().field_71474_y.field_74324_K) {
            if (k.func_151464_g().equals(name) || k.func_151464_g().endsWith("." + name)) {
                key = k;
            }
        }
        if (key == null) {
            out.println("! no key binding " + name);
            return;
        }
        KeyBinding.func_74510_a(key.func_151463_i(), true);
        KeyBinding.func_74507_a(key.func_151463_i());
        MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
        tick(1);
        KeyBinding.func_74510_a(key.func_151463_i(), false);
    }

    /** n game ticks: the server's, then the client's. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.func_71217_p();
            if (clientPlayer != null) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                clientPlayer.field_70170_p.func_72835_b();
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                Vec3d at = clientPlayer.func_174791_d();
                if (at.field_72450_a != clientSent.field_72450_a || at.field_72448_b != clientSent.field_72448_b
                        || at.field_72449_c != clientSent.field_72449_c) {
                    // where the client moved its player, the server follows, as the host's movement packets do
                    player.func_70107_b(at.field_72450_a, at.field_72448_b, at.field_72449_c);
                    clientSent = at;
                }
            }
        }
    }

    public Entity entity(String id) {
        Entity e = world.func_73045_a(Integer.parseInt(id));
        if (e == null) {
            throw new IllegalArgumentException("no entity with id " + id);
        }
        return e;
    }

    private static Item item(String name) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(name.contains(":") ? name : "sre:" + name));
        return item != null ? item : ForgeRegistries.ITEMS.getValue(new ResourceLocation(name));
    }

    private static String name(Entity e) {
        for (EntityEntry entry : ForgeRegistries.ENTITIES) {
            if (entry.getEntityClass() == e.getClass()) {
                return entry.getRegistryName().toString();
            }
        }
        return e.getClass().getSimpleName();
    }

    private void flushChat() {
        List<String> chat = player.receivedChat;
        for (; chatSeen < chat.size(); chatSeen++) {
            out.println("[chat] " + chat.get(chatSeen));
        }
        if (clientPlayer != null) {
            for (; clientChatSeen < clientPlayer.receivedChat.size(); clientChatSeen++) {
                out.println("[client chat] " + clientPlayer.receivedChat.get(clientChatSeen));
            }
        }
    }
}
