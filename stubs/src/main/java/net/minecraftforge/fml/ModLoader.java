// Stand-in for Forge's mod loading: finds the @Mod class and the @Mod.EventBusSubscriber classes of package got,
// constructs the mod, registers the subscribers, fires the registry events, entity attribute creation and the creative tabs' contents, then common
// setup; on a client also client setup, key mappings, item colours and the renderer events, builds the entity and block-entity renderers, and lets the mod add layers to them.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static boolean loaded;

    private ModLoader() {
    }

    public static synchronized void load(Dist dist) {
        if (loaded) {
            return;
        }
        loaded = true;
        FMLEnvironment.dist = dist;
        List<Class<?>> classes = scan("got");
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        try {
            for (Class<?> type : classes) {
                if (type.isAnnotationPresent(Mod.class)) {
                    type.getDeclaredConstructor().newInstance();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct the mod", e);
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        if (Blocks.f_50016_ == null || Items.f_41852_ == null) {
            throw new IllegalStateException("Vanilla blocks and items are not registered");
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new EntityAttributeCreationEvent());
        // Fired once at load here; with Forge it fires each time the tabs' contents are rebuilt.
        CreativeModeTabs.tabs().forEach((key, tab) -> modBus.post(new BuildCreativeModeTabContentsEvent(key, tab)));
        // Runs on the caller's thread here; Forge dispatches common and client setup to mods on
        // worker threads in parallel.
        modBus.post(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new FMLClientSetupEvent());
            modBus.post(new RegisterKeyMappingsEvent(Minecraft.m_91087_().f_91066_));
            modBus.post(new RegisterColorHandlersEvent.Item(Minecraft.m_91087_().getItemColors()));
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            BlockEntityRenderers.createAll(new BlockEntityRendererProvider.Context(Minecraft.m_91087_().m_167973_()));
            EntityRenderers.createAll(new EntityRendererProvider.Context(Minecraft.m_91087_().m_167973_()));
            modBus.post(new EntityRenderersEvent.AddLayers());
        }
    }

    private static List<Class<?>> scan(String pkg) {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources(pkg))) {
                // Only directories on disk are scanned, so a package packed in a jar is skipped;
                // Forge reads annotations from each mod file's scan data.
                if (!url.getProtocol().equals("file")) {
                    continue;
                }
                Path root = Paths.get(url.toURI()).getParent();
                try (Stream<Path> files = Files.walk(Paths.get(url.toURI()))) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        String name = root.relativize(file).toString();
                        if (name.endsWith(".class")) {
                            classes.add(Class.forName(name.substring(0, name.length() - 6).replace(file.getFileSystem().getSeparator(), "."), false, loader));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }
}
