// Part of the Minecraft/Forge stand-in: loads a @Mod class the way FML does, and starts it on a server.
package net.minecraftforge.fml.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.registries.IForgeRegistry;
import sun.misc.Unsafe;

public final class Loader {
    private static final Unsafe UNSAFE;
    private static final List<Object> MODS = new ArrayList<>();
    private static EntityPlayerMP localPlayer;
    private static String activeModId;
    private static IModGuiFactory guiFactory;

    static {
        try {
            Field f = Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            UNSAFE = (Unsafe) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Loads the mod as FML does on the given side: creates it and sets its @Mod.Instance field, creates the @SidedProxy
     * for the side, notes @CapabilityInject fields, registers the mod's @Mod.EventBusSubscriber classes (found by scanning
     * every class in the directory or jar the @Mod class came from), then runs preInit (config folder runDir/config), fires
     * RegistryEvent.Register for every registry (blocks first, then items, ...) filling @ObjectHolder fields after each,
     * fires ModelRegistryEvent on the client, runs init, then on the client makes the mod's guiFactory and initializes it.
     * Returns the mod object.
     */
    public static Object loadMod(Class<?> modClass, Side side, File runDir) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) {
            throw new IllegalArgumentException(modClass + " has no @Mod annotation");
        }
        FMLCommonHandler.instance().side = side;
        activeModId = mod.modid();
        try {
            return load(modClass, mod, side, runDir);
        } finally {
            activeModId = null;
        }
    }

    private static Object load(Class<?> modClass, Mod mod, Side side, File runDir) {
        String[] nameVersion = readMetadata(modClass, mod);
        System.err.println("[FML] Loading " + nameVersion[0] + " " + nameVersion[1] + " (" + mod.modid() + ") on side " + side);

        List<Class<?>> classes = scanModClasses(modClass);
        Object instance;
        try {
            instance = modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MODS.add(instance);
        List<Field> holders = new ArrayList<>();
        for (Class<?> cls : classes) {
            for (Field field : cls.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                if (cls == modClass && field.isAnnotationPresent(Mod.Instance.class)) {
                    setStaticField(field, instance);
                }
                SidedProxy proxy = field.getAnnotation(SidedProxy.class);
                if (proxy != null) {
                    setStaticField(field, create(side == Side.CLIENT ? proxy.clientSide() : proxy.serverSide(), modClass));
                }
                if (field.isAnnotationPresent(GameRegistry.ObjectHolder.class)) {
                    holders.add(field);
                }
            }
        }
        CapabilityManager.INSTANCE.injectCapabilities(classes);
        for (Class<?> cls : classes) {
            Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(mod.modid()))) {
                for (Side s : sub.value()) {
                    if (s == side) {
                        MinecraftForge.EVENT_BUS.register(cls);
                    }
                }
            }
        }

        callEventHandlers(instance, new FMLPreInitializationEvent(new File(runDir, "config"), mod.modid()));
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) {
            fireRegister(registry);
            for (Field field : holders) {
                if (registry.getRegistrySuperType().isAssignableFrom(field.getType())) {
                    Object value = registry.getValue(new ResourceLocation(field.getAnnotation(GameRegistry.ObjectHolder.class).value()));
                    if (value != null) {
                        setStaticField(field, value);
                    }
                }
            }
        }
        if (side == Side.CLIENT) {
            MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
        }
        callEventHandlers(instance, new FMLInitializationEvent());
        if (side == Side.CLIENT && !mod.guiFactory().isEmpty()) {
            guiFactory = (IModGuiFactory) create(mod.guiFactory(), modClass);
            guiFactory.initialize(Minecraft.func_71410_x());
        }
        return instance;
    }

    /** Makes the server the running one and runs every loaded mod's FMLServerStartingEvent handlers. */
    public static void serverStarting(MinecraftServer server) {
        FMLCommonHandler.instance().server = server;
        for (Object mod : MODS) {
            callEventHandlers(mod, new FMLServerStartingEvent(server));
        }
    }

    /** The id of the mod being loaded, or null outside loading. */
    public static String getActiveModId() {
        return activeModId;
    }

    /** Links the local client to its server-side player: messages to that player reach the client, and back. */
    public static void setLocalPlayer(EntityPlayerMP player) {
        localPlayer = player;
    }

    public static EntityPlayerMP getLocalPlayer() {
        return localPlayer;
    }

    /** The mod's config-screen factory, made and initialized once the client loaded the mod (the mod list opens its screen), or null. */
    public static IModGuiFactory getGuiFactory() {
        return guiFactory;
    }

    /** Sets a static field, final ones included, after initializing its class (as FML's injections do). */
    public static void setStaticField(Field field, Object value) {
        try {
            Class.forName(field.getDeclaringClass().getName(), true, field.getDeclaringClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        UNSAFE.putObjectVolatile(UNSAFE.staticFieldBase(field), UNSAFE.staticFieldOffset(field), value);
    }

    private static <T> void fireRegister(IForgeRegistry<T> registry) {
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(registry));
    }

    private static Object create(String className, Class<?> modClass) {
        try {
            return Class.forName(className, true, modClass.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create proxy " + className, e);
        }
    }

    /** Runs the mod's @Mod.EventHandler methods that take this kind of event. */
    private static void callEventHandlers(Object mod, Object event) {
        for (Method method : mod.getClass().getDeclaredMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.isAnnotationPresent(Mod.EventHandler.class) && params.length == 1 && params[0].isInstance(event)) {
                try {
                    method.setAccessible(true);
                    method.invoke(mod, event);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Name and version from the mod's mcmod.info on the classpath when present, else from @Mod. */
    private static String[] readMetadata(Class<?> modClass, Mod mod) {
        String name = mod.name();
        String version = mod.version();
        try (InputStream in = modClass.getResourceAsStream("/mcmod.info")) {
            if (in != null) {
                String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
                name = m.find() ? m.group(1) : name;
                m = Pattern.compile("\"version\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
                version = m.find() ? m.group(1) : version;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new String[] {name, version};
    }

    /** Every class in the mod's directory or jar (where the @Mod class was loaded from), loaded but not initialized. */
    private static List<Class<?>> scanModClasses(Class<?> modClass) {
        TreeSet<String> names = new TreeSet<>();
        try {
            Path root = Paths.get(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    files.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/')).forEach(names::add);
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                        names.add(e.nextElement().getName());
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the classes of " + modClass, e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith(".class") && !name.endsWith("module-info.class")) {
                String className = name.substring(0, name.length() - 6).replace('/', '.');
                try {
                    classes.add(Class.forName(className, false, modClass.getClassLoader()));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return classes;
    }
}
