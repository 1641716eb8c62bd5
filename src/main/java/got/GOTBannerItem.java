/*
 * Stores a banner's faction and optional protection in the item stack's tag and turns a use on a
 * block into a standing or wall banner entity placed next to the clicked face. Standing banners
 * placed without protection gain one recording the placing player as Owner, while wall banners
 * carry only what the stack already had. The stack shrinks by one on the server unless the placing
 * player's ability flag is set, and client rendering is routed to GOTBannerItemClientExtensions.
 */
package got;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import got.faction.GOTFaction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * A faction banner; its type and its protection (the claim of the player who first raised it) are kept in the stack's
 * tag. Used on the top of a block it stands there; on the side of a block it hangs on that wall.
 */
public class GOTBannerItem extends Item {
    private static final String TAG_TYPE = "BannerType";
    private static final String TAG_PROTECTION = "Protection";

    public GOTBannerItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Only the faction id is written; a new stack has no protection until setProtectionData adds
     * one.
     */
    public static ItemStack of(GOTBannerType type, int count) {
        ItemStack stack = new ItemStack(GOTItems.BANNER.get(), count);
        stack.m_41784_().m_128359_(TAG_TYPE, type.faction().id());
        return stack;
    }

    public static GOTBannerType getBannerType(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack without a tag is still resolved through the same byId lookup rather than
        // failing.
        return GOTBannerType.of(GOTFaction.byId(tag == null ? "" : tag.m_128461_(TAG_TYPE)));
    }

    @Nullable
    public static CompoundTag getProtectionData(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(TAG_PROTECTION) ? tag.m_128469_(TAG_PROTECTION) : null;
    }

    /**
     * Null removes the Protection key, and never creates a tag just to remove it; otherwise the
     * given tag is written through the tag-copying method into the stack.
     */
    public static void setProtectionData(ItemStack stack, @Nullable CompoundTag protection) {
        if (protection == null) {
            if (stack.m_41783_() != null) {
                stack.m_41783_().m_128473_(TAG_PROTECTION);
            }
        } else {
            stack.m_41784_().m_128365_(TAG_PROTECTION, protection.m_6426_());
        }
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Direction face = context.m_43719_();
        // Bottom faces pass, so banners are never hung beneath a block.
        if (face == Direction.DOWN) {
            return InteractionResult.PASS;
        }
        // The banner goes in the block next to the clicked face, and the use fails if that space
        // fails the state check.
        BlockPos pos = context.m_8083_().m_121945_(face);
        if (!level.m_8055_(pos).m_247087_()) {
            return InteractionResult.FAIL;
        }
        if (!level.f_46443_) {
            ItemStack stack = context.m_43722_();
            Player player = context.m_43723_();
            if (face == Direction.UP) {
                CompoundTag protection = getProtectionData(stack);
                // Only a banner with no protection yet is claimed, so an already claimed banner
                // keeps its original owner when raised again.
                if (protection == null && player != null) {
                    protection = new CompoundTag();
                    protection.m_128362_("Owner", player.m_20148_());
                }
                GOTStandingBannerEntity banner = new GOTStandingBannerEntity(GOTEntities.STANDING_BANNER.get(), level);
                banner.setBanner(getBannerType(stack), protection);
                // Centered on the block, with yaw taken from the player's facing (0 without a
                // player).
                banner.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, player == null ? 0.0F : player.m_146908_(), 0.0F);
                level.m_7967_(banner);
            } else {
                GOTWallBannerEntity banner = new GOTWallBannerEntity(GOTEntities.WALL_BANNER.get(), level);
                banner.setBanner(getBannerType(stack), getProtectionData(stack));
                // Shifted 0.4375 back toward the clicked block: on a north face, step z is −1, so
                // z = pos.z + 0.5 + 0.4375 = pos.z + 0.9375, flat against that wall, with yaw set
                // by the face.
                banner.m_7678_(pos.m_123341_() + 0.5 - face.m_122429_() * 0.4375, pos.m_123342_(), pos.m_123343_() + 0.5 - face.m_122431_() * 0.4375, face.m_122435_(), 0.0F);
                level.m_7967_(banner);
            }
            if (player == null || !player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        // Reports success on the client and the server-side result on the server, with the entity
        // only spawned on the server.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(GOTBannerItemClientExtensions.INSTANCE);
    }
}
