/*
 * Offers player-facing war controls plus the Pact lookups that the diplomacy code also uses. Pact
 * listings merge active canonical Pacts with player Pacts into PactRef values, and single lookups
 * try the canonical service first. Each player action first builds a PlayerAuthority, which needs
 * a nearby Command Table and admin rights in the caller's Pact. It then hands the work to
 * GOTWarService or GOTDebtService and broadcasts chosen successful results server-wide.
 * canPlayerDeclareWar is a check-only path that needs no Command Table, and formatDuration renders
 * tick counts as short hour and minute text.
 */
package got.conquest.diplomacy;

import got.GOTBlocks;
import got.conquest.GOTConquestSavedData;
import got.conquest.economy.GOTDebtService;
import got.conquest.pact.GOTCanonicalPactService;
import got.conquest.pact.GOTCanonicalPactState;
import got.conquest.war.GOTWarService;
import got.conquest.war.GOTWarState;
import got.pact.GOTPact;
import got.pact.GOTPactSavedData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class GOTWarControlService {
    private GOTWarControlService(){}

    /**
     * canonical marks entries from GOTCanonicalPactService; the diplomacy service reads it to
     * choose the automatic answer path.
     */
    public record PactRef(UUID id,String name,boolean canonical){}
    public record WarRef(PactRef first, PactRef second){}
    /**
     * Success and failure both come back as a value carrying a player-facing message rather than
     * as an exception.
     */
    public record Result(boolean success,String message){public static Result ok(String s){return new Result(true,s);} public static Result fail(String s){return new Result(false,s);} }

    /**
     * Inactive canonical Pacts are left out, while all player Pacts are included. Sorting is
     * case-insensitive by name, with the UUID string breaking ties so equal names keep a stable
     * order, and the returned list is an unmodifiable copy.
     */
    public static List<PactRef> pacts(MinecraftServer server){
        if(server==null)return List.of();
        ArrayList<PactRef> out=new ArrayList<>();
        for(GOTCanonicalPactState pact:GOTCanonicalPactService.all(server)) if(pact.active()) out.add(new PactRef(pact.id(),pact.name(),true));
        for(GOTPact pact:GOTPactSavedData.get(server).all()) out.add(new PactRef(pact.id(),pact.name(),false));
        out.sort(Comparator.comparing(PactRef::name,String.CASE_INSENSITIVE_ORDER).thenComparing(r->r.id().toString()));
        return List.copyOf(out);
    }

    /**
     * A canonical entry that exists but is inactive is skipped, and the lookup falls through to
     * player Pact data.
     */
    public static Optional<PactRef> pact(MinecraftServer server,UUID pactId){
        if(server==null||pactId==null)return Optional.empty();
        Optional<GOTCanonicalPactState> canonical=GOTCanonicalPactService.byId(server,pactId);
        if(canonical.isPresent()&&canonical.get().active())return Optional.of(new PactRef(pactId,canonical.get().name(),true));
        return GOTPactSavedData.get(server).pact(pactId).map(p->new PactRef(p.id(),p.name(),false));
    }

    /**
     * A war is dropped from the list if its attacker or defender no longer resolves through pact.
     * The rest are sorted by attacker name and then defender name.
     */
    public static List<WarRef> activeWars(MinecraftServer server){
        if(server==null)return List.of();
        ArrayList<WarRef> out=new ArrayList<>();
        for(GOTWarState war:GOTWarService.activeWars(server)){
            PactRef first=pact(server,war.attackerPactId()).orElse(null);
            PactRef second=pact(server,war.defenderPactId()).orElse(null);
            if(first!=null&&second!=null) out.add(new WarRef(first,second));
        }
        out.sort(Comparator.comparing((WarRef r)->r.first().name(),String.CASE_INSENSITIVE_ORDER).thenComparing(r->r.second().name(),String.CASE_INSENSITIVE_ORDER));
        return List.copyOf(out);
    }

    /**
     * Only authority and self-targeting are checked here; every other war rule is left to
     * GOTWarService.declare, and only a successful declaration is broadcast.
     */
    public static Result declareWar(ServerPlayer player,UUID targetPactId,got.conquest.war.GOTWarGoal goal,String targetWaypoint,long reparationsDemand){
        PlayerAuthority authority=authority(player);
        if(!authority.valid())return Result.fail(authority.error());
        if(targetPactId==null||authority.pact().id().equals(targetPactId))return Result.fail("A Pact cannot declare war on itself.");
        Result result=GOTWarService.declare(player.f_8924_,authority.pact().id(),targetPactId,goal,targetWaypoint,reparationsDemand);
        if(result.success())broadcast(player.f_8924_,result.message());
        return result;
    }

    /**
     * Defaults to a HUMILIATION goal with no target waypoint and a zero reparations demand.
     */
    public static Result declareWar(ServerPlayer player,UUID targetPactId){
        return declareWar(player,targetPactId,got.conquest.war.GOTWarGoal.HUMILIATION,null,0L);
    }

    /**
     * Server-side path with no player, no authority check and no broadcast, for callers that have
     * already chosen the aggressor.
     */
    public static Result declareWar(MinecraftServer server,UUID aggressorPactId,UUID targetPactId){
        return GOTWarService.declare(server,aggressorPactId,targetPactId,got.conquest.war.GOTWarGoal.HUMILIATION,null,0L);
    }

    /**
     * The five war actions all go through warAction. forgiveDebt runs its own authority and
     * self-target checks, then passes the amount to GOTDebtService.forgive unchanged.
     */
    public static Result surrender(ServerPlayer player,UUID warId){return warAction(player,warId,Action.SURRENDER);}    public static Result enforceDemands(ServerPlayer player,UUID warId){return warAction(player,warId,Action.ENFORCE);}    public static Result offerWhitePeace(ServerPlayer player,UUID warId){return warAction(player,warId,Action.OFFER_WHITE_PEACE);}    public static Result acceptWhitePeace(ServerPlayer player,UUID warId){return warAction(player,warId,Action.ACCEPT_WHITE_PEACE);}    public static Result withdrawWhitePeace(ServerPlayer player,UUID warId){return warAction(player,warId,Action.WITHDRAW_WHITE_PEACE);}    public static Result forgiveDebt(ServerPlayer player,UUID debtorPactId,long amount){PlayerAuthority authority=authority(player);if(!authority.valid())return Result.fail(authority.error());if(debtorPactId==null||authority.pact().id().equals(debtorPactId))return Result.fail("Invalid debtor Pact.");return GOTDebtService.forgive(player.f_8924_,authority.pact().id(),debtorPactId,amount);}

    private enum Action { SURRENDER, ENFORCE, OFFER_WHITE_PEACE, ACCEPT_WHITE_PEACE, WITHDRAW_WHITE_PEACE }
    private static Result warAction(ServerPlayer player,UUID warId,Action action){
        PlayerAuthority authority=authority(player);
        if(!authority.valid())return Result.fail(authority.error());
        GOTWarState war=GOTWarService.war(player.f_8924_,warId).orElse(null);
        // The war must exist, be active and involve the caller's Pact before anything is
        // dispatched, so GOTWarService only sees wars the actor takes part in.
        if(war==null||!war.active()||!war.involves(authority.pact().id()))return Result.fail("That war is no longer active or does not involve your Pact.");
        Result result=switch(action){case SURRENDER->GOTWarService.surrender(player.f_8924_,warId,authority.pact().id());case ENFORCE->GOTWarService.enforceDemands(player.f_8924_,warId,authority.pact().id());case OFFER_WHITE_PEACE->GOTWarService.offerWhitePeace(player.f_8924_,warId,authority.pact().id());case ACCEPT_WHITE_PEACE->GOTWarService.acceptWhitePeace(player.f_8924_,warId,authority.pact().id());case WITHDRAW_WHITE_PEACE->GOTWarService.withdrawWhitePeace(player.f_8924_,warId,authority.pact().id());};
        // Only successful surrender, enforced demands and accepted white peace are broadcast;
        // offering or withdrawing white peace stays quiet. The message is prefixed with the
        // actor's Pact name, or "A Pact" when it cannot be resolved.
        if(result.success()&&(action==Action.SURRENDER||action==Action.ENFORCE||action==Action.ACCEPT_WHITE_PEACE))broadcast(player.f_8924_,pact(player.f_8924_,authority.pact().id()).map(PactRef::name).orElse("A Pact")+": "+result.message());
        return result;
    }

    public static boolean canPlayerDeclareWar(ServerPlayer player,UUID targetPactId){return canPlayerDeclareWar(player,targetPactId,got.conquest.war.GOTWarGoal.HUMILIATION);}
    /**
     * Unlike the action methods, this check does not require a Command Table. It fails for a
     * non-admin caller, a self-target, an unknown target, an active war between the two, an AT_WAR
     * relation or a truce still running, and a missing relation counts as neither war nor truce.
     * For TREASURY_WAR, the target must also have defaulted debt toward the actor and must not
     * already be defending a treasury war.
     */
    public static boolean canPlayerDeclareWar(ServerPlayer player,UUID targetPactId,got.conquest.war.GOTWarGoal goal){
        if(player==null||targetPactId==null)return false;
        GOTPact actor=GOTPactSavedData.get(player.f_8924_).pactFor(player.m_20148_()).orElse(null);
        if(actor==null||!actor.isAdmin(player.m_20148_())||actor.id().equals(targetPactId)||pact(player.f_8924_,targetPactId).isEmpty())return false;
        GOTDiplomaticRelationState relation=GOTConquestSavedData.get(player.f_8924_).diplomaticRelation(actor.id(),targetPactId).orElse(null);
        long now=player.f_8924_.m_129783_().m_46467_();
        // A truce ending exactly now already allows war: with truceUntilGameTime 1000 and now
        // 1000, the check passes.
        boolean base=GOTWarService.activeWarBetween(player.f_8924_,actor.id(),targetPactId).isEmpty()&&(relation==null||relation.status()!=GOTDiplomaticStatus.AT_WAR)&&(relation==null||relation.truceUntilGameTime()<=now);
        if(!base)return false;
        if(goal==got.conquest.war.GOTWarGoal.TREASURY_WAR)return GOTDebtService.hasDefaultedDebt(player.f_8924_,targetPactId,actor.id())&&!GOTDebtService.alreadyDefendingTreasuryWar(player.f_8924_,targetPactId);
        return true;
    }

    /**
     * The rules run in a fixed order, so the first one that fails sets the message: player,
     * Command Table, membership, then admin rights.
     */
    private static PlayerAuthority authority(ServerPlayer player){
        if(player==null)return new PlayerAuthority(null,"Invalid player.");
        if(!hasNearbyCommandTable(player))return new PlayerAuthority(null,"Political war actions must be issued from a Command Table.");
        GOTPact pact=GOTPactSavedData.get(player.f_8924_).pactFor(player.m_20148_()).orElse(null);
        if(pact==null)return new PlayerAuthority(null,"You must belong to a Pact.");
        if(!pact.isAdmin(player.m_20148_()))return new PlayerAuthority(null,"Only the Pact owner/admins may control war diplomacy.");
        return new PlayerAuthority(pact,"");
    }
    private record PlayerAuthority(GOTPact pact,String error){boolean valid(){return pact!=null;}}
    /**
     * Scans the same 17 by 9 by 17 box around the player as the diplomacy service and returns at
     * the first COMMAND_TABLE match.
     */
    private static boolean hasNearbyCommandTable(ServerPlayer player){BlockPos center=player.m_20183_();for(int y=-4;y<=4;y++)for(int x=-8;x<=8;x++)for(int z=-8;z<=8;z++)if(player.m_9236_().m_8055_(center.m_7918_(x,y,z)).m_60713_(GOTBlocks.COMMAND_TABLE.get()))return true;return false;}
    private static void broadcast(MinecraftServer server,String message){Component component=Component.m_237113_("[Conquest] "+message);for(ServerPlayer player:server.m_6846_().m_11314_())player.m_213846_(component);}

    /**
     * Negative ticks count as zero, 20 ticks make one second, and anything under a minute still
     * shows as 1m. For example, 90000 ticks is 4500 seconds and shows as 1h 15m, while 600 ticks
     * is 30 seconds and shows as 1m.
     */
    public static String formatDuration(long ticks){long seconds=Math.max(0L,ticks)/20L;long hours=seconds/3600L;long minutes=(seconds%3600L)/60L;return hours>0L?hours+"h "+minutes+"m":Math.max(1L,minutes)+"m";}
}
