// Stand-in for DataFixerUpper's Codec: only named by the got mod, as what a feature's configuration is read with.
package com.mojang.serialization;

public interface Codec<A> {
}
