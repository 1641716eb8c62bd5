// Stand-in for Minecraft 1.20.1's MerchantOffer: what a trade costs, what it gives, its uses and experience.
package net.minecraft.world.item.trading;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack costA;
    private final ItemStack result;
    private final int maxUses;
    private final int xp;
    private int uses;

    /**
     * priceMultiplier is ignored, and Minecraft also keeps a second cost, demand and special
     * price.
     */
    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.costA = costA;
        this.result = result;
        this.maxUses = maxUses;
        this.xp = xp;
    }

    public MerchantOffer(CompoundTag tag) {
        this(ItemStack.m_41712_(tag.m_128469_("buy")), ItemStack.m_41712_(tag.m_128469_("sell")), tag.m_128451_("maxUses"), tag.m_128451_("xp"), 0.0F);
        this.uses = tag.m_128451_("uses");
    }

    public ItemStack m_45352_() {
        return costA;
    }

    public ItemStack m_45368_() {
        return result;
    }

    public void m_45374_() {
        uses++;
    }

    public boolean m_45380_() {
        return uses >= maxUses;
    }

    public int m_45379_() {
        return xp;
    }

    /**
     * Minecraft also saves buyB, rewardExp, priceMultiplier, demand and specialPrice.
     */
    public CompoundTag m_45384_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("buy", costA.m_41739_(new CompoundTag()));
        tag.m_128365_("sell", result.m_41739_(new CompoundTag()));
        tag.m_128405_("uses", uses);
        tag.m_128405_("maxUses", maxUses);
        tag.m_128405_("xp", xp);
        return tag;
    }
}
