/*
 * Checks client-side drawing by running the real renderers and GUI hooks against recording sinks.
 * Entities are built through their save-and-load path and rendered into a buffer source that logs
 * the texture of every buffer it hands out, and that log is compared with the expected texture
 * paths. Further tests drive the cape state, the invasion overlay and its level-stage marker
 * through Forge events, and open the quest book to check what its render records.
 */
package got;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import got.cape.GOTCape;
import got.client.ambient.GOTAmbientRenderer;
import got.client.cape.GOTClientCapeState;
import got.client.gui.GOTGuiQuestBook;
import got.client.invasion.GOTClientInvasionState;
import got.client.npc.GOTArrynNpcRenderer;
import got.client.npc.GOTBlizzardRenderer;
import got.client.npc.GOTDorneNpcRenderer;
import got.client.npc.GOTDragonstoneNpcRenderer;
import got.client.npc.GOTJaqenHgharRenderer;
import got.client.npc.GOTMossovyNpcRenderer;
import got.client.npc.GOTReachNpcRenderer;
import got.client.npc.GOTRiverlandsNpcRenderer;
import got.client.npc.GOTStormlandsNpcRenderer;
import got.client.npc.GOTSummerIslesNpcRenderer;
import got.client.quest.GOTClientQuestHooks;
import got.client.special.GOTMarshWraithBallRenderer;
import got.client.special.GOTStoneManRenderer;
import got.client.special.GOTWraithRenderer;
import got.client.wildlife.GOTScorpionRenderer;
import got.faction.GOTFaction;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

/** The client's drawing, on the stand-in client: what each renderer draws an entity with, capes, the invasion bar, the quest book. */
class GOTClientTest {
    /**
     * JUnit makes a new instance for each test method by default, so each test starts from its own
     * world and level.
     */
    private final GOTTestWorld world = new GOTTestWorld();
    private final ServerLevel level = world.player.m_284548_();

    /** An entity of the type as the level loads it from its save, with the given fields, standing at 0, 64, 0. */
    private <T extends Entity> T load(EntityType<T> type, Consumer<CompoundTag> fields) {
        // The entity is first saved to a tag, the test's fields are written over that tag, and the
        // tag is loaded back, so the fields reach the entity through the same keys a save uses;
        // keys the consumer leaves alone keep the entity's own saved values.
        T entity = type.m_20615_(level);
        CompoundTag saved = entity.m_20240_(new CompoundTag());
        fields.accept(saved);
        entity.m_20258_(saved);
        // The position is set after loading, so it doesn't depend on what the tag held.
        entity.m_6034_(0.5, 64.0, 0.5);
        level.m_7967_(entity);
        return entity;
    }

    private <T extends Entity> T load(EntityType<T> type) {
        return load(type, tag -> { });
    }

    /**
     * Role, child flag and skin are stored under keys that begin with the faction prefix, while
     * Female has no prefix; the prefix Dorne, for example, writes DorneRole, Female, DorneChild
     * and DorneSkin.
     */
    private <T extends Entity> T npc(EntityType<T> type, String prefix, String role, boolean female, boolean child, int skin) {
        return load(type, tag -> {
            tag.m_128359_(prefix + "Role", role);
            tag.m_128379_("Female", female);
            tag.m_128379_(prefix + "Child", child);
            tag.m_128405_(prefix + "Skin", skin);
        });
    }

    /** The textures the entity's registered renderer draws it with, in order. */
    private static <T extends Entity> List<String> drawn(T entity) {
        // The renderer registered for the entity's type is the one used, so each check covers that
        // registration as well as the drawing.
        @SuppressWarnings("unchecked")
        EntityRenderer<T> renderer = (EntityRenderer<T>) EntityRenderers.get(entity.m_6095_());
        List<String> drawn = new ArrayList<>();
        // The other arguments are fixed, so the recorded list depends only on the entity and its
        // renderer.
        renderer.m_7392_(entity, 0.0F, 0.0F, new PoseStack(), recorder(drawn), 0xF000F0);
        return drawn;
    }

    private static MultiBufferSource recorder(List<String> drawn) {
        // A VertexConsumer method that returns a VertexConsumer gets the proxy back, so chained
        // vertex calls keep going; other calls return null and nothing is stored, which leaves the
        // texture list as the only record.
        VertexConsumer sink = (VertexConsumer) Proxy.newProxyInstance(GOTClientTest.class.getClassLoader(), new Class<?>[] {VertexConsumer.class},
            (proxy, method, args) -> method.getReturnType() == VertexConsumer.class ? proxy : null);
        // Each request for a buffer appends the texture of the requested render type, so a
        // renderer that draws two layers shows up twice, in its own order.
        return type -> {
            drawn.add(type.texture().toString());
            return sink;
        };
    }

    /**
     * Checks the class of the registered renderer, so a wrong binding fails here before any
     * drawing is compared.
     */
    private static void assertRenderer(Class<?> renderer, EntityType<?> type) {
        assertInstanceOf(renderer, EntityRenderers.get(type));
    }

    @Test
    void npcsAreDrawnByTheirRenderersWithTheTextureOfTheirRoleGenderAndSkin() {
        assertRenderer(GOTDragonstoneNpcRenderer.class, GOTEntities.DRAGONSTONE_NPC.get());
        assertRenderer(GOTRiverlandsNpcRenderer.class, GOTEntities.RIVERLANDS_NPC.get());
        assertRenderer(GOTStormlandsNpcRenderer.class, GOTEntities.STORMLANDS_NPC.get());

        // A legendary role draws two textures, body then outfit, and the gender, child flag and
        // skin given here don't appear in either path.
        Entity lyn = npc(GOTEntities.ARRYN_NPC.get(), "Arryn", "lyn_corbray", false, false, 0);
        assertRenderer(GOTArrynNpcRenderer.class, lyn.m_6095_());
        assertEquals(List.of("got:textures/entity/legendary/lyn_corbray.png", "got:textures/entity/legendary/lyn_corbray_outfit.png"), drawn(lyn));
        // Ordinary roles are expected to pick a female, malechild or male folder from gender and
        // child flag, and a file from the skin: Dorne female skin 23 gives female/9.png, a Reach
        // child with skin 7 gives malechild/1.png.
        Entity dornishwoman = npc(GOTEntities.DORNE_NPC.get(), "Dorne", "dorne_man", true, false, 23);
        assertRenderer(GOTDorneNpcRenderer.class, dornishwoman.m_6095_());
        assertEquals(List.of("got:textures/entity/westeros/westeros/female/9.png"), drawn(dornishwoman));
        Entity reachBoy = npc(GOTEntities.REACH_NPC.get(), "Reach", "reach_man", false, true, 7);
        assertRenderer(GOTReachNpcRenderer.class, reachBoy.m_6095_());
        assertEquals(List.of("got:textures/entity/westeros/westeros/malechild/1.png"), drawn(reachBoy));
        Entity mossovyWoman = npc(GOTEntities.MOSSOVY_NPC.get(), "Mossovy", "mossovy_man", true, false, 5);
        assertRenderer(GOTMossovyNpcRenderer.class, mossovyWoman.m_6095_());
        assertEquals(List.of("got:textures/entity/essos/mossovy/female/2.png"), drawn(mossovyWoman));
        Entity summerIslander = npc(GOTEntities.SUMMER_ISLES_NPC.get(), "SummerIsles", "summer_isles_man", false, false, 7);
        assertRenderer(GOTSummerIslesNpcRenderer.class, summerIslander.m_6095_());
        assertEquals(List.of("got:textures/entity/sothoryos/summer/male/2.png"), drawn(summerIslander));

        // Named characters loaded with no fields each still draw one fixed texture.
        Entity jaqen = load(GOTEntities.JAQEN_HGHAR.get());
        assertRenderer(GOTJaqenHgharRenderer.class, jaqen.m_6095_());
        assertEquals(List.of("got:textures/entity/legendary/jaqen_hghar.png"), drawn(jaqen));
        Entity blizzard = load(GOTEntities.BLIZZARD.get());
        assertRenderer(GOTBlizzardRenderer.class, blizzard.m_6095_());
        assertEquals(List.of("got:textures/entity/ulthos/blizzard.png"), drawn(blizzard));
    }

    @Test
    void specialMobsAreDrawnByTheirRenderers() {
        // With the UUID fixed in the tag, the stone man is expected to draw stone/female/5.png on
        // every run.
        Entity stoneMan = load(GOTEntities.STONE_MAN.get(), tag -> tag.m_128362_("UUID", new UUID(0L, 13L)));
        assertRenderer(GOTStoneManRenderer.class, stoneMan.m_6095_());
        assertEquals(List.of("got:textures/entity/essos/stone/female/5.png"), drawn(stoneMan));
        Entity ball = load(GOTEntities.MARSH_WRAITH_BALL.get());
        assertRenderer(GOTMarshWraithBallRenderer.class, ball.m_6095_());
        assertEquals(List.of("got:textures/entity/essos/mossovy/wraith/marshwraith_ball.png"), drawn(ball));
        Entity marshWraith = load(GOTEntities.MARSH_WRAITH.get());
        assertRenderer(GOTWraithRenderer.class, marshWraith.m_6095_());
        assertEquals(List.of("got:textures/entity/essos/mossovy/wraith/marshwraith.png"), drawn(marshWraith));
        assertEquals(List.of("got:textures/entity/westeros/wraith/barrow_wraith.png"), drawn(load(GOTEntities.BARROW_WRAITH.get())));
    }

    @Test
    void wildlifeIsDrawnWithTheTextureOfItsKind() {
        Entity red = load(GOTEntities.RED_SCORPION.get());
        assertRenderer(GOTScorpionRenderer.class, red.m_6095_());
        assertEquals(List.of("got:textures/entity/animal/scorpion/red.png"), drawn(red));
        assertEquals(List.of("got:textures/entity/animal/scorpion/jungle.png"), drawn(load(GOTEntities.JUNGLE_SCORPION.get())));

        // The butterfly's kind and skin come from GOTButterflyType and GOTButterflySkin, so QOHOR
        // with skin 3 is expected to draw qohor_3.png.
        Entity butterfly = load(GOTEntities.BUTTERFLY.get(), tag -> {
            tag.m_128359_("GOTButterflyType", "QOHOR");
            tag.m_128405_("GOTButterflySkin", 3);
        });
        assertRenderer(GOTAmbientRenderer.class, butterfly.m_6095_());
        assertEquals(List.of("got:textures/entity/animal/butterfly/qohor_3.png"), drawn(butterfly));
        assertEquals(List.of("got:textures/entity/animal/swan.png"), drawn(load(GOTEntities.SWAN.get())));
        assertEquals(List.of("got:textures/entity/animal/bird/seagull.png"), drawn(load(GOTEntities.SEAGULL.get())));
        assertEquals(List.of("got:textures/entity/animal/midges.png"), drawn(load(GOTEntities.MIDGES.get())));
    }

    @Test
    void capesAreDrawnOnPlayersWhoHaveOne() {
        // Alice gets green through set with her UUID and red goes through select; the expected
        // list is Alice's wide skin then green, Carol's slim skin then red, and Bob's wide skin
        // with no cape.
        ServerPlayer alice = world.player;
        ServerPlayer bob = world.server.login("Bob");
        ServerPlayer carol = world.server.login("Carol");
        GOTCape green = new GOTCape(new ResourceLocation("got", "textures/cape/green.png"));
        GOTCape red = new GOTCape(new ResourceLocation("got", "textures/cape/red.png"));
        GOTClientCapeState.set(alice.m_20148_(), green);
        GOTClientCapeState.select(red);
        List<String> drawn = new ArrayList<>();
        // The three renders share one list, so the expected order also shows which player each
        // cape followed.
        EntityRenderers.player("default").m_7392_(alice, 0.0F, 0.0F, new PoseStack(), recorder(drawn), 0xF000F0);
        EntityRenderers.player("slim").m_7392_(carol, 0.0F, 0.0F, new PoseStack(), recorder(drawn), 0xF000F0);
        EntityRenderers.player("default").m_7392_(bob, 0.0F, 0.0F, new PoseStack(), recorder(drawn), 0xF000F0);
        assertEquals(List.of("minecraft:textures/entity/player/wide/steve.png", "got:textures/cape/green.png",
            "minecraft:textures/entity/player/slim/alex.png", "got:textures/cape/red.png",
            "minecraft:textures/entity/player/wide/steve.png"), drawn);
    }

    @Test
    void invasionBarAndCentreMarkerAreDrawnWhileTheClientHasAnInvasionToShow() {
        // The invasion is shown at 0, 64, 0 with 0.5F; one overlay post must record the bar as its
        // third fill and a single string, the translated North invasion name.
        GOTClientInvasionState.show(new GOTClientInvasionState.Invasion(GOTFaction.NORTH, "north"), new BlockPos(0, 64, 0), 0.5F);
        GuiGraphics hud = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(hud));
        int[] bar = hud.fills.get(2);
        // Entries 0 and 2 of the fill are read as its x edges and entry 4 as its colour, here the
        // North's colour made opaque by setting the top alpha byte.
        assertEquals(90, bar[2] - bar[0]);
        assertEquals(0xFF000000 | GOTFaction.NORTH.color(), bar[4]);
        assertEquals(List.of(Component.m_237115_("got.invasion.north").getString()), hud.strings);
        // The centre marker is checked through the buffer source's batch count: one after-entities
        // stage must add exactly one batch.
        MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        int batches = buffers.batches;
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, new PoseStack(), 0.0F, new Camera(Vec3.f_82478_)));
        assertEquals(batches + 1, buffers.batches);

        // After 200 ticks the invasion is no longer active and the overlay draws neither fills nor
        // strings.
        world.tick(200);
        assertFalse(GOTClientInvasionState.active());
        GuiGraphics after = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(after));
        assertTrue(after.fills.isEmpty() && after.strings.isEmpty());
    }

    @Test
    void questBookOpens() {
        // openBook must make the quest book the current screen; one render records a single blit
        // of the quest book texture and a single string, the translated title.
        GOTClientQuestHooks.openBook();
        GuiGraphics g = new GuiGraphics();
        GOTGuiQuestBook book = assertInstanceOf(GOTGuiQuestBook.class, Minecraft.m_91087_().f_91080_);
        book.m_88315_(g, 0, 0, 0.0F);
        assertEquals(List.of(new ResourceLocation("got", "textures/gui/quest_book.png")), g.blits);
        assertEquals(List.of(Component.m_237115_("got.gui.quest_book").getString()), g.strings);
    }
}
