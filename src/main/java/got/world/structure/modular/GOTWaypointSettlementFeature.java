/*
 * Placing this unconfigured feature passes the chunk holding its origin, together with the level's
 * world seed, to the waypoint settlement generator.
 */
package got.world.structure.modular;

import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Runs the waypoint settlements on each chunk generated in a biome that lists this feature (Planetos). */
public class GOTWaypointSettlementFeature extends Feature<NoneFeatureConfiguration> {
    public GOTWaypointSettlementFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        PlanetosModularWaypointStructureGenerator.generate(level, level.m_46865_(context.m_159777_()), level.m_7328_());
        // Success is always reported, whatever the generator placed.
        return true;
    }
}
