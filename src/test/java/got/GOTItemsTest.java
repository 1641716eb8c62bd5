package got;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import org.junit.jupiter.api.Test;

class GOTItemsTest {
    @Test
    void poisonedDaggerPoisonsWhatItHits() {
        GOTTestWorld world = new GOTTestWorld();
        ServerPlayer bob = world.server.login("Bob");
        world.hold(GOTEquipment.POISONED_DAGGER.get(), 1);
        world.player.m_5706_(bob);
        assertTrue(bob.m_21223_() < 20.0F);
        assertTrue(bob.m_21023_(MobEffects.f_19614_));
    }
}
