/*
 * Plain humanoid model with no extra parts. Its layer is the standard humanoid mesh, with no cube
 * inflation and no y offset, on a 64x64 texture.
 */
package got.client.special;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.LivingEntity;

public final class GOTSpecialHumanoidModel<T extends LivingEntity> extends HumanoidModel<T> {
	public GOTSpecialHumanoidModel(ModelPart root) {
		super(root);
	}

	public static LayerDefinition layer() {
		return LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 64);
	}
}
