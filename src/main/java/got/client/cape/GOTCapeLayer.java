/*
 * Draws a cape on a player from one flat box built once in the constructor. Each frame it takes
 * the player's cape from GOTClientCapeState or, when none is found and the player is
 * Minecraft.m_91087_().f_91074_, the selected cape. It then tilts the box by how far two
 * interpolated player positions differ and by body yaw, and draws it with that cape's texture.
 */
package got.client.cape;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import got.cape.GOTCape;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;

public final class GOTCapeLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private final ModelPart cape;

    public GOTCapeLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("cape", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-5.0F, 0.0F, -1.0F, 10.0F, 16.0F, 1.0F), PartPose.f_171404_);
        this.cape = LayerDefinition.m_171565_(mesh, 64, 32).m_171564_().m_171324_("cape");
    }

    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int light, AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        GOTCape cape = GOTClientCapeState.player(player.m_20148_());
        if (cape == null && player == Minecraft.m_91087_().f_91074_) cape = GOTClientCapeState.selected();
        // Returning before the pose is pushed keeps push and pop balanced; nothing is drawn
        // without a cape or when m_20145_ is true.
        if (cape == null || player.m_20145_()) return;

        poseStack.m_85836_();
        poseStack.m_85837_(0.0D, 0.0D, 0.125D);
        // x, y and z each subtract two positions interpolated by partialTick, so the tilt changes
        // smoothly between ticks.
        double x = Mth.m_14139_(partialTick, player.f_36102_, player.f_36105_) - Mth.m_14139_(partialTick, player.f_19854_, player.m_20185_());
        double y = Mth.m_14139_(partialTick, player.f_36103_, player.f_36106_) - Mth.m_14139_(partialTick, player.f_19855_, player.m_20186_());
        double z = Mth.m_14139_(partialTick, player.f_36104_, player.f_36075_) - Mth.m_14139_(partialTick, player.f_19856_, player.m_20189_());
        float bodyYaw = Mth.m_14189_(partialTick, player.f_20884_, player.f_20883_);
        double sin = Mth.m_14031_(bodyYaw * ((float) Math.PI / 180F));
        double cos = -Mth.m_14089_(bodyYaw * ((float) Math.PI / 180F));
        // Offsets are scaled and clamped: y = 0.5 gives lift 5, x*sin + z*cos of 0.3 gives sway 30
        // while 2.0 caps at 150, and side stays within ±20.
        float lift = (float) Mth.m_14008_(y * 10.0D, -6.0D, 32.0D);
        float sway = (float) Mth.m_14008_((x * sin + z * cos) * 100.0D, 0.0D, 150.0D);
        float side = (float) Mth.m_14008_((x * cos - z * sin) * 100.0D, -20.0D, 20.0D);
        if (player.m_6047_()) lift += 25.0F;
        // With lift 5 and sway 30 the first tilt is 6 + 15 + 5 = 26, plus 25 when m_6047_ holds;
        // side 10 gives 5 and 175 on the next two axes.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(6.0F + sway / 2.0F + lift));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(side / 2.0F));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - side / 2.0F));
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110446_(cape.texture()));
        this.cape.m_104301_(poseStack, consumer, light, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }
}
