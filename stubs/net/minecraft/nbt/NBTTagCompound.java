// Stand-in for Minecraft's NBTTagCompound: a map from names to NBT tags, with typed setters and getters (a missing or mistyped key reads as 0, false, "" or an empty tag).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound extends NBTBase {
    /**
     * Keeps insertion order, so write and toString list keys as they were added. Minecraft's
     * compound uses a HashMap with no set order.
     */
    private final Map<String, NBTBase> tagMap = new LinkedHashMap<String, NBTBase>();

    public Set<String> func_150296_c() {
        return tagMap.keySet();
    }

    public void func_74782_a(String key, NBTBase value) {
        tagMap.put(key, value);
    }

    public void func_74774_a(String key, byte value) {
        tagMap.put(key, new NBTPrimitive(1, value));
    }

    public void func_74777_a(String key, short value) {
        tagMap.put(key, new NBTPrimitive(2, value));
    }

    public void func_74768_a(String key, int value) {
        tagMap.put(key, new NBTPrimitive(3, value));
    }

    public void func_74772_a(String key, long value) {
        tagMap.put(key, new NBTPrimitive(4, value));
    }

    public void func_74776_a(String key, float value) {
        tagMap.put(key, new NBTPrimitive(5, value));
    }

    public void func_74780_a(String key, double value) {
        tagMap.put(key, new NBTPrimitive(6, value));
    }

    public void func_74778_a(String key, String value) {
        tagMap.put(key, new NBTTagString(value));
    }

    public void func_74757_a(String key, boolean value) {
        func_74774_a(key, (byte) (value ? 1 : 0));
    }

    public NBTBase func_74781_a(String key) {
        return tagMap.get(key);
    }

    public byte func_150299_b(String key) {
        NBTBase tag = tagMap.get(key);
        return tag == null ? 0 : tag.func_74732_a();
    }

    public boolean func_74764_b(String key) {
        return tagMap.containsKey(key);
    }

    /** Whether the key holds a tag of that type id; 99 stands for any numeric type. */
    public boolean func_150297_b(String key, int type) {
        int id = func_150299_b(key);
        if (id == type) {
            return true;
        }
        return type == 99 && id >= 1 && id <= 6;
    }

    private NBTPrimitive primitive(String key) {
        NBTBase tag = tagMap.get(key);
        return tag instanceof NBTPrimitive ? (NBTPrimitive) tag : null;
    }

    public byte func_74771_c(String key) {
        NBTPrimitive tag = primitive(key);
        return tag == null ? 0 : tag.func_150290_f();
    }

    public short func_74765_d(String key) {
        NBTPrimitive tag = primitive(key);
        return tag == null ? 0 : tag.func_150289_e();
    }

    public int func_74762_e(String key) {
        NBTPrimitive tag = primitive(key);
        return tag == null ? 0 : tag.func_150287_d();
    }

    public long func_74763_f(String key) {
        NBTPrimitive tag = primitive(key);
        return tag == null ? 0L : tag.func_150291_c();
    }

    public float func_74760_g(String key) {
        NBTPrimitive tag = primitive(key);
        return tag == null ? 0.0F : tag.func_150288_h();
    }

    public double func_74769_h(String key) {
        NBTPrimitive tag = primitive(key);
        return tag == null ? 0.0D : tag.func_150286_g();
    }

    public String func_74779_i(String key) {
        NBTBase tag = tagMap.get(key);
        return tag instanceof NBTTagString ? ((NBTTagString) tag).func_150285_a_() : "";
    }

    public NBTTagCompound func_74775_l(String key) {
        NBTBase tag = tagMap.get(key);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    /** The list under the key if its elements have the given type (or it is empty), else a new empty list. */
    public NBTTagList func_150295_c(String key, int type) {
        NBTBase tag = tagMap.get(key);
        if (tag instanceof NBTTagList) {
            NBTTagList list = (NBTTagList) tag;
            if (list.func_82582_d() || list.func_150303_d() == type) {
                return list;
            }
        }
        return new NBTTagList();
    }

    public boolean func_74767_n(String key) {
        return func_74771_c(key) != 0;
    }

    public void func_82580_o(String key) {
        tagMap.remove(key);
    }

    @Override
    public boolean func_82582_d() {
        return tagMap.isEmpty();
    }

    @Override
    public byte func_74732_a() {
        return 10;
    }

    @Override
    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> entry : tagMap.entrySet()) {
            copy.tagMap.put(entry.getKey(), entry.getValue().func_74737_b());
        }
        return copy;
    }

    @Override
    void write(DataOutput output) throws IOException {
        for (Map.Entry<String, NBTBase> entry : tagMap.entrySet()) {
            output.writeByte(entry.getValue().func_74732_a());
            output.writeUTF(entry.getKey());
            entry.getValue().write(output);
        }
        output.writeByte(0);
    }

    /**
     * No nesting-depth or size limit is enforced here. Minecraft's compound read throws once depth
     * passes 512 and charges bytes to a size tracker.
     */
    @Override
    void read(DataInput input) throws IOException {
        tagMap.clear();
        byte id;
        while ((id = input.readByte()) != 0) {
            String key = input.readUTF();
            // Byte, int and long array tags (ids 7, 11 and 12), which Minecraft reads, make create
            // throw IllegalArgumentException here.
            NBTBase tag = NBTBase.create(id);
            tag.read(input);
            tagMap.put(key, tag);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NBTTagCompound && tagMap.equals(((NBTTagCompound) other).tagMap);
    }

    @Override
    public int hashCode() {
        return tagMap.hashCode();
    }

    /**
     * Keys are printed bare. Minecraft quotes and escapes keys with characters other than letters,
     * digits and ._+-
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> entry : tagMap.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(entry.getKey()).append(':').append(entry.getValue());
        }
        return sb.append('}').toString();
    }
}
