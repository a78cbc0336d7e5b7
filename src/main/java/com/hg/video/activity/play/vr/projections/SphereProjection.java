/*
 * Builds a textured sphere mesh for VR video playback as flat arrays of positions, triangle
 * indices and texture coordinates, stored in the inherited mVertices, mIndices and mUV. The
 * constructor keeps the settings and passes the format mode to the base class. Each generate
 * override picks one layout: either one sphere covering the whole frame, or two spheres that split
 * the frame into left/right or top/bottom halves. All three walk the same latitude-longitude grid
 * with a fixed radius of 64, scaled per axis by the settings, and join neighbouring rows into
 * triangle pairs.
 */
package com.hg.video.activity.play.vr.projections;

public class SphereProjection extends Projection {

	private SphereProjectionSettings mSettings;

	/**
	 * mSettings is assigned before setupProjection so that any generate override reached from it
	 * reads the settings rather than null.
	 */
	public SphereProjection(int formatMode, SphereProjectionSettings settings) {
		mSettings = settings;
		setupProjection(formatMode);
	}

	@Override
	protected void generateMono() {
		generateSphereMono(mSettings.stacks, mSettings.slices, mSettings.width, mSettings.height, mSettings.depth, 64f);
	}

	@Override
	protected void generateSideBySide() {
		generateSphereSideBySide(mSettings.stacks, mSettings.slices, mSettings.width, mSettings.height, mSettings.depth, 64f);
	}

	@Override
	protected void generateOverUnder() {
		generateSphereOverUnder(mSettings.stacks, mSettings.slices, mSettings.width, mSettings.height, mSettings.depth, 64f);
	}

	/**
	 * Rows run from the top pole (stack 0) to the bottom pole, and columns go once around. Each
	 * grid point becomes one vertex, so stacks and slices must be positive or the divisions yield
	 * NaN.
	 */
	private void generateSphereMono(int stacks, int slices, float width, float height, float depth, float radius) {
		// The extra row and column duplicate the seam: slice == slices lands on the same position
		// as slice 0 but gets u = 1 instead of 0, so the texture does not wrap back across the
		// seam. With the 32 x 32 defaults that is 33 * 33 = 1089 vertices.
		int nVertices = (stacks + 1) * (slices + 1);

		float vertices[] = new float[nVertices * 3];
		short indices[] = new short[nVertices * 6];
		float uv[] = new float[nVertices * 2];

		int verticeIndex = 0;
		int uvIndex = 0;
		int indiceIndex = 0;

		for (int stack = 0; stack <= stacks; stack++) {
			// phi falls from pi/2 to -pi/2. With 32 stacks, stack 16 gives phi = 0, so y = 0 and
			// scale = -64, the widest ring.
			double phi = Math.PI / 2 - (double) stack * Math.PI / stacks;
			double y = radius * Math.sin(phi) * height;
			double scale = -radius * Math.cos(phi);

			for (int slice = 0; slice <= slices; slice++) {
				double theta = (double) slice * 2 * Math.PI / (double) slices;
				double x = Math.sin(theta) * scale * width;
				double z = Math.cos(theta) * scale * depth;

				// z is negated when stored; with depth 1, stack 16 and slice 0 give x = 0 and z =
				// -64, stored as 64.
				vertices[verticeIndex++] = (float) x;
				vertices[verticeIndex++] = (float) y;
				vertices[verticeIndex++] = (float) -z;

				uv[uvIndex++] = (float) slice / slices;
				// v = 1 - stack / stacks, so the top row samples v = 1 and the bottom row samples
				// v = 0.
				uv[uvIndex++] = 1 - (float) stack / stacks;
			}
		}

		// Each band between row top and row bot becomes two triangles per column. With 32 slices,
		// stack 0 gives top = 0 and bot = 33, so the first triangles are (0, 33, 1) and (1, 33,
		// 34); the vertex numbers are cast down to short.
		for (int stack = 0; stack < stacks; stack++) {
			int top = (stack + 0) * (slices + 1);
			int bot = (stack + 1) * (slices + 1);

			for (int slice = 0; slice < slices; slice++) {
				indices[indiceIndex++] = (short) (top + slice);
				indices[indiceIndex++] = (short) (bot + slice);
				indices[indiceIndex++] = (short) (top + slice + 1);

				indices[indiceIndex++] = (short) (top + slice + 1);
				indices[indiceIndex++] = (short) (bot + slice);
				indices[indiceIndex++] = (short) (bot + slice + 1);
			}
		}

		mVertices = vertices;
		mIndices = indices;
		mUV = uv;
	}

	/**
	 * Writes two full spheres one after the other, each with x halved. The first is shifted by
	 * +65536 on x and samples u from 0 to 0.5; the second is shifted by -65536 and samples u from
	 * 0.5 to 1.
	 */
	private void generateSphereSideBySide(int stacks, int slices, float width, float height, float depth, float radius) {
		int nVertices = (stacks + 1) * (slices + 1);

		float vertices[] = new float[nVertices * 3 * 2];
		short indices[] = new short[nVertices * 6 * 2];
		float uv[] = new float[nVertices * 2 * 2];

		int verticeIndex = 0;
		int uvIndex = 0;
		int indiceIndex = 0;

		for (int stack = 0; stack <= stacks; stack++) {
			double phi = Math.PI / 2 - (double) stack * Math.PI / stacks;
			double y = radius * Math.sin(phi) * height;
			double scale = -radius * Math.cos(phi);

			for (int slice = 0; slice <= slices; slice++) {
				double theta = (double) slice * 2 * Math.PI / (double) slices;
				double x = Math.sin(theta) * scale * width;
				double z = Math.cos(theta) * scale * depth;

				vertices[verticeIndex++] = (float) x / 2 + 65536;
				vertices[verticeIndex++] = (float) y;
				vertices[verticeIndex++] = (float) -z;

				uv[uvIndex++] = (float) slice / slices / 2;
				uv[uvIndex++] = 1 - (float) stack / stacks;
			}
		}

		for (int stack = 0; stack <= stacks; stack++) {
			double phi = Math.PI / 2 - (double) stack * Math.PI / stacks;
			double y = radius * Math.sin(phi) * height;
			double scale = -radius * Math.cos(phi);

			for (int slice = 0; slice <= slices; slice++) {
				double theta = (double) slice * 2 * Math.PI / (double) slices;
				double x = Math.sin(theta) * scale * width;
				double z = Math.cos(theta) * scale * depth;

				vertices[verticeIndex++] = (float) x / 2 - 65536;
				vertices[verticeIndex++] = (float) y;
				vertices[verticeIndex++] = (float) -z;

				// Vertex numbers for this sphere continue from (stacks + 1) * (slices + 1).
				uv[uvIndex++] = 0.5f + (float) slice / slices / 2;
				uv[uvIndex++] = 1 - (float) stack / stacks;
			}
		}

		for (int stack = 0; stack < stacks; stack++) {
			int top = (stack + 0) * (slices + 1);
			int bot = (stack + 1) * (slices + 1);

			for (int slice = 0; slice < slices; slice++) {
				indices[indiceIndex++] = (short) (top + slice);
				indices[indiceIndex++] = (short) (bot + slice);
				indices[indiceIndex++] = (short) (top + slice + 1);

				indices[indiceIndex++] = (short) (top + slice + 1);
				indices[indiceIndex++] = (short) (bot + slice);
				indices[indiceIndex++] = (short) (bot + slice + 1);
			}
		}

		// second sphere
		for (int stack = stacks + 1; stack <= stacks * 2; stack++) {
			// The second sphere's rows start at stacks + 1 in the combined array, so stack runs
			// from stacks + 1 to 2 * stacks and bot reaches the last row, 2 * stacks + 1.
			int top = (stack + 0) * (slices + 1);
			int bot = (stack + 1) * (slices + 1);

			for (int slice = 0; slice < slices; slice++) {
				indices[indiceIndex++] = (short) (top + slice);
				indices[indiceIndex++] = (short) (bot + slice);
				indices[indiceIndex++] = (short) (top + slice + 1);

				indices[indiceIndex++] = (short) (top + slice + 1);
				indices[indiceIndex++] = (short) (bot + slice);
				indices[indiceIndex++] = (short) (bot + slice + 1);
			}
		}

		mVertices = vertices;
		mIndices = indices;
		mUV = uv;
	}

	/**
	 * Uses the same two x-shifted spheres as side by side, but both span the full u range and
	 * split v instead: the first maps rows to v from 1 down to 0.5, the second from 0.5 down to 0.
	 */
	private void generateSphereOverUnder(int stacks, int slices, float width, float height, float depth, float radius) {
		int nVertices = (stacks + 1) * (slices + 1);

		float vertices[] = new float[nVertices * 3 * 2];
		short indices[] = new short[nVertices * 6 * 2];
		float uv[] = new float[nVertices * 2 * 2];

		int verticeIndex = 0;
		int uvIndex = 0;
		int indiceIndex = 0;

		for (int stack = 0; stack <= stacks; stack++) {
			double phi = Math.PI / 2 - (double) stack * Math.PI / stacks;
			double y = radius * Math.sin(phi) * height;
			double scale = -radius * Math.cos(phi);

			for (int slice = 0; slice <= slices; slice++) {
				double theta = (double) slice * 2 * Math.PI / (double) slices;
				double x = Math.sin(theta) * scale * width;
				double z = Math.cos(theta) * scale * depth;

				vertices[verticeIndex++] = (float) x / 2 + 65536;
				vertices[verticeIndex++] = (float) y;
				vertices[verticeIndex++] = (float) -z;

				uv[uvIndex++] = (float) slice / slices;
				uv[uvIndex++] = 1 - (float) stack / stacks / 2;
			}
		}

		for (int stack = 0; stack <= stacks; stack++) {
			double phi = Math.PI / 2 - (double) stack * Math.PI / stacks;
			double y = radius * Math.sin(phi) * height;
			double scale = -radius * Math.cos(phi);

			for (int slice = 0; slice <= slices; slice++) {
				double theta = (double) slice * 2 * Math.PI / (double) slices;
				double x = Math.sin(theta) * scale * width;
				double z = Math.cos(theta) * scale * depth;

				vertices[verticeIndex++] = (float) x / 2 - 65536;
				vertices[verticeIndex++] = (float) y;
				vertices[verticeIndex++] = (float) -z;

				uv[uvIndex++] = (float) slice / slices;
				// With 32 stacks, stack 0 gives v = 0.5 and stack 32 gives v = 0.
				uv[uvIndex++] = 1 - (0.5f + (float) stack / stacks / 2);
			}
		}

		for (int stack = 0; stack < stacks; stack++) {
			int top = (stack + 0) * (slices + 1);
			int bot = (stack + 1) * (slices + 1);

			for (int slice = 0; slice < slices; slice++) {
				indices[indiceIndex++] = (short) (top + slice);
				indices[indiceIndex++] = (short) (bot + slice);
				indices[indiceIndex++] = (short) (top + slice + 1);

				indices[indiceIndex++] = (short) (top + slice + 1);
				indices[indiceIndex++] = (short) (bot + slice);
				indices[indiceIndex++] = (short) (bot + slice + 1);
			}
		}

		// lower half
		for (int stack = stacks + 1; stack <= stacks * 2; stack++) {
			int top = (stack + 0) * (slices + 1);
			int bot = (stack + 1) * (slices + 1);

			for (int slice = 0; slice < slices; slice++) {
				indices[indiceIndex++] = (short) (top + slice);
				indices[indiceIndex++] = (short) (bot + slice);
				indices[indiceIndex++] = (short) (top + slice + 1);

				indices[indiceIndex++] = (short) (top + slice + 1);
				indices[indiceIndex++] = (short) (bot + slice);
				indices[indiceIndex++] = (short) (bot + slice + 1);
			}
		}

		// The new arrays replace the inherited mesh fields whole, so only the output of the last
		// generate call remains.
		mVertices = vertices;
		mIndices = indices;
		mUV = uv;
	}
}
