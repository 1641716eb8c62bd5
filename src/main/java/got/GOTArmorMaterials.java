/*
 * Builds armor materials that share one set of stats and differ only in texture name. of() caches
 * one instance per name. Durability and defense come from fixed per-type tables, and the repair
 * ingredient is resolved lazily on first use and reused afterwards.
 */
package got;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.LazyLoadedValue;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public final class GOTArmorMaterials implements ArmorMaterial {
    /**
     * computeIfAbsent on a ConcurrentHashMap lets callers on any thread get back the same instance
     * for the same name, so of("x") == of("x").
     */
    private static final Map<String, GOTArmorMaterials> CACHE = new ConcurrentHashMap<>();
    private static final Map<ArmorItem.Type, Integer> BASE_DEFENSE = new EnumMap<>(ArmorItem.Type.class);

    private final String textureName;
    /**
     * LazyLoadedValue runs the supplier on the first m_13971_ call and caches the result, so
     * GOTItems.ALLOY_STEEL_INGOT is not read when the material is constructed.
     */
    private final LazyLoadedValue<Ingredient> repairIngredient = new LazyLoadedValue<>(
            () -> Ingredient.m_43929_(new ItemLike[]{GOTItems.ALLOY_STEEL_INGOT.get()}));

    static {
        BASE_DEFENSE.put(ArmorItem.Type.BOOTS, 2);
        BASE_DEFENSE.put(ArmorItem.Type.LEGGINGS, 5);
        BASE_DEFENSE.put(ArmorItem.Type.CHESTPLATE, 6);
        BASE_DEFENSE.put(ArmorItem.Type.HELMET, 2);
    }

    private GOTArmorMaterials(String textureName) {
        this.textureName = textureName;
    }

    /**
     * Materials get a per-name texture suffix via {@link #m_6082_()};
     * the same name reuses one instance.
     */
    public static GOTArmorMaterials of(String textureName) {
        return CACHE.computeIfAbsent(textureName, GOTArmorMaterials::new);
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // The switch has no default, so it covers all four armor types; a full set totals 286 +
        // 330 + 352 + 242 = 1210.
        return switch (type) {
            case BOOTS -> 286;
            case LEGGINGS -> 330;
            case CHESTPLATE -> 352;
            case HELMET -> 242;
        };
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        // All four types are put into BASE_DEFENSE in the static block, so unboxing never meets a
        // null; a full set gives 2 + 5 + 6 + 2 = 15.
        return BASE_DEFENSE.get(type);
    }

    @Override
    public int m_6646_() {
        return 12;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11677_;
    }

    @Override
    public Ingredient m_6230_() {
        return this.repairIngredient.m_13971_();
    }

    @Override
    public String m_6082_() {
        // For example, of("bronze") yields "got:bronze".
        return "got:" + this.textureName;
    }

    @Override
    public float m_6651_() {
        return 1.0F;
    }

    @Override
    public float m_6649_() {
        return 0.0F;
    }
}
