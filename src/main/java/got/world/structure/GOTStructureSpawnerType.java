package got.world.structure;

/** A structure that can be spawned by its legacy spawner id or its name. */
public interface GOTStructureSpawnerType {
    int legacyId();

    String serializedName();

    String displayName();

    /** How far from its origin the structure may write blocks. */
    int radius();

    boolean settlement();
}
