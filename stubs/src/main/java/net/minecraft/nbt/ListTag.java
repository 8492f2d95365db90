// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Only get, add and size are implemented, so set and remove throw UnsupportedOperationException
 * from AbstractList, whereas Minecraft's ListTag supports both.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> elements = new ArrayList<>();

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    public int getElementType() {
        return elements.isEmpty() ? TAG_END : elements.get(0).getId();
    }

    @Override
    public Tag get(int index) {
        return elements.get(index);
    }

    @Override
    public void add(int index, Tag tag) {
        if (!elements.isEmpty() && tag.getId() != getElementType()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + getElementType());
        }
        elements.add(index, tag);
    }

    @Override
    public int size() {
        return elements.size();
    }

    public CompoundTag getCompound(int index) {
        return index >= 0 && index < elements.size() && elements.get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    @Override
    public String toString() {
        return elements.toString();
    }
}
