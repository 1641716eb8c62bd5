/*
 * Draws a placed drink vessel on the client: the vessel model chosen by its GOTDrinkVessel and,
 * when filled, a tinted square of liquid at a per-vessel height and size. Five models are baked
 * once from their layers in the constructor and picked per frame by vessel, while textures are
 * resolved per vessel, so several vessels share a model but not a texture. The render call pushes
 * a pose, moves to the block centre, turns by the block's facing and flips axes into model space.
 * The liquid quad is drawn in that same pose before it is popped, and its colour comes from
 * substrings of the drink item's registry path.
 */
package got;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class PlacedDrinkVesselRenderer implements BlockEntityRenderer<PlacedDrinkVesselBlockEntity> {
   /**
    * A plain white texture, so the liquid takes its colour only from the vertex tint.
    */
   private static final ResourceLocation WHITE = new ResourceLocation("got", "textures/entity/vessel/liquid_white.png");
   private final LegacyVesselModel mug;
   private final LegacyVesselModel goblet;
   private final LegacyVesselModel horn;
   private final LegacyVesselModel wineGlass;
   private final LegacyVesselModel skullCup;

   public PlacedDrinkVesselRenderer(BlockEntityRendererProvider.Context context) {
      this.mug = bake(context, LegacyVesselLayers.MUG);
      this.goblet = bake(context, LegacyVesselLayers.GOBLET);
      this.horn = bake(context, LegacyVesselLayers.ALE_HORN);
      this.wineGlass = bake(context, LegacyVesselLayers.WINE_GLASS);
      this.skullCup = bake(context, LegacyVesselLayers.SKULL_CUP);
   }

   /**
    * Bakes the given layer from the context's model set into a LegacyVesselModel.
    */
   private static LegacyVesselModel bake(BlockEntityRendererProvider.Context context, ModelLayerLocation layer) {
      return new LegacyVesselModel(context.m_173582_(layer));
   }

   @Override
   public void m_6922_(PlacedDrinkVesselBlockEntity be, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight, int packedOverlay) {
      GOTDrinkVessel vessel = be.getVessel();
      // Everything up to the matching pop is in vessel-local space, and the pop keeps this
      // transform from leaking into later rendering.
      pose.m_85836_();
      // Centre of the block on x and z, lifted slightly off the floor.
      pose.m_85837_(0.5D, 0.0125D, 0.5D);
      // Rotates about the vertical axis by the negated facing yaw, so the model turns with the
      // block.
      pose.m_252781_(Axis.f_252436_.m_252977_(-be.m_58900_().m_61143_(PlacedDrinkVesselBlock.FACING).m_122435_()));
      // Flips y and z into the model's axis convention, which is why the liquid heights below are
      // negative: after the flip they land above the base.
      pose.m_85841_(1.0F, -1.0F, -1.0F);
      VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(texture(vessel)));
      model(vessel).render(pose, consumer, packedLight, OverlayTexture.f_118083_);
      // Liquid is drawn only for filled vessels, and while the pose is still transformed.
      if (be.isFilled()) {
         renderLiquid(be.getDrink(), vessel, pose, buffers, packedLight);
      }

      pose.m_85849_();
   }

   private static void renderLiquid(ItemStack drink, GOTDrinkVessel vessel, PoseStack pose, MultiBufferSource buffers, int light) {
      // Heights and radii are in pixels, and dividing by 16 gives block units. The mug default of
      // -6.5 becomes -0.40625, which the y flip puts about 0.41 above the translated base.
      float y = liquidY(vessel) / 16.0F;
      float r = liquidRadius(vessel) / 16.0F;
      int color = liquidColor(drink);
      // Unpacks 0xRRGGBB into 0..1 channels; for 0xFF8000, red = 255/255 = 1.0, green = 128/255 ≈
      // 0.502 and blue = 0.
      float red = (float)(color >> 16 & 255) / 255.0F;
      float green = (float)(color >> 8 & 255) / 255.0F;
      float blue = (float)(color & 255) / 255.0F;
      PoseStack.Pose last = pose.m_85850_();
      Matrix4f matrix = last.m_252922_();
      Matrix3f normal = last.m_252943_();
      VertexConsumer out = buffers.m_6299_(RenderType.m_110473_(WHITE));
      // Shifts the quad by 0.00125 in model space, which is upward once flipped, so it does not
      // sit exactly on a model face at the same height.
      float yy = y - 0.00125F;
      // The four corners of a square of side 2r centred on the vessel axis, with the texture
      // spanning 0..1 across it.
      vertex(out, matrix, normal, -r, yy, -r, 0.0F, 0.0F, red, green, blue, light);
      vertex(out, matrix, normal, -r, yy, r, 0.0F, 1.0F, red, green, blue, light);
      vertex(out, matrix, normal, r, yy, r, 1.0F, 1.0F, red, green, blue, light);
      vertex(out, matrix, normal, r, yy, -r, 1.0F, 0.0F, red, green, blue, light);
   }

   private static void vertex(VertexConsumer out, Matrix4f pose, Matrix3f normal, float x, float y, float z, float u, float v, float red, float green, float blue, int light) {
      // Alpha 0.88 leaves the liquid slightly see-through; the normal is -y in model space, and
      // the flipped pose turns it to point up.
      out.m_252986_(pose, x, y, z).m_85950_(red, green, blue, 0.88F).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0.0F, -1.0F, 0.0F).m_5752_();
   }

   /**
    * Liquid surface height in model pixels, where a more negative value sits higher after the
    * flip; unlisted vessels, such as both mugs, use -6.5.
    */
   private static float liquidY(GOTDrinkVessel vessel) {
      return switch (vessel) {
         case DRINKING_HORN, GOLD_DRINKING_HORN -> -5.2F;
         case GOLD_GOBLET, SILVER_GOBLET, COPPER_GOBLET, WOODEN_GOBLET, BRONZE_GOBLET, VALYRIAN_GOBLET -> -7.2F;
         case WINE_GLASS -> -8.0F;
         case SKULL_CUP -> -6.7F;
         default -> -6.5F;
      };
   }

   /**
    * Half-width of the liquid square in pixels; unlisted vessels use 2.25, the widest value.
    */
   private static float liquidRadius(GOTDrinkVessel vessel) {
      return switch (vessel) {
         case DRINKING_HORN, GOLD_DRINKING_HORN -> 1.55F;
         case GOLD_GOBLET, SILVER_GOBLET, COPPER_GOBLET, WOODEN_GOBLET, BRONZE_GOBLET, VALYRIAN_GOBLET -> 2.0F;
         case WINE_GLASS -> 1.45F;
         case SKULL_CUP -> 2.2F;
         default -> 2.25F;
      };
   }

   /**
    * The first matching substring wins, so order matters: an id with both milk and water gets the
    * milk colour, and wildfire is tested before wine. An id that matches nothing falls to the last
    * colour.
    */
   private static int liquidColor(ItemStack stack) {
      String id = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_();
      if (id.contains("milk")) {
         return 16052700;
      } else if (id.contains("water")) {
         return 4159204;
      } else if (!id.contains("wild_fire") && !id.contains("wildfire")) {
         if (!id.contains("wine") && !id.contains("grape")) {
            if (!id.contains("cider") && !id.contains("apple")) {
               if (id.contains("mead")) {
                  return 14198058;
               } else if (!id.contains("ale") && !id.contains("beer")) {
                  if (id.contains("coffee")) {
                     return 4859927;
                  } else if (id.contains("tea")) {
                     return 9065516;
                  } else {
                     return id.contains("juice") ? 13130546 : 11094578;
                  }
               } else {
                  return 11889188;
               }
            } else {
               return 14066234;
            }
         } else {
            return 8001586;
         }
      } else {
         return 6946629;
      }
   }

   /**
    * Maps each vessel to one of the five baked models: each horn and goblet family shares one
    * model, and every unlisted vessel, including the clay mug, uses the mug.
    */
   private LegacyVesselModel model(GOTDrinkVessel vessel) {
      LegacyVesselModel result;
      switch (vessel) {
         case DRINKING_HORN:
         case GOLD_DRINKING_HORN:
            result = this.horn;
            break;
         case GOLD_GOBLET:
         case SILVER_GOBLET:
         case COPPER_GOBLET:
         case WOODEN_GOBLET:
         case BRONZE_GOBLET:
         case VALYRIAN_GOBLET:
            result = this.goblet;
            break;
         case WINE_GLASS:
            result = this.wineGlass;
            break;
         case SKULL_CUP:
            result = this.skullCup;
            break;
         default:
            result = this.mug;
            break;
      }

      return result;
   }

   /**
    * Unlike the model, each listed vessel has its own texture; CLAY_MUG gives
    * got:textures/model/mug_clay.png, and unlisted vessels use mug.png.
    */
   private static ResourceLocation texture(GOTDrinkVessel vessel) {
      String name;
      switch (vessel) {
         case CLAY_MUG -> name = "mug_clay";
         case DRINKING_HORN -> name = "ale_horn";
         case GOLD_DRINKING_HORN -> name = "ale_horn_gold";
         case GOLD_GOBLET -> name = "goblet_gold";
         case SILVER_GOBLET -> name = "goblet_silver";
         case COPPER_GOBLET -> name = "goblet_copper";
         case WOODEN_GOBLET -> name = "goblet_wood";
         case BRONZE_GOBLET -> name = "goblet_bronze";
         case VALYRIAN_GOBLET -> name = "goblet_valyrian";
         case WINE_GLASS -> name = "wine_glass";
         case SKULL_CUP -> name = "skull_cup";
         default -> name = "mug";
      }

      return new ResourceLocation("got", "textures/model/" + name + ".png");
   }
}
