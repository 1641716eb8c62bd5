/*
 * Holds the mod's single SimpleChannel, named got:main, and binds each message record's static
 * encode, decode and handle methods to a numeric discriminator. register must run before any of
 * these messages is sent. Ids come from the order of the calls, so client and server must register
 * the same classes in the same sequence. Messages in both directions share this one channel.
 */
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
    /**
     * The protocol version string. Both accept predicates are VERSION::equals, so a peer is
     * accepted only if it reports exactly this string. Bump it whenever a message's wire format or
     * the registration order changes, so that mismatched builds refuse each other rather than
     * misread packets.
     */
    private static final String VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("got", "main"), () -> VERSION, VERSION::equals, VERSION::equals);

    private GOTNetwork() {
    }

    public static void register() {
        // Discriminators come from id++ in call order: the first message gets 0, the next 1, and
        // so on up to 13 for the last of the fourteen. Inserting, removing or reordering a line
        // shifts every later id. New messages are safest added at the end.
        int id = 0;
        CHANNEL.registerMessage(id++, C2SSetCommandHornModePacket.class, C2SSetCommandHornModePacket::encode, C2SSetCommandHornModePacket::decode, C2SSetCommandHornModePacket::handle);
        CHANNEL.registerMessage(id++, S2CHireSnapshotPacket.class, S2CHireSnapshotPacket::encode, S2CHireSnapshotPacket::decode, S2CHireSnapshotPacket::handle);
        CHANNEL.registerMessage(id++, C2SHiredUnitActionPacket.class, C2SHiredUnitActionPacket::encode, C2SHiredUnitActionPacket::decode, C2SHiredUnitActionPacket::handle);
        CHANNEL.registerMessage(id++, C2SSquadronActionPacket.class, C2SSquadronActionPacket::encode, C2SSquadronActionPacket::decode, C2SSquadronActionPacket::handle);
        CHANNEL.registerMessage(id++, C2SBrandingNamePacket.class, C2SBrandingNamePacket::encode, C2SBrandingNamePacket::decode, C2SBrandingNamePacket::handle);
        CHANNEL.registerMessage(id++, C2SCreateCustomWaypointPacket.class, C2SCreateCustomWaypointPacket::encode, C2SCreateCustomWaypointPacket::decode, C2SCreateCustomWaypointPacket::handle);
        CHANNEL.registerMessage(id++, C2SJaqenTutorialPacket.class, C2SJaqenTutorialPacket::encode, C2SJaqenTutorialPacket::decode, C2SJaqenTutorialPacket::handle);
        CHANNEL.registerMessage(id++, C2SRequestFactionDataPacket.class, C2SRequestFactionDataPacket::encode, C2SRequestFactionDataPacket::decode, C2SRequestFactionDataPacket::handle);
        CHANNEL.registerMessage(id++, S2CFactionDataPacket.class, S2CFactionDataPacket::encode, S2CFactionDataPacket::decode, S2CFactionDataPacket::handle);
        CHANNEL.registerMessage(id++, S2CCommandTableBattleDataPacket.class, S2CCommandTableBattleDataPacket::encode, S2CCommandTableBattleDataPacket::decode, S2CCommandTableBattleDataPacket::handle);
        CHANNEL.registerMessage(id++, C2SRequestCommandTableBattleDataPacket.class, C2SRequestCommandTableBattleDataPacket::encode, C2SRequestCommandTableBattleDataPacket::decode, C2SRequestCommandTableBattleDataPacket::handle);
        CHANNEL.registerMessage(id++, C2SCommandTableArmyActionPacket.class, C2SCommandTableArmyActionPacket::encode, C2SCommandTableArmyActionPacket::decode, C2SCommandTableArmyActionPacket::handle);
        CHANNEL.registerMessage(id++, C2SCommandTableTrainingActionPacket.class, C2SCommandTableTrainingActionPacket::encode, C2SCommandTableTrainingActionPacket::decode, C2SCommandTableTrainingActionPacket::handle);
        CHANNEL.registerMessage(id++, C2SCommandTableWarActionPacket.class, C2SCommandTableWarActionPacket::encode, C2SCommandTableWarActionPacket::decode, C2SCommandTableWarActionPacket::handle);
    }
}
