// Stand-in for Minecraft 1.20.1's Merchant: only the members the got mod calls.
package net.minecraft.world.item.trading;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;

public interface Merchant {
    void m_7189_(@Nullable Player player);

    @Nullable
    Player m_7962_();

    MerchantOffers m_6616_();

    void m_6255_(MerchantOffers offers);

    void m_6996_(MerchantOffer offer);

    void m_7713_(ItemStack stack);

    int m_7809_();

    void m_6621_(int xp);

    boolean m_7826_();

    SoundEvent m_7596_();

    boolean m_183595_();

    /**
     * Uses menu id 0, ignores name and level, and sends no offers, unlike Minecraft.
     */
    default void m_45301_(Player player, Component name, int level) {
        player.f_36096_ = new MerchantMenu(0, player.m_150109_(), this);
    }
}
