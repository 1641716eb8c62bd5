package got.network;

import got.network.hiring.C2SHiredUnitActionPacket;
import got.network.hiring.C2SSetCommandHornModePacket;
import got.network.hiring.C2SSquadronActionPacket;
import got.network.hiring.S2CHireSnapshotPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mod's network channel; each message class is registered once, from the mod's constructor. */
public final class GOTNetwork {
    private static final String VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("got", "main"), () -> VERSION, VERSION::equals, VERSION::equals);

    private GOTNetwork() {
    }

    public static void register() {
        int id = 0;
        CHANNEL.registerMessage(id++, C2SSetCommandHornModePacket.class, C2SSetCommandHornModePacket::encode, C2SSetCommandHornModePacket::decode, C2SSetCommandHornModePacket::handle);
        CHANNEL.registerMessage(id++, S2CHireSnapshotPacket.class, S2CHireSnapshotPacket::encode, S2CHireSnapshotPacket::decode, S2CHireSnapshotPacket::handle);
        CHANNEL.registerMessage(id++, C2SHiredUnitActionPacket.class, C2SHiredUnitActionPacket::encode, C2SHiredUnitActionPacket::decode, C2SHiredUnitActionPacket::handle);
        CHANNEL.registerMessage(id++, C2SSquadronActionPacket.class, C2SSquadronActionPacket::encode, C2SSquadronActionPacket::decode, C2SSquadronActionPacket::handle);
    }
}
