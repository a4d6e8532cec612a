package fr.welmelor.openwar.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * A Wavefront .obj model. Reads vertices (v), texture coordinates (vt) and faces (f); faces go to
 * the group named by the last g or o line, or to "default" before any. Other lines (vn, s,
 * usemtl, mtllib, comments) are skipped. Each face is split into a fan of triangles with one
 * normal each, so any mix of faces is drawn as GL_TRIANGLES.
 */
@SideOnly(Side.CLIENT)
public class WavefrontObject implements IModelCustom {

	/**
	 * OpenGL's mode value for GL_TRIANGLES.
	 */
	private static final int GL_TRIANGLES = 4;

	/**
	 * Triangle corners of each group, three by three, each as x, y, z, u, v, nx, ny, nz. Groups
	 * keep file order; a name seen twice adds to the same group.
	 */
	private final Map<String, List<float[]>> groups = new LinkedHashMap<String, List<float[]>>();

	public WavefrontObject(ResourceLocation resource, InputStream in) throws ModelFormatException {
		List<float[]> vertices = new ArrayList<float[]>();
		List<float[]> uvs = new ArrayList<float[]>();
		// Null until the first g, o or f line.
		List<float[]> group = null;
		int lineNumber = 0;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Counts from 1, for the malformed-line message.
				lineNumber++;
				// Trimming first keeps leading spaces from giving an empty first token; a blank
				// line gives one empty token and matches no keyword.
				line = line.trim();
				String[] tokens = line.split("\\s+");
				if (tokens[0].equals("v")) {
					// Values after the third, such as w, are ignored. Fewer than three numbers
					// throws IndexOutOfBoundsException, which is reported as a malformed line.
					vertices.add(new float[] {Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3])});
				} else if (tokens[0].equals("vt")) {
					// .obj counts v from the bottom of the image, textures here from the top.
					uvs.add(new float[] {Float.parseFloat(tokens[1]), 1 - Float.parseFloat(tokens[2])});
				} else if (tokens[0].equals("g") || tokens[0].equals("o")) {
					// The name is the rest of the line, so it may hold spaces; substring(1) fits
					// both one-letter keywords.
					String name = line.substring(1).trim();
					group = group(name.isEmpty() ? "default" : name);
				} else if (tokens[0].equals("f")) {
					if (group == null) {
						group = group("default");
					}
					float[][] corners = new float[tokens.length - 1][];
					for (int i = 1; i < tokens.length; i++) {
						// v, v/vt, v//vn or v/vt/vn; indices start at 1, negative ones count back from the end.
						String[] refs = tokens[i].split("/");
						// Only vertices read so far can be referenced, so a forward index fails as
						// a malformed line.
						float[] pos = vertices.get(index(refs[0], vertices.size()));
						// A corner with no vt index gets u = v = 0. Any vn index is ignored,
						// because normals are computed per triangle.
						float[] uv = refs.length > 1 && !refs[1].isEmpty() ? uvs.get(index(refs[1], uvs.size())) : new float[2];
						corners[i - 1] = new float[] {pos[0], pos[1], pos[2], uv[0], uv[1]};
					}
					// Fan from corner 0: a quad 0 1 2 3 gives triangles 0 1 2 and 0 2 3, and a
					// face with fewer than three corners adds none.
					for (int i = 2; i < corners.length; i++) {
						addTriangle(group, corners[0], corners[i - 1], corners[i]);
					}
				}
			}
		} catch (IOException e) {
			throw new ModelFormatException("Could not read model " + resource, e);
		} catch (NumberFormatException | IndexOutOfBoundsException e) {
			throw new ModelFormatException("Malformed line " + lineNumber + " in model " + resource, e);
		}
	}

	/**
	 * Creates the list on first use, so a name that is seen again adds to the same group.
	 */
	private List<float[]> group(String name) {
		List<float[]> group = groups.get(name);
		if (group == null) {
			group = new ArrayList<float[]>();
			groups.put(name, group);
		}
		return group;
	}

	private static int index(String ref, int count) {
		int index = Integer.parseInt(ref);
		// 1 becomes 0, and -1 becomes count - 1, the last one read. 0 becomes -1 and fails as a
		// malformed line.
		return index < 0 ? count + index : index - 1;
	}

	private static void addTriangle(List<float[]> group, float[] a, float[] b, float[] c) {
		float ux = b[0] - a[0], uy = b[1] - a[1], uz = b[2] - a[2];
		float vx = c[0] - a[0], vy = c[1] - a[1], vz = c[2] - a[2];
		// The cross product of b - a and c - a. For a = (0,0,0), b = (1,0,0) and c = (0,1,0) it is
		// (0,0,1), so counter-clockwise corners face the viewer.
		float nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
		float length = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
		// A degenerate triangle has no direction; its zero normal is kept as is.
		if (length > 0) {
			nx /= length;
			ny /= length;
			nz /= length;
		}
		for (float[] corner : new float[][] {a, b, c}) {
			// Each corner gets its own array, so a vertex shared by two faces is stored twice,
			// each copy with its face's normal.
			group.add(new float[] {corner[0], corner[1], corner[2], corner[3], corner[4], nx, ny, nz});
		}
	}

	@Override
	public String getType() {
		return "obj";
	}

	@Override
	public void renderAll() {
		// Each render call begins and draws its own buffer, so it cannot be nested inside another
		// draw on the same Tessellator.
		Tessellator tessellator = begin();
		tessellateAll(tessellator);
		tessellator.func_78381_a();
	}

	@Override
	public void renderOnly(String... groupNames) {
		Tessellator tessellator = begin();
		tessellateOnly(tessellator, groupNames);
		tessellator.func_78381_a();
	}

	@Override
	public void renderAllExcept(String... excludedGroupNames) {
		Tessellator tessellator = begin();
		tessellateAllExcept(tessellator, excludedGroupNames);
		tessellator.func_78381_a();
	}

	@Override
	public void renderPart(String partName) {
		Tessellator tessellator = begin();
		tessellatePart(tessellator, partName);
		tessellator.func_78381_a();
	}

	private static Tessellator begin() {
		Tessellator tessellator = Tessellator.func_178181_a();
		// This format must match the position, texture, normal order of each vertex in tessellate.
		tessellator.func_178180_c().func_181668_a(GL_TRIANGLES, DefaultVertexFormats.field_181710_j);
		return tessellator;
	}

	/**
	 * The tessellate methods only add vertices; the caller has begun the buffer in GL_TRIANGLES
	 * with position, texture and normal, and draws it.
	 */
	@Override
	public void tessellateAll(Tessellator tessellator) {
		for (List<float[]> group : groups.values()) {
			tessellate(tessellator, group);
		}
	}

	@Override
	public void tessellateOnly(Tessellator tessellator, String... groupNames) {
		// Names are drawn in the given order; an unknown name draws nothing, and a repeated name
		// draws twice.
		for (String name : groupNames) {
			tessellatePart(tessellator, name);
		}
	}

	@Override
	public void tessellateAllExcept(Tessellator tessellator, String... excludedGroupNames) {
		// Excluded names that are not groups have no effect.
		List<String> excluded = Arrays.asList(excludedGroupNames);
		for (Map.Entry<String, List<float[]>> entry : groups.entrySet()) {
			if (!excluded.contains(entry.getKey())) {
				tessellate(tessellator, entry.getValue());
			}
		}
	}

	@Override
	public void tessellatePart(Tessellator tessellator, String partName) {
		List<float[]> group = groups.get(partName);
		if (group != null) {
			tessellate(tessellator, group);
		}
	}

	private static void tessellate(Tessellator tessellator, List<float[]> corners) {
		BufferBuilder buffer = tessellator.func_178180_c();
		for (float[] c : corners) {
			// The call order must match the buffer's format, one vertex per corner.
			buffer.func_181662_b(c[0], c[1], c[2]).func_187315_a(c[3], c[4]).func_181663_c(c[5], c[6], c[7]).func_181675_d();
		}
	}
}
