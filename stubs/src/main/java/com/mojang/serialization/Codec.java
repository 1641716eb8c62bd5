// Stand-in for DataFixerUpper's Codec: only named by the got mod, as what a feature's configuration or a biome source
// is read with.
package com.mojang.serialization;

public interface Codec<A> {
    /** What the host builds with this codec for a data file that names it (the stand-in's codecs read no fields). */
    default A read() {
        throw new UnsupportedOperationException("This codec builds nothing");
    }
}
