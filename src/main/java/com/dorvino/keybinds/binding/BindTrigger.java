/*
 * Describes one key combination: either a set of keys that must all be held, or an ordered
 * sequence whose keys must also have been pressed in that order. Keys are copied on construction.
 * Each trigger also carries an enabled flag and an optional group name that BindingManager checks,
 * plus a seq number from a shared counter in creation order. equals and hashCode compare the key
 * set for unordered triggers and the key list for ordered ones.
 */
package com.dorvino.keybinds.binding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class BindTrigger {
    private final List<String> orderedKeys;
    private final Set<String> keySet;
    private final boolean ordered;
    private boolean wasActive = false;
    private boolean enabled = true;
    private String group = null;
    private static final AtomicLong SEQ = new AtomicLong();
    /**
     * The counter is atomic, so triggers built on different threads still get distinct numbers;
     * the first trigger gets 1.
     */
    private final long seq = SEQ.incrementAndGet();

    public BindTrigger(List<String> keys, boolean ordered) {
        this.orderedKeys = Collections.unmodifiableList(new ArrayList<>(keys));
        // Duplicate keys collapse here, so specificity counts distinct keys.
        this.keySet = Collections.unmodifiableSet(new HashSet<>(keys));
        this.ordered = ordered;
    }

    public BindTrigger(Set<String> keys) {
        this(new ArrayList<>(keys), false);
    }

    public static BindTrigger of(String... keys) {
        List<String> list = new ArrayList<>();
        for (String k : keys) {
            list.add(k);
        }
        return new BindTrigger(list, false);
    }

    public Set<String> getKeys() {
        return keySet;
    }

    public List<String> getOrderedKeys() {
        return orderedKeys;
    }

    public boolean isOrdered() {
        return ordered;
    }

    public long getSeq() {
        return seq;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        // Blank names become null and others are trimmed, so " pvp " and "pvp" name the same
        // group.
        this.group = (group == null || group.isBlank()) ? null : group.trim();
    }

    public boolean matches(Set<String> pressedKeys) {
        return pressedKeys.containsAll(keySet);
    }

    public boolean matches(Set<String> pressedKeys, List<String> pressOrder) {
        if (!pressedKeys.containsAll(keySet)) {
            return false;
        }
        if (!ordered) {
            return true;
        }
        // Example: ordered [CTRL, K] with pressOrder [K, SHIFT, CTRL] gives actual [K, CTRL],
        // which differs, so the trigger fails even though both keys are held.
        List<String> actual = new ArrayList<>();
        for (String k : pressOrder) {
            if (keySet.contains(k)) {
                actual.add(k);
            }
        }
        return actual.equals(orderedKeys);
    }

    public int getSpecificity() {
        return keySet.size();
    }

    /**
     * Edge detector on the unordered match only: true on the first call where all keys are held
     * after a call where they were not.
     */
    public boolean justActivated(Set<String> pressedKeys) {
        boolean isActive = matches(pressedKeys);
        boolean justActivated = isActive && !wasActive;
        wasActive = isActive;
        return justActivated;
    }

    public void resetState() {
        wasActive = false;
    }

    @Override
    public String toString() {
        if (ordered) {
            return String.join(" > ", orderedKeys);
        }
        List<String> sorted = new ArrayList<>(keySet);
        Collections.sort(sorted);
        return String.join(" + ", sorted);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof BindTrigger that))
            return false;
        if (ordered != that.ordered)
            return false;
        if (ordered) {
            return orderedKeys.equals(that.orderedKeys);
        }
        return keySet.equals(that.keySet);
    }

    @Override
    public int hashCode() {
        return ordered ? orderedKeys.hashCode() * 31 + 1 : keySet.hashCode();
    }
}
