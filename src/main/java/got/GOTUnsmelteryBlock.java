/*
 * Turns a held tool or piece of armor into some of its repair material. On use, the block finds a
 * material by testing a fixed candidate list against the item's repair ingredient, and picks a
 * unit count by item type. On the server it scales the units by the remaining durability and by
 * 0.75, consumes the item and hands over the material. It then lights the block and schedules a
 * tick 40 ticks later that unlights it. The block model is invisible and a block entity is
 * attached.
 */
package got;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public class GOTUnsmelteryBlock extends Block implements EntityBlock {
	public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
	public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

	public GOTUnsmelteryBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(LIT, Boolean.FALSE));
	}

	public BlockState m_5573_(BlockPlaceContext context) {
		// The block faces the opposite of the player's horizontal direction, so its front points
		// toward the placer.
		return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
	}

	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		ItemStack input = player.m_21120_(hand);
		ItemStack material = findRepairMaterial(input);
		int units = resourceUnits(input);
		// An item is rejected when no candidate matches its repair ingredient or its type gives
		// zero units, for example a tiered item that is not a pickaxe, axe, sword, hoe or shovel.
		if (material.m_41619_() || units <= 0) {
			if (!level.f_46443_) {
				player.m_5661_(Component.m_237115_("message.got.unsmeltery_invalid"), true);
			}
			// The same sided result is returned on both sides, so rejection still counts as a
			// handled interaction.
			return InteractionResult.m_19078_(level.f_46443_);
		}

		if (!level.f_46443_) {
			// This is the fraction of durability left, and items that cannot be damaged count as
			// 1.
			float remaining = input.m_41763_() ? 1.0F - (float) input.m_41773_() / input.m_41776_() : 1.0F;
			// For example, a chestplate (8 units) with 250 max damage and 100 damage gives 8 × 0.6
			// × 0.75 = 3.6, which floors to 3. A nearly broken item that floors to 0 still yields
			// 1.
			int recovered = Math.max(1, (int) Math.floor(units * remaining * 0.75F));
			ItemStack output = material.m_255036_(recovered);
			input.m_41774_(1);
			// Anything the inventory cannot take is dropped at the block.
			if (!player.m_150109_().m_36054_(output)) {
				m_49840_(level, pos, output);
			}
			// Flag 3 updates neighbours and sends the change to clients; the tick scheduled next
			// is what clears LIT.
			level.m_7731_(pos, state.m_61124_(LIT, true), 3);
			level.m_186460_(pos, this, 40);
		}
		return InteractionResult.m_19078_(level.f_46443_);
	}

	private static ItemStack findRepairMaterial(ItemStack input) {
		Ingredient ingredient;
		// Tiered tools take the repair ingredient from their tier, and armor takes it from its
		// material; any other item yields no material.
		if (input.m_41720_() instanceof TieredItem tiered) {
			ingredient = tiered.m_43314_().m_6282_();
		} else if (input.m_41720_() instanceof ArmorItem armor) {
			ingredient = armor.m_40401_().m_6230_();
		} else {
			return ItemStack.f_41583_;
		}

		// The candidates are tested in this order and the first match wins, so an ingredient
		// matching several items always yields the earliest one in the list.
		List<Item> candidates = List.of(
				GOTItems.VALYRIAN_STEEL_INGOT.get(),
				GOTItems.ALLOY_STEEL_INGOT.get(),
				GOTItems.BRONZE_INGOT.get(),
				GOTItems.SILVER_INGOT.get(),
				GOTItems.TIN_INGOT.get(),
				GOTItems.OBSIDIAN_SHARD.get(),
				Items.f_42418_,
				Items.f_42415_,
				Items.f_42417_,
				Items.f_42416_,
				Items.f_151052_,
				Items.f_42484_,
				Items.f_42594_,
				Items.f_42647_,
				Items.f_42401_,
				Items.f_42454_
		);
		for (Item candidate : candidates) {
			ItemStack stack = new ItemStack(candidate);
			if (ingredient.test(stack)) {
				return stack;
			}
		}
		return ItemStack.f_41583_;
	}

	private static int resourceUnits(ItemStack stack) {
		if (stack.m_41720_() instanceof ArmorItem armor) {
			// The switch covers all four armor slots, so every armor piece gets a positive count.
			return switch (armor.m_266204_()) {
				case HELMET -> 5;
				case CHESTPLATE -> 8;
				case LEGGINGS -> 7;
				case BOOTS -> 4;
			};
		}
		if (stack.m_41720_() instanceof PickaxeItem || stack.m_41720_() instanceof AxeItem) {
			return 3;
		}
		if (stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof HoeItem) {
			return 2;
		}
		if (stack.m_41720_() instanceof ShovelItem) {
			return 1;
		}
		// Zero tells the caller to reject the item.
		return 0;
	}

	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// The tick resets LIT only if it is still on, so a state that is already unlit is not
		// rewritten.
		if (state.m_61143_(LIT)) {
			level.m_7731_(pos, state.m_61124_(LIT, false), 3);
		}
	}

	@Nullable
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new GOTLegacyDecorBlockEntity(pos, state);
	}

	public RenderShape m_7514_(BlockState state) {
		// Nothing is drawn through the block model path, so anything seen in the world has to come
		// from the attached block entity.
		return RenderShape.INVISIBLE;
	}

	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(FACING, LIT);
	}
}
