/*
 * Runs an editor where the user picks an action from a searchable list, records a key and mouse
 * combination, and saves it as a trigger through the binding manager. The capture state
 * (capturing, capturedOrder, lastCaptureMs) is shared between the Set Keys button, the key and
 * mouse handlers, and method_25394, which ends recording after three seconds without new input.
 * method_25394 recomputes the group chip rects, the binds-list bounds and the sorted bindRows on
 * each call, and method_25402 hit-tests against those values, so clicks depend on the last render.
 * One floating dropdown, set up by openDropdown with a pick callback, serves both the view filter
 * and the per-bind group picker, and it takes every click while open. Each change to the override
 * flag, a group or a trigger is followed at once by saveBindings.
 */
package com.dorvino.keybinds.gui;

import com.dorvino.keybinds.QuackysKeyBinds;
import com.dorvino.keybinds.action.ActionDefinition;
import com.dorvino.keybinds.action.ActionRegistry;
import com.dorvino.keybinds.binding.ActionBinding;
import com.dorvino.keybinds.binding.BindTrigger;
import com.dorvino.keybinds.binding.BindingManager;
import com.dorvino.keybinds.input.InputManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * A single-page keybind editor.
 * Layout (top to bottom): search, action list, capture row (+ order toggle),
 * new-group row, group chip bar, view-filter dropdown, scrollable binds list.
 */
public class KeybindsScreen extends class_437 {

    /**
     * Idle time in milliseconds after the last captured input before recording stops by itself;
     * the seconds countdown in the status line is derived from it.
     */
    private static final long CAPTURE_FINALIZE_MS = 3000L;

    /**
     * Screen handed back by method_25419 when this one closes.
     */
    private final class_437 parent;

    // search + create
    private class_342 searchBox;
    private class_342 newGroupBox;
    private class_4185 orderButton;
    private class_4185 overrideBtn;

    // capture + order
    private String selectedActionId = null;
    /**
     * Captured key and button names in press order, without duplicates; null or empty means
     * nothing is captured. Set Keys sets it to a fresh list, and it is set back to null by saving,
     * by Escape, and by picking an action row.
     */
    private List<String> capturedOrder = null;
    /**
     * Passed to the BindTrigger constructor on save and used by joinKeys for the status text;
     * toggling it does not change triggers that are already saved.
     */
    private boolean orderSensitive = false;
    /**
     * While true, the key and mouse handlers add input to capturedOrder instead of handling it
     * normally.
     */
    private boolean capturing = false;
    /**
     * Set when Set Keys is pressed and on every captured input; the auto-finish and the countdown
     * measure from it.
     */
    private long lastCaptureMs = 0;

    // scroll state (pixel based)
    private int scrollActions = 0;
    /**
     * Pixel offsets. The wheel handler clamps them at 0, render clamps them at content height
     * minus visible height, and the click handlers add them back to map a y position to a row.
     */
    private int scrollBinds = 0;

    // layout values computed in init()
    private int left;
    private int contentW;
    private int actionListX, actionListY, actionListW, actionListH;
    /**
     * bindsListY and bindsListH are reassigned in every render after the chips wrap, so the click
     * and scroll handlers use the last drawn bounds.
     */
    private int bindsListX, bindsListY, bindsListW, bindsListH;
    /**
     * Chained anchors: captureRowY = 50 + 52 + 6 = 108, groupRowY = 132, bindsHeaderY = 154.
     */
    private int captureRowY, groupRowY, bindsHeaderY;

    // row heights
    private static final int ROW_H = 13;
    /**
     * Also the scroll step of one wheel notch in the binds list.
     */
    private static final int BIND_ROW_H = 14;

    // width of the per-bind group cell
    private static final int GROUP_CELL_W = 70;

    // rebuilt each frame, sorted newest seq top
    private final List<BindRow> bindRows = new ArrayList<>();
    /**
     * Holds the trigger reference taken from binding.getTriggers(), and the enable toggle and
     * group picker change that object directly.
     */
    private record BindRow(String actionId, BindTrigger trigger) {}

    // group chip hit rects
    private final List<ChipRect> chips = new ArrayList<>();
    /**
     * Screen-space hit box of one chip, recorded while drawing and tested by method_25402.
     */
    private record ChipRect(String group, int x1, int x2, int y1, int y2) {}

    // null = all, picked via the View dropdown
    private String viewGroup = null;

    /**
     * Its label is refreshed after each pick in the view dropdown.
     */
    private class_4185 viewButton;

    // shared floating dropdown (view filter + per-bind group picker)
    private boolean ddOpen = false;
    /**
     * Height is not stored; it is always derived as option count * DD_ROW_H + 2.
     */
    private int ddX, ddY, ddW;
    private List<String> ddOptions = new ArrayList<>();
    /**
     * Receives the picked option string; dropdownClick runs it before closing the dropdown.
     */
    private Consumer<String> ddOnPick;
    private static final int DD_ROW_H = 12;

    public KeybindsScreen(class_437 parent) {
        super(class_2561.method_43470("Dorvino's Better Keybinds"));
        this.parent = parent;
    }

    /**
     * Looks the manager up again on every call, so nothing here caches it.
     */
    private BindingManager mgr() { return QuackysKeyBinds.getBindingManager(); }

    @Override
    protected void method_25426() {
        // Refreshes the registry before filteredActions reads it for the list.
        ActionRegistry.populateFromGame();
        // Centres a 320-pixel column; with a width of 854, left = 427 - 160 = 267.
        left = this.field_22789 / 2 - 160;
        contentW = 320;

        // -- row 1: search --------------------------------------------
        searchBox = new class_342(this.field_22793, left, 20, contentW - 124, 16, class_2561.method_43470("Search"));
        searchBox.method_47404(class_2561.method_43470("Search actions..."));
        searchBox.method_1880(64);
        method_37063(searchBox);
        // Flips the manager flag, rebuilds this button's label from the new value, then saves.
        overrideBtn = class_4185.method_46430(overrideLabel(), b -> {
            mgr().setOverrideVanilla(!mgr().isOverrideVanilla());
            overrideBtn.method_25355(overrideLabel());
            QuackysKeyBinds.getConfigManager().saveBindings();
        }).method_46434(left + contentW - 120, 19, 120, 18).method_46431();
        method_37063(overrideBtn);

        // -- action list region ---------------------------------------
        actionListX = left; actionListY = 50; actionListW = contentW; actionListH = 52;

        // -- capture row ----------------------------------------------
        captureRowY = actionListY + actionListH + 6;
        // Ignored until an action is selected. The auto-finish needs a non-empty list, so
        // recording with no input yet never times out and ends only with Escape or input.
        method_37063(class_4185.method_46430(class_2561.method_43470("Set Keys"), b -> {
            if (selectedActionId == null) return;
            capturing = true;
            capturedOrder = new ArrayList<>();
            lastCaptureMs = System.currentTimeMillis();
        }).method_46434(left, captureRowY, 70, 20).method_46431());
        // Only relabels itself; the flag is read at save time.
        orderButton = class_4185.method_46430(orderLabel(), b -> {
            orderSensitive = !orderSensitive;
            orderButton.method_25355(orderLabel());
        }).method_46434(left + 74, captureRowY, 94, 20).method_46431();
        method_37063(orderButton);
        // Right-aligned on the capture row; the status text is drawn between it and the order
        // button.
        method_37063(class_4185.method_46430(class_2561.method_43470("Save Bind"), b -> saveBind())
            .method_46434(left + contentW - 70, captureRowY, 70, 20).method_46431());

        // -- new group row --------------------------------------------
        groupRowY = captureRowY + 24;
        newGroupBox = new class_342(this.field_22793, left + 64, groupRowY, 130, 16,
            class_2561.method_43470("Group name"));
        newGroupBox.method_47404(class_2561.method_43470("group name"));
        newGroupBox.method_1880(32);
        method_37063(newGroupBox);
        // The trimmed name is required to be non-empty; only then is the group created, the box
        // cleared and the change saved.
        method_37063(class_4185.method_46430(class_2561.method_43470("Add Group"), b -> {
            String name = newGroupBox.method_1882().trim();
            if (!name.isEmpty()) {
                mgr().ensureGroup(name);
                newGroupBox.method_1852("");
                QuackysKeyBinds.getConfigManager().saveBindings();
            }
        }).method_46434(left + 198, groupRowY - 1, 80, 18).method_46431());

        // -- binds header + view filter -------------------------------
        bindsHeaderY = groupRowY + 22;
        // Sits at the right of the header, 110 wide; openViewDropdown places its list directly
        // beneath.
        viewButton = class_4185.method_46430(viewLabel(), b -> openViewDropdown())
            .method_46434(left + contentW - 110, bindsHeaderY - 4, 110, 14).method_46431();
        method_37063(viewButton);
        bindsListX = left; bindsListY = bindsHeaderY + 12; bindsListW = contentW;
        // Provisional size, recomputed every frame once the chip rows are known. The floor keeps
        // room for one BIND_ROW_H row.
        bindsListH = this.field_22790 - 34 - bindsListY;
        if (bindsListH < BIND_ROW_H) bindsListH = BIND_ROW_H;

        // Leaves through method_25419, which also saves.
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
            .method_46434(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20).method_46431());
    }

    private class_2561 viewLabel() {
        // A null viewGroup means no filter and is shown as All.
        return class_2561.method_43470("View: " + (viewGroup == null ? "All" : viewGroup));
    }

    /**
     * Replaces any open dropdown's options and callback, so only one dropdown exists at a time.
     */
    private void openDropdown(int x, int y, int w, List<String> options, Consumer<String> onPick) {
        ddOpen = true; ddX = x; ddY = y; ddW = w; ddOptions = options; ddOnPick = onPick;
    }

    private void openViewDropdown() {
        List<String> opts = new ArrayList<>();
        opts.add("All");
        opts.addAll(mgr().getGroups().keySet());
        // The All entry maps back to null; the other options follow the key order of getGroups().
        openDropdown(left + contentW - 110, bindsHeaderY + 10, 110, opts, sel -> {
            viewGroup = sel.equals("All") ? null : sel;
            viewButton.method_25355(viewLabel());
        });
    }

    /**
     * The first option, (none), clears the trigger's group; any other pick assigns that group
     * name, then saves.
     */
    private void openBindGroupDropdown(BindTrigger t, int x, int y) {
        List<String> opts = new ArrayList<>();
        opts.add("(none)");
        opts.addAll(mgr().getGroups().keySet());
        // Width evaluates to max(80, 70 + 20) = 90.
        openDropdown(x, y, Math.max(80, GROUP_CELL_W + 20), opts, sel -> {
            t.setGroup(sel.equals("(none)") ? null : sel);
            QuackysKeyBinds.getConfigManager().saveBindings();
        });
    }

    private void renderDropdown(class_332 ctx, int mouseX, int mouseY) {
        if (!ddOpen) return;
        // A 1 px top border precedes the rows; for example 3 options give 3 * 12 + 2 = 38 px.
        int h = ddOptions.size() * DD_ROW_H + 2;
        ctx.method_25294(ddX, ddY, ddX + ddW, ddY + h, 0xF0202020);
        ctx.method_25294(ddX, ddY, ddX + ddW, ddY + 1, 0xFFFFFFFF);
        int oy = ddY + 1;
        for (String opt : ddOptions) {
            // Uses the same row bands as dropdownClick, so the highlighted row is the one a click
            // would pick.
            boolean hover = mouseX >= ddX && mouseX <= ddX + ddW
                && mouseY >= oy && mouseY < oy + DD_ROW_H;
            if (hover) ctx.method_25294(ddX, oy, ddX + ddW, oy + DD_ROW_H, 0x804CAF50);
            // Text is trimmed to the width minus 6 px of padding.
            ctx.method_25303(this.field_22793, this.field_22793.method_27523(opt, ddW - 6), ddX + 3, oy + 2, 0xFFFFFFFF);
            oy += DD_ROW_H;
        }
    }

    /**
     * Any click while open closes the dropdown and is consumed, and a callback runs only for a hit
     * on a row. Example: with ddY = 100, a click at y = 125 gives (125 - 101) / 12 = 2, the third
     * option.
     */
    private boolean dropdownClick(double mx, double my) {
        if (!ddOpen) return false;
        int h = ddOptions.size() * DD_ROW_H + 2;
        if (mx >= ddX && mx <= ddX + ddW && my >= ddY + 1 && my < ddY + h) {
            int idx = (int) ((my - (ddY + 1)) / DD_ROW_H);
            // The bottom border pixel maps to idx == size, which this check rejects.
            if (idx >= 0 && idx < ddOptions.size() && ddOnPick != null) ddOnPick.accept(ddOptions.get(idx));
        }
        ddOpen = false;
        return true;
    }

    private class_2561 orderLabel() {
        return class_2561.method_43470("Order: " + (orderSensitive ? "ON" : "OFF"));
    }

    private class_2561 overrideLabel() {
        return class_2561.method_43470("Override: " + (mgr().isOverrideVanilla() ? "ON" : "OFF"));
    }

    // ------------------------------------------------------------------
    // rendering
    // ------------------------------------------------------------------
    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // auto-finalize the captured combo after 3s of no new input
        if (capturing && capturedOrder != null && !capturedOrder.isEmpty()
            && System.currentTimeMillis() - lastCaptureMs >= CAPTURE_FINALIZE_MS) {
            // Stops recording but keeps capturedOrder, so the status switches to Captured and Save
            // Bind can still store it.
            capturing = false;
        }

        // The base screen is drawn first and everything below is layered over it.
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 6, 0xFFFFFFFF);

        // -- action list ----------------------------------------------
        ctx.method_25303(this.field_22793, "Select action:", left, 40, 0xFFAAAAAA);
        ctx.method_25294(actionListX, actionListY, actionListX + actionListW, actionListY + actionListH, 0x80000000);
        List<ActionDefinition> actions = filteredActions();
        // Example: 10 actions take 130 px, so the offset is capped at 130 - 52 = 78.
        int maxActionScroll = Math.max(0, actions.size() * ROW_H - actionListH);
        if (scrollActions > maxActionScroll) scrollActions = maxActionScroll;
        int ay = actionListY - scrollActions;
        for (ActionDefinition a : actions) {
            // Draws only rows overlapping the visible band, allowing one partial row above it.
            if (ay >= actionListY - ROW_H && ay <= actionListY + actionListH) {
                boolean sel = a.getId().equals(selectedActionId);
                if (sel) ctx.method_25294(actionListX, ay, actionListX + actionListW, ay + ROW_H, 0x804CAF50);
                ctx.method_25303(this.field_22793, a.getDisplayName(), actionListX + 4, ay + 3, sel ? 0xFFFFFFFF : 0xFFCCCCCC);
            }
            ay += ROW_H;
        }

        // -- capture status -------------------------------------------
        String status; int statusColor;
        // Status priority: recording, then a captured combo, then the selected action, then the
        // prompt.
        if (capturing) {
            // Example: 2400 ms left gives ceil(2.4) = 3 s. With no input yet this reaches 0 s
            // while recording continues.
            long remain = Math.max(0, CAPTURE_FINALIZE_MS - (System.currentTimeMillis() - lastCaptureMs));
            int secs = (int) Math.ceil(remain / 1000.0);
            String combo = (capturedOrder != null && !capturedOrder.isEmpty()) ? joinKeys(capturedOrder) : "...";
            status = "Recording: " + combo + " (" + secs + "s, ESC cancels)"; statusColor = 0xFFFFFF55;
        } else if (capturedOrder != null && !capturedOrder.isEmpty()) {
            status = "Captured: " + joinKeys(capturedOrder); statusColor = 0xFF55FF55;
        } else if (selectedActionId != null) {
            status = "Selected: " + displayName(selectedActionId); statusColor = 0xFFAAAAAA;
        } else {
            status = "Pick an action above"; statusColor = 0xFFAAAAAA;
        }
        ctx.method_25303(this.field_22793, status, left + 200, captureRowY + 6, statusColor);

        // -- view filter (dropdown) + group chips+create --------------
        ctx.method_25303(this.field_22793, "New group:", left, groupRowY + 4, 0xFFAAAAAA);
        ctx.method_25303(this.field_22793, "Your keybinds:", left, bindsHeaderY, 0xFFAAAAAA);
        // chips flow on the header row before the view button, wrap if they overrun
        chips.clear();
        // Chips start 86 px in, after the Your keybinds: label.
        int cx = left + 86, cy = bindsHeaderY;
        boolean firstLine = true;
        for (Map.Entry<String, Boolean> g : mgr().getGroups().entrySet()) {
            boolean on = g.getValue();
            String label = g.getKey() + ": " + (on ? "ON" : "OFF");
            int w = this.field_22793.method_1727(label) + 8;
            // first line stops before the view button, wrapped lines can use the full width
            int limit = firstLine ? left + contentW - 114 : left + contentW;
            // A chip wraps only if it is not already first on its line, so a chip wider than the
            // line stays put instead of wrapping again.
            if (cx + w > limit && cx > (firstLine ? left + 86 : left)) {
                cy += 12; cx = left; firstLine = false; limit = left + contentW;
            }
            int bg = on ? 0x804CAF50 : 0x80803030;
            ctx.method_25294(cx, cy - 2, cx + w, cy + 10, bg);
            ctx.method_25303(this.field_22793, label, cx + 4, cy, 0xFFFFFFFF);
            chips.add(new ChipRect(g.getKey(), cx, cx + w, cy - 2, cy + 10));
            cx += w + 4;
        }

        // binds list starts right under the wrapped header
        bindsListY = cy + 14;
        // Keeps 34 px at the bottom for the Done button at height - 28.
        bindsListH = this.field_22790 - 34 - bindsListY;
        if (bindsListH < BIND_ROW_H) bindsListH = BIND_ROW_H;
        ctx.method_25294(bindsListX, bindsListY, bindsListX + bindsListW, bindsListY + bindsListH, 0x80000000);
        // Rebuilt here so method_25402 indexes the same rows that were just drawn.
        rebuildBindRows();
        int maxBindScroll = Math.max(0, bindRows.size() * BIND_ROW_H - bindsListH);
        if (scrollBinds > maxBindScroll) scrollBinds = maxBindScroll;
        int by = bindsListY - scrollBinds;
        for (BindRow r : bindRows) {
            if (by >= bindsListY - BIND_ROW_H && by <= bindsListY + bindsListH) {
                BindTrigger t = r.trigger();
                // The label is dimmed by the manager's effective state, while the box shows only
                // the trigger's own flag, so a ticked box can sit beside grey text.
                boolean effOn = mgr().isTriggerEffectiveEnabled(t);
                // checkbox (top-level enable)
                ctx.method_25294(bindsListX + 2, by + 2, bindsListX + 12, by + 12, 0x80222222);
                ctx.method_25303(this.field_22793, t.isEnabled() ? "x" : " ", bindsListX + 5, by + 3, 0xFFFFFFFF);
                // layout right side: [X] then [group box] in fixed cells, name fills the rest
                int xBoxX = bindsListX + bindsListW - 14;
                int grpX2 = xBoxX - 4;
                int grpX1 = grpX2 - GROUP_CELL_W;
                // name: truncate so it can never collide with the group box
                String label = displayName(r.actionId()) + " -> " + t.toString();
                // Example: with bindsListW = 320, xBoxX = X + 306, grpX1 = X + 232, so the label
                // gets 232 - 16 - 4 = 212 px.
                int maxLabelW = (grpX1 - (bindsListX + 16)) - 4;
                label = this.field_22793.method_27523(label, maxLabelW);
                int color = effOn ? 0xFFFFFFFF : 0xFF777777;
                ctx.method_25303(this.field_22793, label, bindsListX + 16, by + 3, color);
                // group box: clickable LABEL opens the group dropdown
                ctx.method_25294(grpX1, by + 1, grpX2, by + BIND_ROW_H - 1, 0x80335577);
                String grpText = t.getGroup() != null ? t.getGroup() : "+ group";
                grpText = this.field_22793.method_27523(grpText, GROUP_CELL_W - 6);
                ctx.method_25303(this.field_22793, grpText, grpX1 + 3, by + 3,
                    t.getGroup() != null ? 0xFFFFFFFF : 0xFFAAAAAA);
                // delete X (last)
                ctx.method_25294(xBoxX, by + 1, xBoxX + 12, by + BIND_ROW_H - 1, 0x80FF5555);
                ctx.method_25303(this.field_22793, "X", xBoxX + 3, by + 3, 0xFFFFFFFF);
            }
            by += BIND_ROW_H;
        }
        if (bindRows.isEmpty()) {
            ctx.method_25303(this.field_22793, "No keybinds here. Select an action, Set Keys, Save.",
                bindsListX + 4, bindsListY + 4, 0xFF888888);
        }

        // floating dropdown on top
        renderDropdown(ctx, mouseX, mouseY);
    }

    // ------------------------------------------------------------------
    // data
    // ------------------------------------------------------------------
    private void rebuildBindRows() {
        // A trigger with a null group never equals a named view, so it appears only under All.
        bindRows.clear();
        for (ActionBinding binding : mgr().getAllBindings().values()) {
            for (BindTrigger t : binding.getTriggers()) {
                if (viewGroup != null && !viewGroup.equals(t.getGroup())) continue;
                bindRows.add(new BindRow(binding.getActionId(), t));
            }
        }
        // Descending seq puts the newest trigger on top.
        bindRows.sort((first, second) -> Long.compare(second.trigger().getSeq(), first.trigger().getSeq()));
    }

    private String displayName(String actionId) {
        ActionDefinition a = ActionRegistry.getAction(actionId);
        // Falls back to the raw id when the registry no longer has the action.
        return a != null ? a.getDisplayName() : actionId;
    }

    private List<ActionDefinition> filteredActions() {
        // Before the search box exists the query is empty and every action passes; matching is a
        // case-insensitive substring test on both name and id.
        String q = searchBox == null ? "" : searchBox.method_1882().toLowerCase().trim();
        List<ActionDefinition> out = new ArrayList<>();
        for (ActionDefinition a : ActionRegistry.getAllActions()) {
            if (q.isEmpty() || a.getDisplayName().toLowerCase().contains(q) || a.getId().toLowerCase().contains(q)) {
                out.add(a);
            }
        }
        return out;
    }

    private void addCaptured(String name) {
        if (capturedOrder == null) capturedOrder = new ArrayList<>();
        // A repeated press is not added again but still restarts the idle timer.
        if (!capturedOrder.contains(name)) capturedOrder.add(name);
        lastCaptureMs = System.currentTimeMillis();
    }

    private String joinKeys(List<String> keys) {
        // Example: presses W then A show W > A when order matters, otherwise A + W. Sorting works
        // on a copy, so capturedOrder keeps press order.
        if (orderSensitive) return String.join(" > ", keys);
        List<String> sorted = new ArrayList<>(keys);
        Collections.sort(sorted);
        return String.join(" + ", sorted);
    }

    private void saveBind() {
        // Requires a selected action and a non-empty capture; it does not touch the capturing
        // flag.
        if (selectedActionId == null || capturedOrder == null || capturedOrder.isEmpty()) return;
        BindTrigger t = new BindTrigger(capturedOrder, orderSensitive);
        mgr().addBinding(selectedActionId, t);
        QuackysKeyBinds.getConfigManager().saveBindings();
        // Returns the status to Selected; a later key press during recording starts a new list
        // through addCaptured.
        capturedOrder = null;
    }

    // ------------------------------------------------------------------
    // input
    // ------------------------------------------------------------------
    @Override
    public boolean method_25404(class_11908 event) {
        // While recording, every key is consumed. Escape cancels and discards the combo, and keys
        // mapped to UNKNOWN are dropped.
        if (capturing) {
            if (event.comp_4795() == GLFW.GLFW_KEY_ESCAPE) { capturing = false; capturedOrder = null; return true; }
            String name = InputManager.keyCodeToString(event.comp_4795());
            if (!name.equals("UNKNOWN")) addCaptured(name);
            return true;
        }
        return super.method_25404(event);
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        double mouseX = event.comp_4798(), mouseY = event.comp_4799();
        // An open dropdown takes precedence over capture and all other hit tests.
        if (ddOpen) return dropdownClick(mouseX, mouseY);
        // while recording keybinds, the next mouse button is ADDED to the combo
        // (instead of toggling/clicking) so e.g. RMB + the X key can be combo'd
        if (capturing) {
            // Recording catches mouse clicks too, so the action and bind rows cannot be clicked
            // until it ends.
            String name = InputManager.mouseButtonToString(event.method_74245());
            if (!name.equals("UNKNOWN")) addCaptured(name);
            return true;
        }
        // group chip toggle
        for (ChipRect c : chips) {
            // Uses the chip rects from the last render.
            if (mouseX >= c.x1() && mouseX <= c.x2() && mouseY >= c.y1() && mouseY <= c.y2()) {
                mgr().setGroupEnabled(c.group(), !mgr().isGroupEnabled(c.group()));
                QuackysKeyBinds.getConfigManager().saveBindings();
                return true;
            }
        }
        if (mouseX >= actionListX && mouseX <= actionListX + actionListW
            && mouseY >= actionListY && mouseY <= actionListY + actionListH) {
            // Example: with actionListY = 50, scrollActions = 26 and a click at y = 60, idx = (10
            // + 26) / 13 = 2.
            int idx = (int) ((mouseY - actionListY + scrollActions) / ROW_H);
            List<ActionDefinition> actions = filteredActions();
            // Choosing an action discards any captured combo so it cannot be saved to the wrong
            // action.
            if (idx >= 0 && idx < actions.size()) { selectedActionId = actions.get(idx).getId(); capturedOrder = null; }
            return true;
        }
        if (mouseX >= bindsListX && mouseX <= bindsListX + bindsListW
            && mouseY >= bindsListY && mouseY <= bindsListY + bindsListH) {
            // Indexes bindRows as sorted and filtered at the last render.
            int idx = (int) ((mouseY - bindsListY + scrollBinds) / BIND_ROW_H);
            if (idx >= 0 && idx < bindRows.size()) {
                BindRow r = bindRows.get(idx);
                int xBoxX = bindsListX + bindsListW - 14;
                int grpX2 = xBoxX - 4;
                int grpX1 = grpX2 - GROUP_CELL_W;
                // delete X
                if (mouseX >= xBoxX) { mgr().removeBinding(r.actionId(), r.trigger());
                    QuackysKeyBinds.getConfigManager().saveBindings(); return true; }
                // enabled checkbox (left icon)
                if (mouseX <= bindsListX + 14) { r.trigger().setEnabled(!r.trigger().isEnabled());
                    QuackysKeyBinds.getConfigManager().saveBindings(); return true; }
                // group box opens the group dropdown
                if (mouseX >= grpX1 && mouseX <= grpX2) { openBindGroupDropdown(r.trigger(), grpX1, (int) mouseY); return true; }
            }
            // Clicks in the list's gaps or empty rows are still consumed.
            return true;
        }
        return super.method_25402(event, doubleClick);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The wheel scrolls the binds list when the pointer is within its y band and the action
        // list everywhere else. Example: scrollY = 1 lowers scrollBinds by 14 px, and the upper
        // clamp waits for the next render.
        if (mouseY >= bindsListY && mouseY <= bindsListY + bindsListH) {
            scrollBinds = Math.max(0, scrollBinds - (int) (scrollY * BIND_ROW_H));
        } else {
            scrollActions = Math.max(0, scrollActions - (int) (scrollY * ROW_H));
        }
        return true;
    }

    @Override
    public void method_25419() {
        // Saves on every close, then hands parent to method_1507 when field_22787 is non-null.
        QuackysKeyBinds.getConfigManager().saveBindings();
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
    }
}
