// Stand-in for Minecraft's NBTTagList: an ordered list of NBT tags that all have the same type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private List<NBTBase> tagList = new ArrayList<NBTBase>();
    private byte tagType = 0;

    /** Adds a tag; a tag of another type than the list's is refused (as the game does, with a warning). */
    public void func_74742_a(NBTBase tag) {
        if (tag.func_74732_a() == 0) {
            return;
        }
        if (tagType == 0) {
            tagType = tag.func_74732_a();
        } else if (tagType != tag.func_74732_a()) {
            System.err.println("Adding mismatching tag types to tag list");
            return;
        }
        tagList.add(tag);
    }

    public void func_150304_a(int index, NBTBase tag) {
        // A bad index or a tag of another type is dropped silently here, where the game logs a
        // warning for each.
        if (index >= 0 && index < tagList.size() && tag.func_74732_a() == tagType) {
            tagList.set(index, tag);
        }
    }

    public NBTBase func_74744_a(int index) {
        return tagList.remove(index);
    }

    public NBTBase func_179238_g(int index) {
        // An index out of range gives an empty NBTTagCompound here, where the game gives an
        // NBTTagEnd.
        return index >= 0 && index < tagList.size() ? tagList.get(index) : new NBTTagCompound();
    }

    public NBTTagCompound func_150305_b(int index) {
        if (index >= 0 && index < tagList.size() && tagList.get(index) instanceof NBTTagCompound) {
            return (NBTTagCompound) tagList.get(index);
        }
        return new NBTTagCompound();
    }

    public String func_150307_f(int index) {
        if (index >= 0 && index < tagList.size() && tagList.get(index) instanceof NBTTagString) {
            return ((NBTTagString) tagList.get(index)).func_150285_a_();
        }
        // A tag that is not a string gives an empty string here, where the game returns that tag's
        // toString.
        return "";
    }

    public int func_74745_c() {
        return tagList.size();
    }

    public int func_150303_d() {
        return tagType;
    }

    @Override
    public byte func_74732_a() {
        return 9;
    }

    @Override
    public boolean func_82582_d() {
        return tagList.isEmpty();
    }

    @Override
    public NBTBase func_74737_b() {
        NBTTagList copy = new NBTTagList();
        copy.tagType = tagType;
        for (NBTBase tag : tagList) {
            copy.tagList.add(tag.func_74737_b());
        }
        return copy;
    }

    @Override
    void write(DataOutput output) throws IOException {
        output.writeByte(tagList.isEmpty() ? 0 : tagType);
        output.writeInt(tagList.size());
        for (NBTBase tag : tagList) {
            tag.write(output);
        }
    }

    @Override
    void read(DataInput input) throws IOException {
        tagType = input.readByte();
        int count = input.readInt();
        tagList = new ArrayList<NBTBase>();
        for (int i = 0; i < count; i++) {
            NBTBase tag = NBTBase.create(tagType);
            tag.read(input);
            tagList.add(tag);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagList && tagList.equals(((NBTTagList) other).tagList);
    }

    @Override
    public int hashCode() {
        return tagList.hashCode();
    }

    @Override
    public String toString() {
        return tagList.toString();
    }
}
