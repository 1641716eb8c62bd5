// Stand-in for Minecraft 1.20.1's Animal: fed its food it falls in love, and a pair in love makes a young one.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public boolean m_6898_(ItemStack stack) {
        return stack.m_150930_(Items.f_42405_);
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_6898_(stack) && !m_6162_() && inLove <= 0) {
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            inLove = 600;
            return InteractionResult.SUCCESS;
        }
        return super.m_6071_(player, hand);
    }

    public boolean m_27593_() {
        return inLove > 0;
    }

    // What the breed goal does once it has brought two animals in love together.
    public void m_27563_(ServerLevel level, Animal mate) {
        AgeableMob young = m_142606_(level, mate);
        if (young != null) {
            young.m_6863_(true);
            young.m_7678_(m_20185_(), m_20186_(), m_20189_(), 0.0F, 0.0F);
            level.m_7967_(young);
            inLove = 0;
            mate.inLove = 0;
        }
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (inLove > 0) {
            inLove--;
        }
    }
}
