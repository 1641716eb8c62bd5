/*
 * Builds and registers the chat commands for pacts, covering membership, settings, treasury,
 * workforce, military, armies, routes and the resource stockpile. Each executed command resolves
 * the calling player from the command source and hands the parsed arguments to a service
 * (GOTPactService, GOTPactEconomyService, GOTPactStockpileService, GOTPactMilitaryService,
 * GOTPactArmyService or GOTMilitaryRouteService). It then turns the result into chat text and
 * returns 1 on success or 0 on failure. Read-only views first look up the caller's pact and stop
 * with "You are not in a Pact." when there is none. Other handlers pass the player straight to a
 * service and print that service's error text. No state is held here; all data lives behind the
 * services, keyed by the server and the pact id.
 */
package got.pact;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import got.common.world.map.GOTWaypoint;
import got.conquest.economy.GOTPactEconomyService;
import got.conquest.economy.GOTPactStockpileService;
import got.conquest.economy.GOTPactTreasuryState;
import got.conquest.economy.GOTPactWorkforceState;
import got.conquest.economy.GOTResourceFamily;
import got.conquest.economy.GOTWorkerProfession;
import got.conquest.military.GOTMilitaryRouteService;
import got.conquest.military.GOTMilitaryUnitTemplate;
import got.conquest.military.GOTPactArmyService;
import got.conquest.military.GOTPactArmyState;
import got.conquest.military.GOTPactMilitaryService;
import got.conquest.military.GOTPactMilitaryState;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "got")
public final class GOTPactCommands {

    /**
     * Private so the class stays a holder of static command handlers.
     */
    private GOTPactCommands() {}

    /**
     * Forwards the event's dispatcher to the overload that builds the tree, so the tree can also
     * be registered against any dispatcher directly.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * Registers two roots: "pact", with every subcommand, and "p", a short form of "pact msg".
     * Handlers that return 0 signal failure to Brigadier and 1 signal success.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // Literal and argument nodes nest with then(). Under "treasury deposit", the literal "all"
        // sits beside the integer argument, so "deposit all" reaches treasuryDepositAll and
        // "deposit 5" reaches treasuryDeposit. The integer argument has a minimum of 1, so zero or
        // negative deposits fail to parse before any handler runs. The army and send counts are
        // capped at 125000, the same ceiling militaryInfo prints for total personnel. Training
        // counts are capped at 1000, and stockpile amounts at 1000000. Arguments built with
        // StringArgumentType.string() accept quoted text, so an item id containing a colon has to
        // be quoted.
        d.register(Commands.m_82127_("pact")
            .then(Commands.m_82127_("create").then(Commands.m_82129_("name", StringArgumentType.greedyString())
                .executes(c -> run(c.getSource(), GOTPactService.create(c.getSource().m_81375_(), StringArgumentType.getString(c, "name"))))))
            .then(Commands.m_82127_("invite").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(c -> run(c.getSource(), GOTPactService.invite(c.getSource().m_81375_(), EntityArgument.m_91474_(c, "player"))))))
            .then(Commands.m_82127_("accept").executes(c -> run(c.getSource(), GOTPactService.accept(c.getSource().m_81375_()))))
            .then(Commands.m_82127_("decline").executes(c -> run(c.getSource(), GOTPactService.decline(c.getSource().m_81375_()))))
            .then(Commands.m_82127_("leave").executes(c -> run(c.getSource(), GOTPactService.leave(c.getSource().m_81375_()))))
            .then(Commands.m_82127_("disband").executes(c -> run(c.getSource(), GOTPactService.disband(c.getSource().m_81375_()))))
            .then(Commands.m_82127_("rename").then(Commands.m_82129_("name", StringArgumentType.greedyString())
                .executes(c -> run(c.getSource(), GOTPactService.rename(c.getSource().m_81375_(), StringArgumentType.getString(c, "name"))))))
            .then(Commands.m_82127_("admin").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .then(Commands.m_82129_("value", BoolArgumentType.bool())
                    .executes(c -> run(c.getSource(), GOTPactService.setAdmin(c.getSource().m_81375_(), EntityArgument.m_91474_(c, "player").m_20148_(), BoolArgumentType.getBool(c, "value")))))))
            .then(Commands.m_82127_("transfer").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(c -> run(c.getSource(), GOTPactService.transfer(c.getSource().m_81375_(), EntityArgument.m_91474_(c, "player").m_20148_())))))
            .then(Commands.m_82127_("kick").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(c -> run(c.getSource(), GOTPactService.kick(c.getSource().m_81375_(), EntityArgument.m_91474_(c, "player").m_20148_())))))
            .then(Commands.m_82127_("pvp").executes(c -> run(c.getSource(), GOTPactService.togglePvp(c.getSource().m_81375_()))))
            .then(Commands.m_82127_("hiredff").executes(c -> run(c.getSource(), GOTPactService.toggleHiredFriendlyFire(c.getSource().m_81375_()))))
            .then(Commands.m_82127_("showmap").executes(c -> run(c.getSource(), GOTPactService.toggleMap(c.getSource().m_81375_()))))
            .then(Commands.m_82127_("sharemap").then(Commands.m_82129_("value", BoolArgumentType.bool())
                .executes(c -> run(c.getSource(), GOTPactService.setMapSharing(c.getSource().m_81375_(), BoolArgumentType.getBool(c, "value"))))))
            .then(Commands.m_82127_("info").executes(c -> info(c.getSource())))
            .then(Commands.m_82127_("treasury")
                .executes(c -> treasuryInfo(c.getSource()))
                .then(Commands.m_82127_("deposit").then(Commands.m_82129_("value", IntegerArgumentType.integer(1))
                    .executes(c -> treasuryDeposit(c.getSource(), IntegerArgumentType.getInteger(c, "value"))))
                    .then(Commands.m_82127_("all").executes(c -> treasuryDepositAll(c.getSource())))))
            .then(Commands.m_82127_("workers").executes(c -> workersInfo(c.getSource())))
.then(Commands.m_82127_("military")
                .executes(c -> militaryInfo(c.getSource()))
                .then(Commands.m_82127_("roster").executes(c -> militaryRoster(c.getSource())))
                .then(Commands.m_82127_("cadres").executes(c -> militaryCadres(c.getSource())))
                .then(Commands.m_82127_("queue").executes(c -> militaryQueue(c.getSource())))
                .then(Commands.m_82127_("locations").executes(c -> militaryLocations(c.getSource())))
                .then(Commands.m_82127_("movements").executes(c -> militaryMovements(c.getSource())))
                .then(Commands.m_82127_("armies").executes(c -> militaryArmies(c.getSource())))
                .then(Commands.m_82127_("army")
                    .then(Commands.m_82127_("muster").then(Commands.m_82129_("waypoint", StringArgumentType.word()).suggests((ctx, b) -> SharedSuggestionProvider.m_82981_(Arrays.stream(GOTWaypoint.values()).map(GOTWaypoint::name), b))
                        .then(Commands.m_82129_("role", StringArgumentType.string()).then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 125000))
                            .executes(c -> militaryArmyMuster(c.getSource(), StringArgumentType.getString(c, "waypoint"), StringArgumentType.getString(c, "role"), IntegerArgumentType.getInteger(c, "count")))))))
                    .then(Commands.m_82127_("reinforce").then(Commands.m_82129_("army", StringArgumentType.word())
                        .then(Commands.m_82129_("role", StringArgumentType.string()).then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 125000))
                            .executes(c -> militaryArmyReinforce(c.getSource(), StringArgumentType.getString(c, "army"), StringArgumentType.getString(c, "role"), IntegerArgumentType.getInteger(c, "count")))))))
                    .then(Commands.m_82127_("split").then(Commands.m_82129_("army", StringArgumentType.word())
                        .then(Commands.m_82129_("role", StringArgumentType.string()).then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 125000))
                            .executes(c -> militaryArmySplit(c.getSource(), StringArgumentType.getString(c, "army"), StringArgumentType.getString(c, "role"), IntegerArgumentType.getInteger(c, "count")))))))
                    .then(Commands.m_82127_("merge").then(Commands.m_82129_("target", StringArgumentType.word())
                        .then(Commands.m_82129_("source", StringArgumentType.word())
                            .executes(c -> militaryArmyMerge(c.getSource(), StringArgumentType.getString(c, "target"), StringArgumentType.getString(c, "source"))))))
                    .then(Commands.m_82127_("disband").then(Commands.m_82129_("army", StringArgumentType.word())
                        .executes(c -> militaryArmyDisband(c.getSource(), StringArgumentType.getString(c, "army")))))
                    .then(Commands.m_82127_("move").then(Commands.m_82129_("army", StringArgumentType.word())
                        .then(Commands.m_82129_("destination", StringArgumentType.word()).suggests((ctx, b) -> SharedSuggestionProvider.m_82981_(Arrays.stream(GOTWaypoint.values()).map(GOTWaypoint::name), b))
                            .executes(c -> militaryArmyMove(c.getSource(), StringArgumentType.getString(c, "army"), StringArgumentType.getString(c, "destination")))))))
                .then(Commands.m_82127_("route").then(Commands.m_82129_("origin", StringArgumentType.word()).suggests((ctx, b) -> SharedSuggestionProvider.m_82981_(Arrays.stream(GOTWaypoint.values()).map(GOTWaypoint::name), b))
                    .then(Commands.m_82129_("destination", StringArgumentType.word()).suggests((ctx, b) -> SharedSuggestionProvider.m_82981_(Arrays.stream(GOTWaypoint.values()).map(GOTWaypoint::name), b))
                        .executes(c -> militaryRoute(c.getSource(), StringArgumentType.getString(c, "origin"), StringArgumentType.getString(c, "destination"))))))
                .then(Commands.m_82127_("send").then(Commands.m_82129_("origin", StringArgumentType.word()).suggests((ctx, b) -> SharedSuggestionProvider.m_82981_(Arrays.stream(GOTWaypoint.values()).map(GOTWaypoint::name), b))
                    .then(Commands.m_82129_("destination", StringArgumentType.word()).suggests((ctx, b) -> SharedSuggestionProvider.m_82981_(Arrays.stream(GOTWaypoint.values()).map(GOTWaypoint::name), b))
                        .then(Commands.m_82129_("role", StringArgumentType.string()).suggests((ctx, b) -> {
                            // Role suggestions for "military send" come from the caller's pact.
                            // Without a pact no suggestions are offered, and with one the
                            // suggestions are the distinct role ids of every template in its
                            // training knowledge. Each suggestion request goes through
                            // militaryOrCreate.
                            net.minecraft.server.level.ServerPlayer player = ctx.getSource().m_81375_();
                            GOTPact pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_()).orElse(null);
                            GOTPactMilitaryState state = pact == null ? null : GOTPactMilitaryService.militaryOrCreate(player.f_8924_, pact.id());
                            return SharedSuggestionProvider.m_82981_(state == null ? java.util.stream.Stream.empty() : state.trainingKnowledge().stream().map(k -> k.template().roleId()).distinct(), b);
                        }).then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 125000))
                            .executes(c -> militarySend(c.getSource(), StringArgumentType.getString(c, "origin"), StringArgumentType.getString(c, "destination"), StringArgumentType.getString(c, "role"), IntegerArgumentType.getInteger(c, "count"))))))))
                .then(Commands.m_82127_("train").then(Commands.m_82129_("role", StringArgumentType.string()).suggests((ctx, b) -> {
                    // Role suggestions for "military train" are the unlocked role ids the military
                    // service reports for the pact, or none when the caller has no pact. Only the
                    // suggestion list is filtered here; queueTraining still decides whether a
                    // typed role is accepted.
                    net.minecraft.server.level.ServerPlayer player = ctx.getSource().m_81375_();
                    GOTPact pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_()).orElse(null);
                    return SharedSuggestionProvider.m_82981_(pact == null ? java.util.stream.Stream.empty() : GOTPactMilitaryService.unlockedRoleIds(player.f_8924_, pact.id()).stream(), b);
                }).then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 1000))
                    .executes(c -> militaryTrain(c.getSource(), StringArgumentType.getString(c, "role"), IntegerArgumentType.getInteger(c, "count"))))))
                .then(Commands.m_82127_("cancel").then(Commands.m_82129_("order", StringArgumentType.word())
                    .executes(c -> militaryCancel(c.getSource(), StringArgumentType.getString(c, "order"))))))
            .then(Commands.m_82127_("stockpile")
                .executes(c -> stockpileInfo(c.getSource()))
                .then(Commands.m_82127_("family").then(Commands.m_82129_("family", StringArgumentType.word())
                    .executes(c -> stockpileFamily(c.getSource(), StringArgumentType.getString(c, "family")))))
                .then(Commands.m_82127_("deposit").then(Commands.m_82127_("all").executes(c -> stockpileDepositAll(c.getSource())))
                    .then(Commands.m_82129_("item", StringArgumentType.string()).then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 1000000))
                        .executes(c -> stockpileDeposit(c.getSource(), StringArgumentType.getString(c, "item"), IntegerArgumentType.getInteger(c, "amount"))))))
                .then(Commands.m_82127_("withdraw").then(Commands.m_82129_("item", StringArgumentType.string()).then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 1000000))
                    .executes(c -> stockpileWithdraw(c.getSource(), StringArgumentType.getString(c, "item"), IntegerArgumentType.getInteger(c, "amount"))))))
           )
            .then(Commands.m_82127_("msg").then(Commands.m_82129_("message", StringArgumentType.greedyString())
                .executes(c -> {
                    // The greedy string takes the rest of the line as one plain-text component.
                    // The command always returns 1 because GOTPactService.message reports no
                    // result here.
                    GOTPactService.message(c.getSource().m_81375_(), Component.m_237113_(StringArgumentType.getString(c, "message")));
                    return 1;
                })))
        );
        // The "p" root repeats the "pact msg" handler exactly, so a change to one should be made
        // to both.
        d.register(Commands.m_82127_("p").then(Commands.m_82129_("message", StringArgumentType.greedyString())
            .executes(c -> {
                GOTPactService.message(c.getSource().m_81375_(), Component.m_237113_(StringArgumentType.getString(c, "message")));
                return 1;
            })));
    }

    /**
     * Shared reply for membership and settings commands. A failed Result passes its error text to
     * the source and returns 0. A successful one always shows the same generic "Pact updated."
     * line, whatever the action was.
     */
    private static int run(CommandSourceStack source, GOTPactService.Result result) {
        if (!result.success()) {
            source.m_81352_(Component.m_237113_(result.error()));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Pact updated."), false);
        return 1;
    }

    /**
     * Prints a one-line summary with the pact name, member count, treasury balance, soldier total
     * and the three protection or map flags.
     */
    private static int info(CommandSourceStack source) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPact pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_()).orElse(null);
        if (pact == null) {
            source.m_81352_(Component.m_237113_("You are not in a Pact."));
            return 0;
        }
        // The balance is read once into a local so the message supplier captures a fixed value.
        long treasury = GOTPactEconomyService.balance(player.f_8924_, pact.id());
        // The military state is fetched or created for the pact before totalPersonnel is read for
        // the summary.
        GOTPactMilitaryService.militaryOrCreate(player.f_8924_, pact.id());
        source.m_288197_(() -> Component.m_237113_(pact.name() + " | " + pact.size() + " members | Treasury: " + treasury
            + " | Soldiers: " + GOTPactArmyService.totalPersonnel(player.f_8924_, pact.id())
            + " | PvP protection: " + pact.preventPvp() + " | Hired FF protection: " + pact.preventHiredFriendlyFire()
            + " | Map: " + pact.showMapLocations()), false);
        return 1;
    }


    /**
     * Prints the treasury balance, total player deposits and total spent, or zeros when the pact
     * has no treasury state yet.
     */
    private static int treasuryInfo(CommandSourceStack source) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPact pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_()).orElse(null);
        if (pact == null) {
            source.m_81352_(Component.m_237113_("You are not in a Pact."));
            return 0;
        }
        GOTPactTreasuryState treasury = GOTPactEconomyService.treasury(player.f_8924_, pact.id()).orElse(null);
        // Each figure defaults to 0 when the Optional treasury is empty. The locals are final so
        // the lambda below can capture them.
        final long balance = treasury == null ? 0L : treasury.balance();
        final long deposits = treasury == null ? 0L : treasury.totalPlayerDeposits();
        final long spent = treasury == null ? 0L : treasury.totalSpent();
        source.m_288197_(() -> Component.m_237113_("[Pact Treasury] " + pact.name()
            + " balance=" + balance + " playerDeposits=" + deposits + " spent=" + spent), false);
        return 1;
    }

    /**
     * Deposits a fixed coin value. The service finds the pact from the player, so a caller without
     * a pact gets the service's error text instead of the generic pact message.
     */
    private static int treasuryDeposit(CommandSourceStack source, int value) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPactEconomyService.TransactionResult result = GOTPactEconomyService.deposit(player, value);
        if (!result.success()) {
            source.m_81352_(Component.m_237113_(result.error()));
            return 0;
        }
        // The amount shown is result.transferred() as reported by the service, not the requested
        // value, and the new balance comes from the same result.
        source.m_288197_(() -> Component.m_237113_("Deposited " + result.transferred() + " coin value into your Pact treasury. New balance: " + result.treasuryBalance() + "."), false);
        return 1;
    }

    /**
     * Same flow as treasuryDeposit, but the service chooses the amount. The reply reports whatever
     * total it moved.
     */
    private static int treasuryDepositAll(CommandSourceStack source) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPactEconomyService.TransactionResult result = GOTPactEconomyService.depositAll(player);
        if (!result.success()) {
            source.m_81352_(Component.m_237113_(result.error()));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Deposited all " + result.transferred() + " coin value into your Pact treasury. New balance: " + result.treasuryBalance() + "."), false);
        return 1;
    }

    /**
     * Shows pact workforce totals by profession, followed by one line per production group.
     */
    private static int workersInfo(CommandSourceStack source) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPact pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_()).orElse(null);
        if (pact == null) {
            source.m_81352_(Component.m_237113_("You are not in a Pact."));
            return 0;
        }
        // The workforce is read from the conquest saved data for the pact, using the current game
        // time of the overworld from the player's server. If the player's server reference is
        // null, no workforce is fetched.
        GOTPactWorkforceState workforce = player.f_8924_ == null ? null : got.conquest.GOTConquestSavedData.get(player.f_8924_)
            .workforce(pact.id(), player.f_8924_.m_129783_().m_46467_());
        // A missing workforce ends the command with 0 and, unlike the other checks, sends no text
        // to the player.
        if (workforce == null) {
            return 0;
        }
        // Four professions are listed by name, FARMER, LUMBERJACK, MINER and LIVESTOCK, next to
        // the overall and hired-NPC totals. A profession added to GOTWorkerProfession will not
        // show here unless it is added to this line.
        source.m_288197_(() -> Component.m_237113_("[Pact Workforce] " + pact.name()
            + " total=" + workforce.totalWorkers()
            + " hiredNPCs=" + workforce.hiredWorkerCount()
            + " farmers=" + workforce.totalWorkers(GOTWorkerProfession.FARMER)
            + " lumberjacks=" + workforce.totalWorkers(GOTWorkerProfession.LUMBERJACK)
            + " miners=" + workforce.totalWorkers(GOTWorkerProfession.MINER)
            + " livestock=" + workforce.totalWorkers(GOTWorkerProfession.LIVESTOCK)
            + " lastProduction=" + workforce.lastProductionGameTime()), false);
        // Each production group gets its own line with profession, region and worker count, in the
        // order productionGroups() returns them.
        for (GOTPactWorkforceState.ProductionGroup group : workforce.productionGroups()) {
            source.m_288197_(() -> Component.m_237113_(" - " + group.profession().name()
                + " [" + group.region() + "] x" + group.workers()), false);
        }
        return 1;
    }

    /**
     * Prints the military summary: total personnel against the 125000 ceiling, hired, available
     * and waiting counts, army figures, unlocked trainings and training order statistics.
     */
    private static int militaryInfo(CommandSourceStack source) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPact pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_()).orElse(null);
        if (pact == null) {
            source.m_81352_(Component.m_237113_("You are not in a Pact."));
            return 0;
        }
        GOTPactMilitaryState state = GOTPactMilitaryService.militaryOrCreate(player.f_8924_, pact.id());
        // Counts only knowledge entries whose unlocked flag is set. For example, three known
        // templates with two unlocked give "training unlocks=2".
        long unlocked = state.trainingKnowledge().stream().filter(GOTPactMilitaryState.TrainingKnowledge::unlocked).count();
        // The army state is fetched through armiesOrCreate twice, once for armyCount and once for
        // totalTroops, while the string is built.
        source.m_288197_(() -> Component.m_237113_("[Pact Military] " + pact.name()
            + " | personnel=" + GOTPactArmyService.totalPersonnel(player.f_8924_, pact.id()) + "/125000"
            + " | personally hired=" + state.hiredSoldierCount()
            + " | mustering/available=" + state.availableTroopCount()
            + " | waiting reinforcements=" + state.waitingReinforcementCount()
            + " | armies=" + GOTPactArmyService.armiesOrCreate(player.f_8924_, pact.id()).armyCount()
            + " | army troops=" + GOTPactArmyService.armiesOrCreate(player.f_8924_, pact.id()).totalTroops()
            + " | training unlocks=" + unlocked
            + " | active orders=" + state.activeTrainingOrders()
            + " | total trained=" + state.totalTrained()), false);
        return 1;
    }

    /**
     * Lists three groups in order: personally hired soldiers grouped by template, pact-trained
     * available troops, and reinforcements waiting at each training site.
     */
    private static int militaryRoster(CommandSourceStack source) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPact pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_()).orElse(null);
        if (pact == null) {
            source.m_81352_(Component.m_237113_("You are not in a Pact."));
            return 0;
        }
        GOTPactMilitaryState state = GOTPactMilitaryService.militaryOrCreate(player.f_8924_, pact.id());
        source.m_288197_(() -> Component.m_237113_("[Personally hired soldiers] total=" + state.hiredSoldierCount()), false);
        // Groups the hired soldiers by template key and counts each group. The LinkedHashMap keeps
        // the keys in first-seen order, so soldiers with keys a, b, a print as a x2 followed by b
        // x1.
        Map<String, Long> hiredByTemplate = state.hiredSoldiers().stream()
            .collect(Collectors.groupingBy(soldier -> soldier.template().key(), LinkedHashMap::new, Collectors.counting()));
        for (Map.Entry<String, Long> entry : hiredByTemplate.entrySet()) {
            // The template's display name is used when the pact has knowledge of that key;
            // otherwise the raw key is printed. The same fallback is used in every listing below.
            GOTPactMilitaryState.TrainingKnowledge knowledge = state.knowledge(entry.getKey()).orElse(null);
            String display = knowledge == null ? entry.getKey() : knowledge.template().displayName();
            source.m_288197_(() -> Component.m_237113_(" - " + display + " x" + entry.getValue() + " [personal veterans/trainers]"), false);
        }
        source.m_288197_(() -> Component.m_237113_("[Pact-trained available personnel] total=" + state.availableTroopCount()), false);
        // availableTroops maps a template key to a count, so each entry prints as a single line.
        for (Map.Entry<String, Integer> entry : state.availableTroops().entrySet()) {
            GOTPactMilitaryState.TrainingKnowledge knowledge = state.knowledge(entry.getKey()).orElse(null);
            String display = knowledge == null ? entry.getKey() : knowledge.template().displayName();
            source.m_288197_(() -> Component.m_237113_(" - " + display + " x" + entry.getValue()), false);
        }
        source.m_288197_(() -> Component.m_237113_("[Waiting reinforcements at training sites] total=" + state.waitingReinforcementCount()), false);
        // waitingReinforcements is nested as site, then template key, then count. Each site line
        // shows the sum of its counts before the per-template lines. For example, a site holding
        // {a=2, b=3} prints total=5.
        for (Map.Entry<String, Map<String, Integer>> site : state.waitingReinforcements().entrySet()) {
            int siteTotal = site.getValue().values().stream().mapToInt(Integer::intValue).sum();
            source.m_288197_(() -> Component.m_237113_(" - " + site.getKey() + " total=" + siteTotal), false);
            for (Map.Entry<String, Integer> entry : site.getValue().entrySet()) {
                GOTPactMilitaryState.TrainingKnowledge knowledge = state.knowledge(entry.getKey()).orElse(null);
                String display = knowledge == null ? entry.getKey() : knowledge.template().displayName();
                source.m_288197_(() -> Component.m_237113_("    " + display + " x" + entry.getValue()), false);
            }
        }
        return 1;
    }

    /**
     * Merges stationed and waiting troops per site, showing both the combined count and the split
     * for each template.
     */
    private static int militaryLocations(CommandSourceStack source) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPact pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_()).orElse(null);
        if (pact == null) {
            source.m_81352_(Component.m_237113_("You are not in a Pact."));
            return 0;
        }
        GOTPactMilitaryState state = GOTPactMilitaryService.militaryOrCreate(player.f_8924_, pact.id());
        source.m_288197_(() -> Component.m_237113_("[Troop Locations] stationed=" + state.stationedTroopCount() + " waiting=" + state.waitingReinforcementCount() + " inTransit=" + state.inTransitCount()), false);
        // The LinkedHashSet unites the two site key sets without duplicates. Sites with stationed
        // troops come first, followed by sites that only have waiting troops.
        LinkedHashSet<String> sites = new LinkedHashSet<>();
        sites.addAll(state.stationedTroops().keySet());
        sites.addAll(state.waitingReinforcements().keySet());
        for (String site : sites) {
            // An empty Map.of() stands in for a site missing from either map, so the sums and
            // lookups below see zero instead of null.
            Map<String, Integer> stationed = state.stationedTroops().getOrDefault(site, Map.of());
            Map<String, Integer> waiting = state.waitingReinforcements().getOrDefault(site, Map.of());
            // Worked example: stationed {A={x=3}} and waiting {A={x=2, y=1}, B={y=4}} print A
            // total=6, with x x5 (stationed=3, waiting=2) and y x1 (stationed=0, waiting=1), then
            // B total=4 with y x4.
            int total = stationed.values().stream().mapToInt(Integer::intValue).sum()
                + waiting.values().stream().mapToInt(Integer::intValue).sum();
            source.m_288197_(() -> Component.m_237113_(" - " + site + " total=" + total), false);
            // The template keys of both maps are united the same way, so a template present in
            // only one map still appears, with 0 for the other count.
            LinkedHashSet<String> templates = new LinkedHashSet<>();
            templates.addAll(stationed.keySet());
            templates.addAll(waiting.keySet());
            for (String key : templates) {
                GOTPactMilitaryState.TrainingKnowledge knowledge = state.knowledge(key).orElse(null);
                String display = knowledge == null ? key : knowledge.template().displayName();
                int sCount = stationed.getOrDefault(key, 0);
                int wCount = waiting.getOrDefault(key, 0);
                source.m_288197_(() -> Component.m_237113_("    " + display + " x" + (sCount + wCount)
                    + " (stationed=" + sCount + ", waiting=" + wCount + ")"), false);
            }
        }
        return 1;
    }

    /**
     * Lists every movement order, including arrived ones, while the header's active count covers
     * only orders that have not arrived.
     */
    private static int militaryMovements(CommandSourceStack source) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPact pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_()).orElse(null);
        if (pact == null) {
            source.m_81352_(Component.m_237113_("You are not in a Pact."));
            return 0;
        }
        GOTPactMilitaryState state = GOTPactMilitaryService.militaryOrCreate(player.f_8924_, pact.id());
        // The current overworld game time is the reference point for every ETA in this listing.
        long now = player.f_8924_.m_129783_().m_46467_();
        source.m_288197_(() -> Component.m_237113_("[Troop Movements] active=" + state.movementOrders().stream().filter(o -> !o.arrived()).count()), false);
        for (GOTPactMilitaryState.MovementOrder order : state.movementOrders()) {
            // Arrived orders show no ETA. An order past its planned arrival time but not yet
            // marked arrived has its remaining time clamped to 0, so it shows "0s".
            long remaining = order.arrived() ? 0L : Math.max(0L, order.plannedArrivalGameTime() - now);
            source.m_288197_(() -> Component.m_237113_(" - " + order.id() + " | " + order.origin() + " -> " + order.destination()
                + " | troops=" + order.totalTroops() + " | legs=" + order.completedLegs() + "/" + order.totalLegs()
                + " | " + (order.arrived() ? "ARRIVED" : ("current=" + order.currentWaypoint() + " next=" + order.nextWaypoint() + " ETA=" + formatMilitaryTicks(remaining)))), false);
        }
        return 1;
    }

    /**
     * Plans a route between two named waypoints and prints it without changing any state; no
     * player or pact lookup is done.
     */
    private static int militaryRoute(CommandSourceStack source, String rawOrigin, String rawDestination) {
        GOTWaypoint origin = GOTWaypoint.waypointForName(rawOrigin);
        GOTWaypoint destination = GOTWaypoint.waypointForName(rawDestination);
        // If either name does not resolve through GOTWaypoint.waypointForName, the whole command
        // fails with one shared "Unknown waypoint." message.
        if (origin == null || destination == null) {
            source.m_81352_(Component.m_237113_("Unknown waypoint."));
            return 0;
        }
        GOTMilitaryRouteService.Route route = GOTMilitaryRouteService.findRoute(origin, destination);
        if (!route.success()) {
            source.m_81352_(Component.m_237113_(route.error()));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Route " + route.routeString()), false);
        source.m_288197_(() -> Component.m_237113_("Legs=" + route.legs() + " | Sea legs=" + route.seaLegs() + " | Total travel=" + formatMilitaryTicks(route.totalTicks())), false);
        // Leg i runs from waypoints[i] to waypoints[i + 1], so the route must supply legs() + 1
        // waypoints and legs() leg durations.
        for (int i = 0; i < route.legs(); i++) {
            // The loop counter is copied into an effectively final local so the message supplier
            // can capture it.
            int index = i;
            // Only legs whose mode is SEA get the "(2x sea time)" note. The tick figure comes from
            // legTicks as the route service computed it.
            source.m_288197_(() -> Component.m_237113_(" - [" + route.legMode(index).name() + "] "
                + route.waypoints().get(index).name() + " -> " + route.waypoints().get(index + 1).name()
                + " : " + formatMilitaryTicks(route.legTicks().get(index))
                + (route.legMode(index) == GOTMilitaryRouteService.LegMode.SEA ? " (2x sea time)" : "")), false);
        }
        return 1;
    }

    /**
     * Asks the military service to dispatch troops of a role between two waypoints. On success it
     * prints the template, endpoints, leg counts, ETA and order id, then the full route string.
     */
    private static int militarySend(CommandSourceStack source, String origin, String destination, String role, int count) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPactMilitaryService.DispatchResult result = GOTPactMilitaryService.dispatch(player, origin, destination, role, count);
        if (!result.success()) {
            source.m_81352_(Component.m_237113_(result.error()));
            return 0;
        }
        // The troop count in this reply is the requested argument, while the endpoints and timing
        // come from the returned order and route.
        source.m_288197_(() -> Component.m_237113_("Dispatched " + count + " " + result.template().displayName()
            + " from " + result.order().origin() + " to " + result.order().destination()
            + " across " + result.route().legs() + " waypoint legs (" + result.route().seaLegs() + " sea). ETA="
            + formatMilitaryTicks(result.route().totalTicks()) + ". Order=" + result.order().id()), false);
        source.m_288197_(() -> Component.m_237113_("Route: " + result.route().routeString()), false);
        return 1;
    }

    /**
     * Formats game ticks at 20 per second, clamping negatives to 0. Hours hide seconds and minutes
     * hide nothing smaller. For example, 90000 ticks is 4500 s, shown as "1h 15m"; 1500 ticks is
     * 75 s, shown as "1m 15s"; 300 ticks is "15s".
     */
    private static String formatMilitaryTicks(long ticks) {
        long seconds = Math.max(0L, ticks) / 20L;
        long hours = seconds / 3600L;
        long minutes = (seconds % 3600L) / 60L;
        long secs = seconds % 60L;
        if (hours > 0L) return hours + "h " + minutes + "m";
        if (minutes > 0L) return minutes + "m " + secs + "s";
        return secs + "s";
    }



    /**
     * Lists each pact army with its id, strength and either its current waypoint or its movement,
     * followed by one line per composition entry.
     */
    private static int militaryArmies(CommandSourceStack source) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPact pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_()).orElse(null);
        if (pact == null) {
            source.m_81352_(Component.m_237113_("You are not in a Pact."));
            return 0;
        }
        GOTPactArmyState state = GOTPactArmyService.armiesOrCreate(player.f_8924_, pact.id());
        source.m_288197_(() -> Component.m_237113_("[Armies] count=" + state.armyCount() + " troops=" + state.totalTroops()), false);
        for (GOTPactArmyState.Army army : state.armies()) {
            // A moving army shows current, next and final waypoints plus an ETA measured from the
            // current overworld game time, clamped at zero. A stationary army shows only where it
            // is.
            String movement = army.moving()
                ? " | MOVING " + army.currentWaypoint() + " -> " + army.nextWaypoint() + " -> " + army.destination()
                + " | ETA=" + formatMilitaryTicks(Math.max(0L, army.plannedArrivalGameTime() - player.f_8924_.m_129783_().m_46467_()))
                : " | AT " + army.currentWaypoint();
            source.m_288197_(() -> Component.m_237113_(" - " + army.name() + " | " + army.id()
                + " | strength=" + army.totalTroops() + movement), false);
            // Composition keys are printed as stored, without the display-name lookup the military
            // listings use.
            for (Map.Entry<String, Integer> entry : army.composition().entrySet()) {
                source.m_288197_(() -> Component.m_237113_("    " + entry.getKey() + " x" + entry.getValue()), false);
            }
        }
        return 1;
    }

    /**
     * The army action commands below each pass the player and raw arguments to one
     * GOTPactArmyService call and leave the reply to sendArmyAction.
     */
    private static int militaryArmyMuster(CommandSourceStack source, String waypoint, String role, int count) throws CommandSyntaxException {
        GOTPactArmyService.ArmyAction result = GOTPactArmyService.muster(source.m_81375_(), waypoint, role, count);
        return sendArmyAction(source, result);
    }

    private static int militaryArmyReinforce(CommandSourceStack source, String army, String role, int count) throws CommandSyntaxException {
        return sendArmyAction(source, GOTPactArmyService.reinforce(source.m_81375_(), army, role, count));
    }

    private static int militaryArmySplit(CommandSourceStack source, String army, String role, int count) throws CommandSyntaxException {
        return sendArmyAction(source, GOTPactArmyService.split(source.m_81375_(), army, role, count));
    }

    private static int militaryArmyMerge(CommandSourceStack source, String target, String from) throws CommandSyntaxException {
        return sendArmyAction(source, GOTPactArmyService.merge(source.m_81375_(), target, from));
    }

    private static int militaryArmyDisband(CommandSourceStack source, String army) throws CommandSyntaxException {
        return sendArmyAction(source, GOTPactArmyService.disband(source.m_81375_(), army));
    }

    private static int militaryArmyMove(CommandSourceStack source, String army, String destination) throws CommandSyntaxException {
        return sendArmyAction(source, GOTPactArmyService.move(source.m_81375_(), army, destination));
    }

    /**
     * Shared reply for army actions. A failure returns 0 with the error text. A success prints the
     * service's message and, when the result carries an army, one more line with that army's id
     * and strength.
     */
    private static int sendArmyAction(CommandSourceStack source, GOTPactArmyService.ArmyAction result) {
        if (!result.success()) {
            source.m_81352_(Component.m_237113_(result.error()));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_(result.message()), false);
        if (result.army() != null) {
            source.m_288197_(() -> Component.m_237113_("Army=" + result.army().id() + " | strength=" + result.army().totalTroops()), false);
        }
        return 1;
    }

    /**
     * Lists every known training template with its lock state, current trainer count, full groups
     * of three, peak founding cadre, trainable flag, troop class and per-unit cost.
     */
    private static int militaryCadres(CommandSourceStack source) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPact pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_()).orElse(null);
        if (pact == null) {
            source.m_81352_(Component.m_237113_("You are not in a Pact."));
            return 0;
        }
        GOTPactMilitaryState state = GOTPactMilitaryService.militaryOrCreate(player.f_8924_, pact.id());
        source.m_288197_(() -> Component.m_237113_("[Training Cadres] Three simultaneous personally hired soldiers unlock ordinary troop training permanently."), false);
        for (GOTPactMilitaryState.TrainingKnowledge knowledge : state.trainingKnowledge()) {
            GOTMilitaryUnitTemplate t = knowledge.template();
            // This overload counts trainers for the template without a site. The queue listing
            // uses the site-specific overload, so the two views can show different trainer numbers
            // for the same template.
            int current = GOTPactMilitaryService.effectiveTrainerCount(state, t);
            got.conquest.military.GOTMilitaryTrainingProfile profile = got.conquest.military.GOTMilitaryTrainingProfile.forTemplate(t);
            // Groups use integer division by 3, so 7 active trainers show as groups=2. The rate
            // text is a fixed string and is not read from the profile.
            source.m_288197_(() -> Component.m_237113_(" - " + t.displayName() + " (" + t.roleId() + ") | "
                + (knowledge.unlocked() ? "UNLOCKED" : "LOCKED") + " | active trainers=" + current
                + " (groups=" + (current / 3) + ") | peak founding cadre="
                + knowledge.peakCadre() + " | trainable=" + t.trainable()
                + " | class=" + profile.troopClass()
                + " | cost/unit=" + profile.perUnitSummary()
                + " | rate=2 recruits/full cadre/MC day"), false);
        }
        return 1;
    }

    /**
     * Lists training orders with progress, trainers at the order's site, reservation state and any
     * block reason.
     */
    private static int militaryQueue(CommandSourceStack source) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPact pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_()).orElse(null);
        if (pact == null) {
            source.m_81352_(Component.m_237113_("You are not in a Pact."));
            return 0;
        }
        GOTPactMilitaryState state = GOTPactMilitaryService.militaryOrCreate(player.f_8924_, pact.id());
        source.m_288197_(() -> Component.m_237113_("[Training Queue] orders=" + state.trainingOrders().size()), false);
        for (GOTPactMilitaryState.TrainingOrder order : state.trainingOrders()) {
            GOTPactMilitaryState.TrainingKnowledge knowledge = state.knowledge(order.templateKey()).orElse(null);
            String display = knowledge == null ? order.templateKey() : knowledge.template().displayName();
            // When the template key has no knowledge entry, the trainer count shown is 0 and the
            // key itself is used as the display name.
            int trainers = knowledge == null ? 0 : GOTPactMilitaryService.effectiveTrainerCount(state, knowledge.template(), order.site());
            // The BLOCKED part is added only when blockedReason() has non-whitespace text.
            source.m_288197_(() -> Component.m_237113_(" - " + order.id() + " | " + display + " " + order.completed() + "/" + order.quantity()
                + " | trainers=" + trainers + " (groups=" + (trainers / 3)
                + ") | site=" + order.site() + " | resourcesReserved=" + order.resourcesReserved()
                + (order.blockedReason().isBlank() ? "" : " | BLOCKED=" + order.blockedReason())), false);
        }
        return 1;
    }

    /**
     * Queues training through the military service, then describes the new order. The reserved
     * wealth and family cost come from the template's profile for the requested count, not from
     * fields of the order.
     */
    private static int militaryTrain(CommandSourceStack source, String role, int count) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPactMilitaryService.QueueResult result = GOTPactMilitaryService.queueTraining(player, role, count);
        if (!result.success()) {
            source.m_81352_(Component.m_237113_(result.error()));
            return 0;
        }
        GOTMilitaryUnitTemplate t = result.template();
        got.conquest.military.GOTMilitaryTrainingProfile profile = got.conquest.military.GOTMilitaryTrainingProfile.forTemplate(t);
        // "full cadres" is result.trainers() / 3 by integer division. For example, 5 trainers give
        // 1 full cadre.
        source.m_288197_(() -> Component.m_237113_("Queued " + count + " " + t.displayName() + " at " + result.order().site()
            + ". Active trainers=" + result.trainers() + " (" + (result.trainers() / 3) + " full cadres)."
            + " Reserved now: " + profile.wealthCost(count) + " Wealth + " + profile.familyCost(count) + "."
            + " Rate=2 recruits/full cadre/MC day."
            + " Order=" + result.order().id()), false);
        return 1;
    }

    /**
     * Cancels a training order by id. Both outcomes show result.message(), since this result type
     * carries its error text in the same field.
     */
    private static int militaryCancel(CommandSourceStack source, String order) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPactMilitaryService.ActionResult result = GOTPactMilitaryService.cancelTraining(player, order);
        if (!result.success()) {
            source.m_81352_(Component.m_237113_(result.message()));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_(result.message()), false);
        return 1;
    }

    /**
     * Prints the stockpile totals of five resource families in a fixed order: ORE, COAL, WOOD,
     * GRAIN and LIVESTOCK. Each total is a separate familyTotal call.
     */
    private static int stockpileInfo(CommandSourceStack source) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPact pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_()).orElse(null);
        if (pact == null) {
            source.m_81352_(Component.m_237113_("You are not in a Pact."));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("[Pact Stockpile] " + pact.name()
            + " | ORE=" + GOTPactStockpileService.familyTotal(player.f_8924_, pact.id(), GOTResourceFamily.ORE)
            + " | COAL=" + GOTPactStockpileService.familyTotal(player.f_8924_, pact.id(), GOTResourceFamily.COAL)
            + " | WOOD=" + GOTPactStockpileService.familyTotal(player.f_8924_, pact.id(), GOTResourceFamily.WOOD)
            + " | GRAIN=" + GOTPactStockpileService.familyTotal(player.f_8924_, pact.id(), GOTResourceFamily.GRAIN)
            + " | LIVESTOCK=" + GOTPactStockpileService.familyTotal(player.f_8924_, pact.id(), GOTResourceFamily.LIVESTOCK)), false);
        return 1;
    }

    /**
     * Shows one family's total, then every stockpile entry belonging to that family.
     */
    private static int stockpileFamily(CommandSourceStack source, String rawFamily) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPact pact = GOTPactService.forPlayer(player.f_8924_, player.m_20148_()).orElse(null);
        if (pact == null) {
            source.m_81352_(Component.m_237113_("You are not in a Pact."));
            return 0;
        }
        // The raw word is parsed into a family. An empty Optional fails with a message naming the
        // five accepted families.
        GOTResourceFamily family = GOTResourceFamily.parse(rawFamily).orElse(null);
        if (family == null) {
            source.m_81352_(Component.m_237113_("Unknown resource family. Use ore, coal, wood, grain, or livestock."));
            return 0;
        }
        long total = GOTPactStockpileService.familyTotal(player.f_8924_, pact.id(), family);
        source.m_288197_(() -> Component.m_237113_("[" + family.name() + "] total=" + total), false);
        // The family total and the item lines come from two separate service calls. The lines are
        // picked by comparing each entry's family to the parsed one.
        for (GOTPactStockpileService.StockpileEntry entry : GOTPactStockpileService.entries(player.f_8924_, pact.id())) {
            if (entry.family() == family) {
                source.m_288197_(() -> Component.m_237113_(" - " + entry.itemId() + " x" + entry.amount()), false);
            }
        }
        return 1;
    }

    /**
     * Parses the item id before calling the service. A null parse result is reported as an invalid
     * id, and the service is not called.
     */
    private static int stockpileDeposit(CommandSourceStack source, String rawItem, int amount) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        ResourceLocation itemId = ResourceLocation.m_135820_(rawItem);
        if (itemId == null) {
            source.m_81352_(Component.m_237113_("Invalid item id: " + rawItem));
            return 0;
        }
        GOTPactStockpileService.MaterialResult result = GOTPactStockpileService.deposit(player, itemId, amount);
        if (!result.success()) {
            source.m_81352_(Component.m_237113_(result.error()));
            return 0;
        }
        // The amount, id, family and stored balance in the reply all come from the service result,
        // not from the command arguments.
        source.m_288197_(() -> Component.m_237113_("Deposited " + result.amount() + " " + result.itemId() + " into the Pact stockpile ["
            + result.family().name() + "]. Stored=" + result.newItemBalance() + "."), false);
        return 1;
    }

    /**
     * Deposits everything the service counts as a strategic resource from the player. The reply
     * gives only the total number of units moved.
     */
    private static int stockpileDepositAll(CommandSourceStack source) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        GOTPactStockpileService.BulkResult result = GOTPactStockpileService.depositAll(player);
        if (!result.success()) {
            source.m_81352_(Component.m_237113_(result.error()));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Deposited " + result.totalUnits() + " strategic resource items into the Pact stockpile."), false);
        return 1;
    }

    /**
     * Mirrors stockpileDeposit with the same id check, but takes items out of the pact stockpile
     * through the service's withdraw.
     */
    private static int stockpileWithdraw(CommandSourceStack source, String rawItem, int amount) throws CommandSyntaxException {
        net.minecraft.server.level.ServerPlayer player = source.m_81375_();
        ResourceLocation itemId = ResourceLocation.m_135820_(rawItem);
        if (itemId == null) {
            source.m_81352_(Component.m_237113_("Invalid item id: " + rawItem));
            return 0;
        }
        GOTPactStockpileService.MaterialResult result = GOTPactStockpileService.withdraw(player, itemId, amount);
        if (!result.success()) {
            source.m_81352_(Component.m_237113_(result.error()));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Withdrew " + result.amount() + " " + result.itemId() + " from the Pact stockpile. Stored=" + result.newItemBalance() + "."), false);
        return 1;
    }

}
