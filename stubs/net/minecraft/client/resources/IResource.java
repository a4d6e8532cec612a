// Stand-in for Minecraft's IResource: an opened resource's stream.
package net.minecraft.client.resources;

import java.io.InputStream;

public class IResource {
    private final InputStream stream;

    public IResource(InputStream stream) {
        this.stream = stream;
    }

    public InputStream func_110527_b() {
        return stream;
    }
}
