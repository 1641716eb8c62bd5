// Stand-in for Minecraft 1.20.1's Items: the vanilla items the got mod and its tests use.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_41852_ = register("air", new BlockItem(Blocks.f_50016_, new Item.Properties()));
    public static final Item f_42594_ = block("cobblestone", Blocks.f_50069_);
    /**
     * Planks, gravel, logs and ore are plain items here, where Minecraft makes them block items.
     */
    public static final Item f_42647_ = register("oak_planks", new Item(new Item.Properties()));
    public static final Item f_41832_ = register("gravel", new Item(new Item.Properties()));
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    public static final Item f_42418_ = register("netherite_ingot", new Item(new Item.Properties()));
    public static final Item f_151052_ = register("copper_ingot", new Item(new Item.Properties()));
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties()));
    public static final Item f_42414_ = register("charcoal", new Item(new Item.Properties()));
    public static final Item f_42484_ = register("flint", new Item(new Item.Properties()));
    public static final Item f_42401_ = register("scute", new Item(new Item.Properties()));
    public static final Item f_42454_ = register("leather", new Item(new Item.Properties()));
    public static final Item f_42405_ = register("wheat", new Item(new Item.Properties()));
    public static final Item f_41837_ = register("oak_log", new Item(new Item.Properties()));
    public static final Item f_41834_ = register("iron_ore", new Item(new Item.Properties()));
    /**
     * Food items here carry no food properties, unlike Minecraft's.
     */
    public static final Item f_42410_ = register("apple", new Item(new Item.Properties()));
    public static final Item f_42500_ = register("bone", new Item(new Item.Properties()));
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties()));
    /**
     * A plain item here; Minecraft's arrow is an ArrowItem.
     */
    public static final Item f_42412_ = register("arrow", new Item(new Item.Properties()));
    public static final Item f_42526_ = register("cod", new Item(new Item.Properties()));
    public static final Item f_42527_ = register("salmon", new Item(new Item.Properties()));
    public static final Item f_42579_ = register("beef", new Item(new Item.Properties()));
    public static final Item f_42580_ = register("cooked_beef", new Item(new Item.Properties()));
    public static final Item f_42658_ = register("mutton", new Item(new Item.Properties()));
    public static final Item f_42404_ = register("wheat_seeds", new Item(new Item.Properties()));
    public static final Item f_42499_ = register("bone_meal", new Item(new Item.Properties()));
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties()));
    public static final Item f_42787_ = register("honey_bottle", new Item(new Item.Properties()));
    public static final Item f_42589_ = register("potion", new Item(new Item.Properties().m_41487_(1)));
    /**
     * Bucket, potion, flint and steel, fire charge and horse armour are plain items, without the
     * behaviour of Minecraft's own classes for them.
     */
    public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42447_ = register("water_bucket", new Item(new Item.Properties().m_41487_(1).m_41495_(f_42446_)));
    public static final Item f_42448_ = register("lava_bucket", new Item(new Item.Properties().m_41487_(1).m_41495_(f_42446_)));
    public static final Item f_42409_ = register("flint_and_steel", new Item(new Item.Properties().m_41503_(64)));
    public static final Item f_42613_ = register("fire_charge", new Item(new Item.Properties()));
    public static final Item f_42385_ = register("iron_pickaxe", new PickaxeItem(Tiers.IRON, 1, -2.8F, new Item.Properties()));
    public static final Item f_42651_ = register("iron_horse_armor", new Item(new Item.Properties().m_41487_(1)));

    static {
        // Vanilla items the mod names only by id (worker production, resource tags).
        for (String name : List.of("potato", "carrot", "beetroot", "spruce_log", "birch_log", "dark_oak_log",
                "copper_ore", "gold_ore", "porkchop", "chicken", "white_wool", "feather", "egg")) {
            // No public field for these, unlike Minecraft's Items.
            register(name, new Item(new Item.Properties()));
        }
    }

    private Items() {
    }

    private static Item block(String name, Block block) {
        return register(name, new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
        return item;
    }
}
