/*
 * A plain bucket item, bound to the fluid it is given.
 */
package com.nordalix.morepropulsion.content.fluids;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;

public class KeroseneBucketItem extends BucketItem {
    public KeroseneBucketItem(Fluid fluid, Item.Properties properties) {
        super(fluid, properties);
    }
}
