/*
 * Gives each authored schematic the spawner-type contract: a numeric legacy id, a serialized name,
 * a display name, a resource path and a major flag. The 38 constants with ids 1000 to 1037 are
 * major and read files under major/, and the 29 with ids 1038 to 1066 are templates under
 * templates/. The major flag alone sets the radius, and findByLegacyId turns a stored number back
 * into its constant.
 */
package got.world.structure.schematic;

import got.world.structure.GOTStructureSpawnerType;

import java.util.Arrays;

import javax.annotation.Nullable;

/** Structures placed from authored schematic files. */
public enum AuthoredStructureType implements GOTStructureSpawnerType {
    /**
     * Major entries get the 2048 radius.
     */
    ASSHAI(1000, "authored_asshai", "Asshai", "major/Asshai.schem", true),
    ASTAPOR(1001, "authored_astapor", "Astapor", "major/Astapor.schem", true),
    BRAAVOS(1002, "authored_braavos", "Braavos", "major/Braavos.schem", true),
    CASTERLYROCK(1003, "authored_casterly_rock", "Casterly Rock", "major/CasterlyRock.schem", true),
    CASTLEBLACK(1004, "authored_castle_black", "Castle Black", "major/CastleBlack.schem", true),
    CRASTERSKEEP(1005, "authored_crasters_keep", "Craster's Keep", "major/CrastersKeep.schem", true),
    DEEPWOODMOTTE(1006, "authored_deepwood_motte", "Deepwood Motte", "major/DeepwoodMotte.schem", true),
    DRAGONSTONE(1007, "authored_dragonstone", "Dragonstone", "major/Dragonstone.schem", true),
    DREADFORT(1008, "authored_dreadfort", "Dreadfort", "major/Dreadfort.schem", true),
    EVENFALLHALL(1009, "authored_evenfall_hall", "Evenfall Hall", "major/EvenfallHall.schem", true),
    EYRIE(1010, "authored_eyrie", "Eyrie", "major/Eyrie.schem", true),
    GREYWATERWATCH(1011, "authored_greywater_watch", "Greywater Watch", "major/GreywaterWatch.schem", true),
    GULLTOWN(1012, "authored_gulltown", "Gulltown", "major/Gulltown.schem", true),
    HARRENHALL(1013, "authored_harrenhall", "Harrenhall", "major/Harrenhall.schem", true),
    HIGHGARDEN(1014, "authored_highgarden", "Highgarden", "major/Highgarden.schem", true),
    KINGSLANDING(1015, "authored_kings_landing", "King's Landing", "major/KingsLanding.schem", true),
    LYS(1016, "authored_lys", "Lys", "major/Lys.schem", true),
    MEEREEN(1017, "authored_meereen", "Meereen", "major/Meereen.schem", true),
    MOATCAILIN(1018, "authored_moat_cailin", "Moat Cailin", "major/MoatCailin.schem", true),
    MORMONTKEEP(1019, "authored_mormont_keep", "Mormont Keep", "major/MormontKeep.schem", true),
    MYR(1020, "authored_myr", "Myr", "major/Myr.schem", true),
    NAATH(1021, "authored_naath", "Naath", "major/Naath.schem", true),
    OLDTOWN(1022, "authored_old_town", "Oldtown", "major/OldTown.schem", true),
    PENTOS(1023, "authored_pentos", "Pentos", "major/Pentos.schem", true),
    PYKE(1024, "authored_pyke", "Pyke", "major/Pyke.schem", true),
    QARTH(1025, "authored_qarth", "Qarth", "major/Qarth.schem", true),
    REDFORT(1026, "authored_redfort", "Redfort", "major/Redfort.schem", true),
    RIVERRUN(1027, "authored_riverrun", "Riverrun", "major/Riverrun.schem", true),
    SEAGARD(1028, "authored_seagard", "Seagard", "major/Seagard.schem", true),
    STORMSEND(1029, "authored_storms_end", "Storm's End", "major/StormsEnd.schem", true),
    SUNSPEAR(1030, "authored_sunspear", "Sunspear", "major/Sunspear.schem", true),
    TWIN(1031, "authored_twin", "Twin", "major/Twin.schem", true),
    TYROSH(1032, "authored_tyrosh", "Tyrosh", "major/Tyrosh.schem", true),
    VAESDOTHRAK(1033, "authored_vaes_dothrak", "Vaes Dothrak", "major/VaesDothrak.schem", true),
    VOLANTIS(1034, "authored_volantis", "Volantis", "major/Volantis.schem", true),
    WHITEHARBOR(1035, "authored_white_harbor", "White Harbor", "major/WhiteHarbor.schem", true),
    WINTERFELL(1036, "authored_winterfell", "Winterfell", "major/Winterfell.schem", true),
    YUNKAI(1037, "authored_yunkai", "Yunkai", "major/Yunkai.schem", true),
    /**
     * From here on the entries have major false and the 192 radius. Several of these files share
     * names with the modular waypoint generator's module sets, which refer to them without the
     * templates/ folder.
     */
    CROWNLANDSHOUSE1(1038, "authored_crownlands_house1", "Crownlands House 1", "templates/CrownlandsHouse1.schem", false),
    CROWNLANDSSMITHY(1039, "authored_crownlands_smithy", "Crownlands Smithy", "templates/CrownlandsSmithy.schem", false),
    CROWNLANDSSTORE(1040, "authored_crownlands_store", "Crownlands Store", "templates/CrownlandsStore.schem", false),
    DORNEHOUSE1(1041, "authored_dorne_house1", "Dorne House 1", "templates/DorneHouse1.schem", false),
    DORNESMITHY(1042, "authored_dorne_smithy", "Dorne Smithy", "templates/DorneSmithy.schem", false),
    DORNESTORE(1043, "authored_dorne_store", "Dorne Store", "templates/DorneStore.schem", false),
    DRAGONSTONESTORE(1044, "authored_dragonstone_store", "Dragonstone Store", "templates/DragonstoneStore.schem", false),
    IRONBORNHOUSE1(1045, "authored_ironborn_house1", "Ironborn House 1", "templates/IronbornHouse1.schem", false),
    IRONBORNSTORE(1046, "authored_ironborn_store", "Ironborn Store", "templates/IronbornStore.schem", false),
    IRONISLANDSMITHY(1047, "authored_iron_island_smithy", "Iron Islands Smithy", "templates/IronIslandSmithy.schem", false),
    NORTHHOUSE1(1048, "authored_north_house1", "North House 1", "templates/NorthHouse1.schem", false),
    NORTHHOUSE2(1049, "authored_north_house2", "North House 2", "templates/NorthHouse2.schem", false),
    NORTHHOUSE4(1050, "authored_north_house4", "North House 4", "templates/NorthHouse4.schem", false),
    NORTHSMITHY(1051, "authored_north_smithy", "North Smithy", "templates/NorthSmithy.schem", false),
    NORTHSTORE(1052, "authored_north_store", "North Store", "templates/NorthStore.schem", false),
    REACHSMITHY(1053, "authored_reach_smithy", "Reach Smithy", "templates/ReachSmithy.schem", false),
    REECHHOUSE1(1054, "authored_reech_house1", "Reach House 1", "templates/ReechHouse1.schem", false),
    REECHSTORE(1055, "authored_reech_store", "Reach Store", "templates/ReechStore.schem", false),
    RIVERLANDSHOUSE1(1056, "authored_riverlands_house1", "Riverlands House 1", "templates/RiverlandsHouse1.schem", false),
    RIVERLANDSSMITHY(1057, "authored_riverlands_smithy", "Riverlands Smithy", "templates/RiverlandsSmithy.schem", false),
    RIVERLANDSSTORE(1058, "authored_riverlands_store", "Riverlands Store", "templates/RiverlandsStore.schem", false),
    STORMLANDSSMITHY(1059, "authored_stormlands_smithy", "Stormlands Smithy", "templates/StormlandsSmithy.schem", false),
    VALEHOUSE1(1060, "authored_vale_house1", "Vale House 1", "templates/ValeHouse1.schem", false),
    VALESMITHY(1061, "authored_vale_smithy", "Vale Smithy", "templates/ValeSmithy.schem", false),
    VALESTORE(1062, "authored_vale_store", "Vale Store", "templates/ValeStore.schem", false),
    WESTERLANDSHOUSE1(1063, "authored_westerlands_house1", "Westerlands House 1", "templates/WesterlandsHouse1.schem", false),
    WESTERLANDSSMITHY(1064, "authored_westerlands_smithy", "Westerlands Smithy", "templates/WesterlandsSmithy.schem", false),
    WESTERLANDSSTORE(1065, "authored_westerlands_store", "Westerlands Store", "templates/WesterlandsStore.schem", false),
    /**
     * The ids run without gaps from 1000 to 1066 in declaration order. findByLegacyId does not
     * rely on that order, but each id must stay unique because only the first match is returned.
     */
    WESTEROSCASTLESMALL(1066, "authored_westeros_castle_small", "Westeros Small Castle", "templates/WesterosCastleSmall.schem", false);

    private final int legacyId;
    private final String serializedName;
    private final String displayName;
    /**
     * This is a relative path with a major/ or templates/ prefix, and the player spawner passes it
     * unchanged to AuthoredSchematicTemplate.placePreservingTerrain.
     */
    private final String resourcePath;
    private final boolean major;

    /**
     * Stores the five values as given, with no checks or derived fields.
     */
    AuthoredStructureType(int legacyId, String serializedName, String displayName, String resourcePath, boolean major) {
        this.legacyId = legacyId;
        this.serializedName = serializedName;
        this.displayName = displayName;
        this.resourcePath = resourcePath;
        this.major = major;
    }

    /**
     * Returns the constructor value, which for these constants lies between 1000 and 1066.
     */
    @Override
    public int legacyId() {
        return legacyId;
    }

    /**
     * The player spawner logs this name after a successful placement.
     */
    @Override
    public String serializedName() {
        return serializedName;
    }

    @Override
    public String displayName() {
        return displayName;
    }

    /**
     * The player spawner uses this value as the half-width of the build bounds around the origin,
     * so a major type spawned at x 0 is bounded from -2048 to 2048.
     */
    @Override
    public int radius() {
        return major ? 2048 : 192;
    }

    /**
     * No authored type reports itself as a settlement, whatever its major flag.
     */
    @Override
    public boolean settlement() {
        return false;
    }

    public String resourcePath() {
        return resourcePath;
    }

    public boolean major() {
        return major;
    }

    /**
     * Scans values() in declaration order on every call and returns the first constant with that
     * id, or null when none has it. For example, 1015 gives KINGSLANDING and 999 gives null.
     */
    @Nullable
    public static AuthoredStructureType findByLegacyId(int id) {
        return Arrays.stream(values()).filter(type -> type.legacyId == id).findFirst().orElse(null);
    }
}
