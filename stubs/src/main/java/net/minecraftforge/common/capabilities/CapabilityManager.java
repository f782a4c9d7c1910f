// Part of the Minecraft/Forge stand-in: registers capability types and fills their @CapabilityInject fields.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import net.minecraftforge.fml.common.Loader;

public class CapabilityManager {
    public static final CapabilityManager INSTANCE = new CapabilityManager();

    private final Map<Class<?>, Capability<?>> providers = new IdentityHashMap<>();
    private final List<Field> injectFields = new ArrayList<>();

    /** Registers a type whose default instances come from implementation's no-argument constructor. */
    public <T> void register(Class<T> type, Capability.IStorage<T> storage, Class<? extends T> implementation) {
        register(type, storage, () -> implementation.getDeclaredConstructor().newInstance());
    }

    /** Registers a type once (a second time throws) and fills the @CapabilityInject fields waiting for it. */
    public <T> void register(Class<T> type, Capability.IStorage<T> storage, Callable<? extends T> factory) {
        if (providers.containsKey(type)) {
            throw new IllegalArgumentException("Can not register a capability implementation multiple times: " + type.getName());
        }
        Capability<T> cap = new Capability<>();
        providers.put(type, cap);
        for (Field field : injectFields) {
            if (field.getAnnotation(CapabilityInject.class).value() == type) {
                Loader.setStaticField(field, cap);
            }
        }
    }

    /** Notes the static @CapabilityInject fields of the given classes; types already registered fill them at once. */
    public void injectCapabilities(Collection<Class<?>> classes) {
        for (Class<?> cls : classes) {
            for (Field field : cls.getDeclaredFields()) {
                CapabilityInject inject = field.getAnnotation(CapabilityInject.class);
                if (inject == null || !Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                injectFields.add(field);
                Capability<?> cap = providers.get(inject.value());
                if (cap != null) {
                    Loader.setStaticField(field, cap);
                }
            }
        }
    }
}
