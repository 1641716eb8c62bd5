/*
 * Runs in two modes, chosen by whether an army id is given. Without one it labels every non-hidden
 * waypoint at its image position scaled to the screen, and offers a button to create a custom
 * waypoint. With one it edits a private copy of the planned route: '>' steps through the next-leg
 * candidates worked out by candidates(), Add Leg and Undo Leg change the copy, and Issue Route
 * sends the whole list to the server. Every way out, including Back, returns to the parent screen
 * instead of to the game.
 */
package got.client.gui;

import got.common.world.map.GOTWaypoint;
import got.conquest.military.GOTMilitaryRouteService;
import got.network.C2SCommandTableArmyActionPacket;
import got.network.GOTNetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The strategic map of the waypoints; in route mode it plans an army's route leg by leg from its current waypoint. */
public final class GOTGuiMap extends Screen {
    private final Screen parent;
    private final UUID armyId;
    private final String currentWaypoint;
    private final List<String> route;
    /**
     * Grows by one per '>' press with no upper bound. Every use wraps it with floorMod over the
     * current candidates, and it drops back to 0 after a leg is added.
     */
    private int candidate;

    private GOTGuiMap(Screen parent, UUID armyId, String currentWaypoint, List<String> plannedRoute) {
        super(Component.m_237113_(armyId == null ? "Map" : "Plan Route"));
        this.parent = parent;
        this.armyId = armyId;
        this.currentWaypoint = currentWaypoint;
        // A mutable copy: Add Leg and Undo Leg edit it, while the caller's list, which strategic
        // passes as List.of(), stays untouched.
        this.route = new ArrayList<>(plannedRoute);
    }

    public static Screen strategic(Screen parent) {
        return new GOTGuiMap(parent, null, "", List.of());
    }

    public static Screen strategicRoute(Screen parent, UUID armyId, String currentWaypoint, List<String> plannedRoute) {
        return new GOTGuiMap(parent, armyId, currentWaypoint, plannedRoute);
    }

    /** The waypoints the route can go on to: the neighbours of its last waypoint not yet on it. */
    private List<GOTWaypoint> candidates() {
        // With no legs yet, the route continues from currentWaypoint. A name that waypointForName
        // can't match gives null, and so no candidates.
        GOTWaypoint last = GOTWaypoint.waypointForName(route.isEmpty() ? currentWaypoint : route.get(route.size() - 1));
        if (last == null) {
            return List.of();
        }
        // currentWaypoint is excluded ignoring case, and names already on the route by exact
        // match, so the route can't go back through its own waypoints.
        return GOTMilitaryRouteService.neighbours(last).stream()
                .filter(w -> !w.name().equalsIgnoreCase(currentWaypoint) && !route.contains(w.name())).toList();
    }

    @Override
    protected void m_7856_() {
        int cx = f_96543_ / 2, bottom = f_96544_ - 28;
        if (armyId == null) {
            m_142416_(Button.m_253074_(Component.m_237115_("got.fastTravel.custom.create"), b -> f_96541_.m_91152_(new GOTGuiCreateWaypoint(this)))
                    .m_252987_(cx - 110, bottom, 140, 20).m_253136_());
        } else {
            // For example, with three candidates and candidate at 5, floorMod(5, 3) = 2 picks the
            // third candidate.
            m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> candidate++).m_252987_(cx - 210, bottom, 28, 20).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("Add Leg"), b -> {
                List<GOTWaypoint> next = candidates();
                if (!next.isEmpty()) {
                    // Once added, the new leg is the route's end, so the next candidates() call
                    // works from it.
                    route.add(next.get(Math.floorMod(candidate, next.size())).name());
                    candidate = 0;
                }
            }).m_252987_(cx - 178, bottom, 72, 20).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("Undo Leg"), b -> {
                if (!route.isEmpty()) {
                    route.remove(route.size() - 1);
                }
            }).m_252987_(cx - 102, bottom, 72, 20).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_("Issue Route"), b -> {
                // Sends the whole route in one packet, then leaves through the overridden close,
                // which returns to the parent.
                GOTNetwork.CHANNEL.sendToServer(C2SCommandTableArmyActionPacket.route(armyId, route));
                m_7379_();
            }).m_252987_(cx - 26, bottom, 92, 20).m_253136_());
        }
        m_142416_(Button.m_253074_(Component.m_237113_("Back"), b -> m_7379_()).m_252987_(cx + 70, bottom, 72, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 8, 0xFFFFFF);
        if (armyId == null) {
            for (GOTWaypoint waypoint : GOTWaypoint.values()) {
                if (!waypoint.isHidden()) {
                    // Image coordinates are scaled with the multiply done first: imgX 700 on a
                    // 1000-pixel-wide screen draws at 700 * 1000 / 1400 = 500.
                    g.m_280614_(f_96547_, waypoint.getDisplayName(), waypoint.getImgX() * f_96543_ / 1400, waypoint.getImgY() * f_96544_ / 1600, 0xFFFFFF, false);
                }
            }
        } else {
            g.m_280056_(f_96547_, "From: " + currentWaypoint, 20, 30, 0xFFFFFF, false);
            g.m_280056_(f_96547_, "Route: " + String.join(" > ", route), 20, 44, 0xFFFFFF, false);
            List<GOTWaypoint> next = candidates();
            // Picks with the same floorMod expression as Add Leg, so the leg shown is the one Add
            // Leg would add.
            g.m_280056_(f_96547_, next.isEmpty() ? "No further legs" : "Next leg: " + next.get(Math.floorMod(candidate, next.size())).name(), 20, 58, 0xC8B47A, false);
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(parent);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
