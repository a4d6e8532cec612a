// Stand-in for Minecraft's Profiler: a stack of named sections (start/end), with no timing kept.
package net.minecraft.profiler;

import java.util.ArrayDeque;
import java.util.Deque;

public class Profiler {
    private final Deque<String> sections = new ArrayDeque<String>();

    public void func_76320_a(String name) {
        sections.push(name);
    }

    public void func_76319_b() {
        if (!sections.isEmpty()) {
            sections.pop();
        }
    }
}
