package got.world.structure.north;

/** Kinds of settlement for North structures. */
public enum NorthSettlementKind {
    /**
     * Constants carry no data beyond their name and ordinal.
     */
    VILLAGE,
    SMALL_TOWN,
    TOWN,
    FORT,
    HILLMAN
}
