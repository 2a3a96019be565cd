/*
 * Wraps the groups that load passes to its callback as the data of a status 1 Result.
 */
package config;

import java.util.List;

import effect.EffectGroup;

public class StickerConfigResult {

    private final List<EffectGroup> groups;

    public StickerConfigResult(List<EffectGroup> groups) {
        this.groups = groups;
    }

    public List<EffectGroup> getGroups() {
        return groups;
    }
}
