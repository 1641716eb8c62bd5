// Stand-in for Minecraft 1.20.1's SwordItem.
package net.minecraft.world.item;

/**
 * No attack damage or speed attribute modifiers, unlike Minecraft's SwordItem.
 */
public class SwordItem extends TieredItem {
    private final float attackDamage;

    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
        this.attackDamage = attackDamage + tier.m_6631_();
    }

    public float m_43299_() {
        return attackDamage;
    }

    @Override
    public boolean m_7579_(ItemStack stack, net.minecraft.world.entity.LivingEntity target, net.minecraft.world.entity.LivingEntity attacker) {
        stack.m_41622_(1, attacker, entity -> entity.m_21190_(net.minecraft.world.InteractionHand.MAIN_HAND));
        return true;
    }
}
