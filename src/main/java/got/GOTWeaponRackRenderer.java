/*
 * Draws the item held by a weapon rack block entity, centred in the block, turned to match its
 * FACING, tilted and scaled down; an empty stack draws nothing.
 */
package got;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class GOTWeaponRackRenderer implements BlockEntityRenderer<GOTWeaponRackBlockEntity> {
    public GOTWeaponRackRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void m_6922_(GOTWeaponRackBlockEntity be, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int packedLight, int packedOverlay) {
        ItemStack stack = be.getDisplayedItem();
        if (stack.m_41619_()) return;

        Direction face = be.m_58900_().m_61143_(GOTWeaponRackBlock.FACING);
        float y = face.m_122435_(); // 0=S, 90=W, 180=N, 270=E

        // This push and the pop at the end keep these transforms from leaking into later
        // rendering.
        pose.m_85836_();
        // 方塊中心
        pose.m_85837_(0.5, 0.58, 0.5);

        // 先繞 Y 轉到方塊面向，再繞 Z 傾斜 45°
        pose.m_252781_(Axis.f_252436_.m_252977_(-y));      // 對準朝向
        // Applied after the Y turn, so the tilt is about the rack's own turned axis; swapping the
        // two rotations would tilt in world space instead.
        pose.m_252781_(Axis.f_252403_.m_252977_(-45.0f)); // 傾斜 45°

        pose.m_85841_(0.75F, 0.75F, 0.75F); // 稍小一點

        // FIXED display context with the block's packed light and no overlay; the final 0 is the
        // seed passed to the item renderer.
        Minecraft.m_91087_().m_91291_()
                .m_269128_(stack, ItemDisplayContext.FIXED, packedLight, OverlayTexture.f_118083_,
                        pose, buffers, be.m_58904_(), 0);
        pose.m_85849_();
    }
}
