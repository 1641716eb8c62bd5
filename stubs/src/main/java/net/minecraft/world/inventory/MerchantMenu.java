// Stand-in for Minecraft 1.20.1's MerchantMenu: two payment slots and a result slot for the merchant's selected offer.
// Taking the result pays for it, uses the offer once and tells the merchant of the trade; closing it ends the trading.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant merchant;
    private final SimpleContainer trade = new SimpleContainer(3) {
        @Override
        public void m_6596_() {
            updateResult();
        }
    };
    private int selected;
    private boolean updating;

    public MerchantMenu(int id, Inventory inventory, Merchant merchant) {
        // No menu type and no player inventory slots here, both of which Minecraft's merchant menu
        // has.
        super(null, id);
        this.merchant = merchant;
        m_38897_(new Slot(trade, 0, 136, 37));
        m_38897_(new Slot(trade, 1, 162, 37));
        m_38897_(new Slot(trade, 2, 220, 37) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public void m_142406_(Player player, ItemStack stack) {
                MerchantOffer offer = offer();
                if (offer != null) {
                    trade.m_7407_(0, offer.m_45352_().m_41613_());
                    offer.m_45374_();
                    merchant.m_6996_(offer);
                }
                updateResult();
            }
        });
    }

    public void m_40063_(int index) {
        selected = index;
        updateResult();
    }

    private MerchantOffer offer() {
        return selected >= 0 && selected < merchant.m_6616_().size() ? merchant.m_6616_().get(selected) : null;
    }

    private void updateResult() {
        if (updating) {
            return;
        }
        updating = true;
        MerchantOffer offer = offer();
        ItemStack payment = trade.m_8020_(0);
        // Only slot 0 is matched against the first cost; slot 1 and any second cost are ignored,
        // while Minecraft needs both paid.
        boolean paid = offer != null && !offer.m_45380_() && payment.m_150930_(offer.m_45352_().m_41720_())
            && payment.m_41613_() >= offer.m_45352_().m_41613_();
        trade.m_6836_(2, paid ? offer.m_45368_().m_41777_() : ItemStack.f_41583_);
        updating = false;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        merchant.m_7189_(null);
    }

    @Override
    public boolean m_6875_(Player player) {
        return merchant.m_7962_() == player;
    }

    /** Shift-clicking the result buys it into the player's inventory. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (index != 2 || m_38853_(2).m_7993_().m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack bought = m_38853_(2).m_150647_(64, 64, player);
        player.m_150109_().m_36054_(bought.m_41777_());
        return bought;
    }
}
