// Stand-in for Create's AllTags.
package com.simibubi.create;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class AllTags {
    private AllTags() {
    }

    public enum AllBlockTags {
        COPYCAT_ALLOW("copycat_allow"),
        COPYCAT_DENY("copycat_deny");

        public final TagKey<Block> tag;

        AllBlockTags(String path) {
            this.tag = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("create", path));
        }

        public boolean matches(Block block) {
            return block.builtInRegistryHolder().is(tag);
        }
    }
}
