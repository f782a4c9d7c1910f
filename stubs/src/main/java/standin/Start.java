// Part of the Minecraft/Forge stand-in: the start, doing the host's part of single-player (or, with --server, a dedicated server).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Biomes;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.FoodStats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraft.world.WorldProviderSurface;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Boots the mod through the stand-in loader, starts a server world with cheats on (and, unless dedicated, the client with its
 * player), logs one player in, then takes one line at a time: /command, give, select, inventory, use, release, attack, interact,
 * spawn, loot, key, respawn, join, as, sleep, tick, entities, slot, click, button, close, config. Every chat line the player
 * receives is printed, and the open screen and container when they change; when the input ends the players are saved.
 */
public final class Start {
    public static final String MOD_CLASS = "com.telritra.sre.main.Main";

    public final boolean dedicated;
    public final MinecraftServer server;
    public final WorldServer world;
    public EntityPlayerMP player;
    public EntityPlayerSP clientPlayer;
    private final PrintStream out;
    private Vec3d clientSent;
    private boolean clientSneakSent;
    private int chatSeen;
    private int clientChatSeen;
    private GuiScreen shownScreen;
    private Container shownContainer;
    private final Map<EntityPlayerMP, Integer> othersChatSeen = new HashMap<>();
    private boolean acting;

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
        // The player is placed at the fixed point 0.5, 64, 0.5. The host places a new player at
        // the world's spawn point instead, so every run here starts from the same spot whatever
        // the world.
        player.func_70012_b(0.5, 64, 0.5, 0, 0);
        new NetHandlerPlayServer(player);
        server.func_184103_al().playerDataDir = new File(runDir, "world/playerdata");
        server.func_184103_al().func_72380_a(player);
        if (dedicated) {
            clientPlayer = null;
        } else {
            Minecraft mc = Minecraft.func_71410_x();
            mc.field_71441_e = new WorldClient(new WorldInfo(0L, cheats).setSingleBiome(biome), new WorldProviderSurface());
            clientPlayer = new EntityPlayerSP(mc.field_71441_e, "Player");
            clientPlayer.func_70012_b(player.field_70165_t, player.field_70163_u, player.field_70161_v, player.field_70177_z,
                    player.field_70125_A);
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
        start.quit();
    }

    /** The input ended: every player logs out, as when the game is quit, and so is saved to the run folder. */
    public void quit() {
        for (String name : server.func_71213_z()) {
            EntityPlayerMP p = server.func_184103_al().func_152612_a(name);
            server.func_184103_al().func_72367_e(p);
            out.println("saved " + name + " (" + p.func_110124_au() + ")");
        }
        flushChat();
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
        showScreens();
    }

    private void exec(String line) {
        if (line.startsWith("/")) {
            server.func_71187_D().func_71556_a(player, line);
            return;
        }
        // a trailing {tag}, in the host's NBT text form, may hold spaces: it is cut off before the words are split
        NBTTagCompound tag = line.indexOf('{') > 0 ? NbtText.compound(line.substring(line.indexOf('{'))) : null;
        String[] a = (tag != null ? line.substring(0, line.indexOf('{')).trim() : line).split("\\s+");
        if (!player.func_70089_S() && List.of("use", "release", "attack", "interact", "key", "sleep").contains(a[0])) {
            out.println("! the player is dead: respawn first"); // the host's death screen takes no other input
            return;
        }
        switch (a[0]) {
            case "give" -> {
                Item item = item(a[1]);
                if (item == null) {
                    out.println("! no item " + a[1]);
                    return;
                }
                ItemStack stack = new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1, a.length > 3 ? Integer.parseInt(a[3]) : 0);
                stack.func_77982_d(tag);
                player.func_184611_a(EnumHand.MAIN_HAND, stack);
                if (clientPlayer != null) {
                    clientPlayer.func_184611_a(EnumHand.MAIN_HAND, stack.func_77946_l());
                }
                out.println("holding " + describe(stack) + " in slot " + player.field_71071_by.field_70461_c);
            }
            case "select" -> {
                int slot = Integer.parseInt(a[1]);
                if (slot < 0 || slot > 8) {
                    out.println("! hotbar slots are 0-8");
                    return;
                }
                player.field_71071_by.field_70461_c = slot;
                if (clientPlayer != null) {
                    clientPlayer.field_71071_by.field_70461_c = slot;
                }
                ItemStack held = player.func_184614_ca();
                out.println("selected slot " + slot + ": " + (held.func_190926_b() ? "empty" : describe(held)));
            }
            case "inventory" -> {
                out.println("inventory (selected slot " + player.field_71071_by.field_70461_c + "):");
                for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
                    ItemStack st = player.field_71071_by.func_70301_a(i);
                    if (!st.func_190926_b()) {
                        out.println("  slot " + i + ": " + describe(st));
                    }
                }
            }
            case "loot" -> loot(a[1]);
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
            case "spawn" -> spawn(a, tag);
            case "key" -> key(a[1].split("\\+"), a.length > 2 ? Integer.parseInt(a[2]) : 1);
            case "respawn" -> {
                if (player.func_70089_S()) {
                    out.println("! the player is alive");
                    return;
                }
                player = server.func_184103_al().func_72368_a(player, 0, false);
                chatSeen = 0;
                out.println("respawned (id " + player.func_145782_y() + ")");
            }
            case "join" -> join(a);
            case "as" -> as(a[1], line.substring(line.indexOf(a[1], 2) + a[1].length()).trim());
            case "sleep" -> sleep();
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "entities" -> {
                for (Entity e : new ArrayList<>(world.field_72996_f)) {
                    out.printf("%d %s at %.2f %.2f %.2f%s%s%n", e.func_145782_y(), name(e), e.field_70165_t, e.field_70163_u, e.field_70161_v,
                            e instanceof EntityLivingBase ? String.format(" health %.1f/%.1f", ((EntityLivingBase) e).func_110143_aJ(),
                                    ((EntityLivingBase) e).func_110138_aP()) : "", effectsAndFood(e));
                }
            }
            case "slot" -> slot(Integer.parseInt(a[1]));
            case "click" -> screenCall("func_73864_a", Integer.parseInt(a[1]), Integer.parseInt(a[2]), 0);
            case "button" -> button(Integer.parseInt(a[1]));
            case "close" -> close();
            case "config" -> {
                IModGuiFactory factory = Loader.getGuiFactory();
                if (clientPlayer == null || factory == null || !factory.hasConfigGui()) {
                    out.println("! no config screen" + (clientPlayer == null ? " on a dedicated server" : ""));
                    return;
                }
                // as the host's mod list does: the mod's config screen, with the open screen as its parent
                Minecraft.func_71410_x().func_147108_a(factory.createConfigGui(Minecraft.func_71410_x().field_71462_r));
            }
            default -> out.println("! unknown line: " + line);
        }
    }

    /** Logs another player in on the server, as the first one (no client of its own: what is sent to it is dropped). */
    private void join(String[] a) {
        if (server.func_184103_al().func_152612_a(a[1]) != null) {
            out.println("! " + a[1] + " is already logged in");
            return;
        }
        EntityPlayerMP other = new EntityPlayerMP(server, world, a[1]);
        other.func_70012_b(player.field_70165_t + Double.parseDouble(a[2]), player.field_70163_u + Double.parseDouble(a[3]),
                player.field_70161_v + Double.parseDouble(a[4]), 0, 0);
        new NetHandlerPlayServer(other);
        server.func_184103_al().func_72380_a(other);
        server.func_184103_al().func_72377_c(other);
        out.println("joined " + a[1] + " (id " + other.func_145782_y() + ")");
    }

    /** Runs one line with another logged-in player as the actor (it has no client; ticks stay the world's). */
    private void as(String name, String line) {
        EntityPlayerMP other = server.func_184103_al().func_152612_a(name);
        if (other == null) {
            out.println("! no player " + name);
            return;
        }
        if (line.startsWith("tick") || other == player) {
            exec(line);
            return;
        }
        if (line.startsWith("key")) {
            out.println("! " + name + " has no client");
            return;
        }
        EntityPlayerMP self = player;
        EntityPlayerSP client = clientPlayer;
        int seen = chatSeen;
        player = other;
        clientPlayer = null;
        acting = true;
        try {
            exec(line);
        } finally {
            player = self;
            clientPlayer = client;
            chatSeen = seen;
            acting = false;
        }
        if (line.equals("sleep")) {
            passNight();
        }
    }

    /** Lies down where the player stands (there are no beds: only night and monsters nearby refuse it). */
    private void sleep() {
        EntityPlayer.SleepResult result = player.func_180469_a(new BlockPos(player));
        if (result != EntityPlayer.SleepResult.OK) {
            out.println("! cannot sleep: " + result + " (time " + world.func_72820_D() + ")");
            return;
        }
        out.println(player.func_70005_c_() + " sleeps (time " + world.func_72820_D() + ")");
        if (!acting) {
            passNight();
        }
    }

    /** When every player in the world sleeps, ticks until the night has passed and they wake. */
    private void passNight() {
        for (EntityPlayer p : world.field_73010_i) {
            if (!p.func_70608_bn()) {
                out.println("the night passes when every player sleeps (" + p.func_70005_c_() + " is awake)");
                return;
            }
        }
        for (int i = 0; i < 110 && player.func_70608_bn(); i++) {
            tick(1);
        }
        out.println(player.func_70608_bn() ? "still asleep" : "woke (time " + world.func_72820_D() + ")");
    }

    /** A living entity's active effects (name, amplifier, ticks left) and a player's food level and saturation. */
    private static String effectsAndFood(Entity e) {
        StringBuilder b = new StringBuilder();
        if (e instanceof EntityLivingBase && !((EntityLivingBase) e).func_70651_bq().isEmpty()) {
            String sep = " effects ";
            for (PotionEffect effect : ((EntityLivingBase) e).func_70651_bq()) {
                b.append(sep).append(effect.func_188419_a().getRegistryName()).append(' ').append(effect.func_76458_c())
                        .append(' ').append(effect.func_76459_b());
                sep = ", ";
            }
        }
        if (e instanceof EntityPlayer) {
            FoodStats food = ((EntityPlayer) e).func_71024_bL();
            b.append(String.format(" food %d saturation %.1f", food.func_75116_a(), food.func_75115_e()));
        }
        return b.toString();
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
        // This click differs from the host's block click in three ways. The block's own use is
        // always tried first, even while the player sneaks with something in hand, where the host
        // skips it. No Forge RightClickBlock event is posted. The hit point is fixed at the centre
        // of the top face.
        if (state.func_177230_c().func_180639_a(world, pos, state, player, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 1.0F, 0.5F)) {
            return "block used";
        }
        ItemStack stack = player.func_184614_ca();
        return stack.func_190926_b() ? "nothing held"
                : stack.func_77973_b().func_180614_a(player, world, pos, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 1.0F, 0.5F);
    }

    private void spawn(String[] a, NBTTagCompound tag) {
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
        if (tag != null) {
            // as /summon with a tag: the entity reads its own data merged with the tag, at the place asked (no initial-spawn setup)
            NBTTagCompound merged = e.func_189511_e(new NBTTagCompound());
            merged.func_179237_a(tag);
            double x = e.field_70165_t, y = e.field_70163_u, z = e.field_70161_v;
            e.func_70020_e(merged);
            e.func_70012_b(x, y, z, e.field_70177_z, e.field_70125_A);
        } else if (e instanceof EntityLiving) {
            ((EntityLiving) e).func_180482_a(world.func_175649_E(new BlockPos(e)), null);
        }
        world.func_72838_d(e);
        out.println("spawned " + name(e) + " id " + e.func_145782_y());
    }

    /** A chest filled from that loot table, as a generated chest is when first opened: each of the table's pools rolled. */
    private void loot(String name) {
        List<ItemStack> stacks = world.func_184146_ak().func_186521_a(new ResourceLocation(name)).func_186462_a(world.field_73012_v);
        out.println("chest from " + name + ": " + (stacks.isEmpty() ? "empty" : stacks.size() + " stack(s)"));
        for (ItemStack st : stacks) {
            out.println("  " + describe(st));
        }
    }

    /** count, item, metadata and the tag when there is one. */
    private static String describe(ItemStack st) {
        return st.func_190916_E() + " " + st.func_77973_b().getRegistryName() + " meta " + st.func_77960_j()
                + (st.func_77942_o() ? " " + st.func_77978_p() : "");
    }

    /** Presses the bindings together (each press fires KeyInputEvent, as the host does per key), holds them for n ticks, lets go. */
    private void key(String[] names, int ticks) {
        if (clientPlayer == null) {
            out.println("! no client on a dedicated server");
            return;
        }
        List<KeyBinding> keys = new ArrayList<>();
        for (String name : names) {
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
            keys.add(key);
        }
        for (KeyBinding key : keys) {
            KeyBinding.func_74510_a(key.func_151463_i(), true);
            KeyBinding.func_74507_a(key.func_151463_i());
            MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
        }
        tick(ticks);
        for (KeyBinding key : keys) {
            KeyBinding.func_74510_a(key.func_151463_i(), false);
        }
    }

    /** n game ticks: the server's, then the client's. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            // In the host, the server and the client tick on their own threads and exchange
            // packets. Here both run one after the other in the caller's thread. Only the client
            // player's position, ground state, fall distance and sneaking are carried over to the
            // server, and nothing is carried back.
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
                    // with the client's ground state and fall, so the server's falls follow the client's
                    player.field_70122_E = clientPlayer.field_70122_E;
                    player.field_70143_R = clientPlayer.field_70143_R;
                    clientSent = at;
                }
                if (clientPlayer.func_70093_af() != clientSneakSent) {
                    // and so does its sneaking, as the host's entity action packets do
                    clientSneakSent = clientPlayer.func_70093_af();
                    player.func_70095_a(clientSneakSent);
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
        return e.getClass().getSimpleName() + (e instanceof EntityPlayer ? " " + e.func_70005_c_() : "")
                + (e instanceof EntityItem ? " (" + describe(((EntityItem) e).func_92059_d()) + ")" : "");
    }

    /** A shift-click on slot n of the open container: the client's copy first (if it has its own), then the server's. */
    private void slot(int n) {
        Container c = player.field_71070_bA;
        if (n < 0 || n >= c.field_75151_b.size()) {
            out.println("! no slot " + n + " in the open container (" + c.field_75151_b.size() + " slots)");
            return;
        }
        if (clientPlayer != null && clientPlayer.field_71070_bA != c && n < clientPlayer.field_71070_bA.field_75151_b.size()) {
            clientPlayer.field_71070_bA.func_184996_a(n, 0, ClickType.QUICK_MOVE, clientPlayer);
        }
        out.println("slot " + n + ": moved " + describeAsShown(c.func_184996_a(n, 0, ClickType.QUICK_MOVE, player)));
        for (int i = 0; i < c.field_75151_b.size(); i++) {
            if (c.field_75151_b.get(i).func_75216_d()) {
                out.println("  " + i + ": " + describeAsShown(c.field_75151_b.get(i).func_75211_c()));
            }
        }
    }

    /** Count, item, name and tooltip of a stack, as the screen shows it. */
    private String describeAsShown(ItemStack stack) {
        if (stack.func_190926_b()) {
            return "nothing";
        }
        List<String> tooltip = new ArrayList<>();
        stack.func_77973_b().func_77624_a(stack, world, tooltip, new ITooltipFlag() { });
        return stack.func_190916_E() + " " + stack.func_77973_b().getRegistryName() + " \"" + stack.func_82833_r() + "\""
                + (tooltip.isEmpty() ? "" : " " + tooltip);
    }

    /** Presses the open screen's enabled button of that id: its actionPerformed. */
    private void button(int id) {
        GuiScreen screen = screen();
        if (screen == null) {
            return;
        }
        for (GuiButton b : buttons(screen)) {
            if (b.field_146127_k == id && b.field_146124_l && b.field_146125_m) {
                screenCall("func_146284_a", b);
                out.println("pressed button " + id + " \"" + b.field_146126_j + "\"");
                return;
            }
        }
        out.println("! no enabled button " + id);
    }

    @SuppressWarnings("unchecked")
    private static List<GuiButton> buttons(GuiScreen screen) {
        try {
            Field field = GuiScreen.class.getDeclaredField("field_146292_n");
            field.setAccessible(true);
            return new ArrayList<>((List<GuiButton>) field.get(screen));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs one of the open screen's input methods (mouseClicked, actionPerformed), as the host's input handling does. */
    private void screenCall(String name, Object... args) {
        GuiScreen screen = screen();
        if (screen == null) {
            return;
        }
        Class<?>[] types = args.length == 1 ? new Class<?>[] {GuiButton.class} : new Class<?>[] {int.class, int.class, int.class};
        try {
            Method m = GuiScreen.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            m.invoke(screen, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private GuiScreen screen() {
        GuiScreen screen = clientPlayer == null ? null : Minecraft.func_71410_x().field_71462_r;
        if (screen == null) {
            out.println("! no screen open");
        }
        return screen;
    }

    /** Closes the open screen (onGuiClosed) and container (onContainerClosed); both players are back to their inventory container. */
    private void close() {
        if ((clientPlayer == null || Minecraft.func_71410_x().field_71462_r == null) && player.field_71070_bA == player.field_71069_bz) {
            out.println("! nothing open");
            return;
        }
        if (clientPlayer != null) {
            Minecraft.func_71410_x().func_147108_a(null);
            clientPlayer.field_71070_bA = clientPlayer.field_71069_bz;
        }
        if (player.field_71070_bA != player.field_71069_bz) {
            player.field_71070_bA.func_75134_a(player);
            player.field_71070_bA = player.field_71069_bz;
        }
    }

    /** After each line: the client's screen (class, size, buttons) and the server player's open container, when either changed. */
    private void showScreens() {
        GuiScreen screen = clientPlayer == null ? null : Minecraft.func_71410_x().field_71462_r;
        if (screen != shownScreen) {
            shownScreen = screen;
            out.println(screen == null ? "screen: none" : "screen: " + screen.getClass().getName() + ", " + screen.field_146294_l + "x"
                    + screen.field_146295_m);
            for (GuiButton b : screen == null ? List.<GuiButton>of() : buttons(screen)) {
                out.printf("  button %d \"%s\" at %d %d, %dx%d%s%n", b.field_146127_k, b.field_146126_j, b.field_146128_h,
                        b.field_146129_i, b.field_146120_f, b.field_146121_g, b.field_146124_l && b.field_146125_m ? "" : " (disabled)");
            }
        }
        Container container = player.field_71070_bA == player.field_71069_bz ? null : player.field_71070_bA;
        if (container != shownContainer) {
            shownContainer = container;
            out.println("container: " + (container == null ? "the player's inventory" : container.getClass().getName() + ", "
                    + container.field_75151_b.size() + " slots"));
        }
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
        for (String name : server.func_71213_z()) {
            EntityPlayerMP other = server.func_184103_al().func_152612_a(name);
            int seen = othersChatSeen.getOrDefault(other, 0);
            for (; other != player && seen < other.receivedChat.size(); seen++) {
                out.println("[chat " + name + "] " + other.receivedChat.get(seen));
            }
            othersChatSeen.put(other, seen);
        }
    }
}
