package got.npc.hiring.squadron;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import got.npc.hiring.GOTHiredData;
import got.npc.hiring.GOTHiredOrder;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

/** A squadron item's name and the hired units grouped on it (UUID and name, so a client can list them). */
public final class GOTSquadronService {
    private static final String SQUADRON = "Squadron";
    private static final String MEMBERS = "SquadronMembers";

    private GOTSquadronService() {
    }

    public record Member(UUID id, String name) {
    }

    public static String getItemSquadron(ItemStack stack) {
        return stack.m_41783_() == null ? "" : stack.m_41783_().m_128461_(SQUADRON);
    }

    public static void setItemSquadron(ItemStack stack, String name) {
        stack.m_41784_().m_128359_(SQUADRON, name.strip());
    }

    public static List<Member> members(ItemStack stack) {
        List<Member> members = new ArrayList<>();
        if (stack.m_41783_() != null) {
            ListTag list = stack.m_41783_().m_128437_(MEMBERS, 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag member = list.m_128728_(i);
                members.add(new Member(member.m_128342_("Id"), member.m_128461_("Name")));
            }
        }
        return members;
    }

    /** Adds the unit to the item's squadron, or takes it off if it is already on; true when added. */
    public static boolean toggleMember(ItemStack stack, Entity unit) {
        ListTag list = stack.m_41784_().m_128437_(MEMBERS, 10);
        for (int i = 0; i < list.size(); i++) {
            if (unit.m_20148_().equals(list.m_128728_(i).m_128342_("Id"))) {
                list.remove(i);
                stack.m_41784_().m_128365_(MEMBERS, list);
                return false;
            }
        }
        CompoundTag member = new CompoundTag();
        member.m_128362_("Id", unit.m_20148_());
        member.m_128359_("Name", unit.m_5446_().getString());
        list.add(member);
        stack.m_41784_().m_128365_(MEMBERS, list);
        return true;
    }

    /** Gives the order to every unit on the squadron that the player owns and that is in the player's level; returns how many. */
    public static int command(ServerPlayer player, ItemStack stack, GOTHiredOrder order) {
        int count = 0;
        for (Member member : members(stack)) {
            Entity unit = player.m_284548_().m_8791_(member.id());
            if (unit != null && GOTHiredData.isOwner(unit, player.m_20148_())) {
                GOTHiredData.setOrder(unit, order);
                count++;
            }
        }
        return count;
    }
}
