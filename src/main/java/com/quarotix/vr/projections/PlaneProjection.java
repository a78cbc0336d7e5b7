/*
 * Builds the mesh for a flat virtual screen (vertex positions, triangle indices and texture
 * coordinates), chosen by mono, over-under or side-by-side format and by whether ambilight walls
 * are added. The constructor stores the ambilight flag and aspect ratio, then hands the format to
 * setupProjection. Each of the three overridden generate methods picks the plain or the ambilight
 * builder, and every builder writes mVertices, mIndices and mUV together. Stereo layouts place one
 * copy of the geometry at x = -DISTANCE and one at +DISTANCE, each mapped to its own half of the
 * texture. The ambilight variants surround the screen with floor, ceiling and side walls textured
 * by thin strips taken from the frame's edges.
 */
package com.quarotix.vr.projections;

public class PlaneProjection extends Projection {
	/**
	 * Half-extents of the screen: it spans ±WIDTH * mAspectRatio in x and ±HEIGHT in y and sits at
	 * z = -DEPTH, so with aspect 1.33 the screen is about 21.3 by 16 units.
	 */
	private final static float WIDTH = 8;
	private final static int HEIGHT = 8;
	private final static int DEPTH = 10;

	public PlaneProjection(int format, float aspectRatio, boolean ambilight) {
		// The generate methods below read mAmbilight and mAspectRatio, so both are assigned before
		// the format is handed to setupProjection.
		mAmbilight = ambilight;
		mAspectRatio = aspectRatio;
		setupProjection(format);
	}

	// Five quads: floor, screen, one side wall, ceiling and the other side wall,
	// the walls reaching back to DEPTH + 2048
	private float[] genVertices(float offset) {
		// Each group of four rows is one quad, in the order named above. The offset shifts every
		// x, so genVertices(0) centres the room and a nonzero offset moves the whole room
		// sideways; the result holds 20 vertices, or 60 floats.
		float[] vertices = new float[] {
				WIDTH * mAspectRatio + offset, -HEIGHT, DEPTH + 2048,
				offset - WIDTH * mAspectRatio, -HEIGHT, DEPTH + 2048,
				offset - WIDTH * mAspectRatio, -HEIGHT, -DEPTH,
				WIDTH * mAspectRatio + offset, -HEIGHT, -DEPTH,
				WIDTH * mAspectRatio + offset, -HEIGHT, -DEPTH,
				offset - WIDTH * mAspectRatio, -HEIGHT, -DEPTH,
				offset - WIDTH * mAspectRatio, HEIGHT, -DEPTH,
				WIDTH * mAspectRatio + offset, HEIGHT, -DEPTH,
				offset - WIDTH * mAspectRatio, -HEIGHT, -DEPTH,
				offset - WIDTH * mAspectRatio, -HEIGHT, DEPTH + 2048,
				offset - WIDTH * mAspectRatio, HEIGHT, DEPTH + 2048,
				offset - WIDTH * mAspectRatio, HEIGHT, -DEPTH,
				offset - WIDTH * mAspectRatio, HEIGHT, -DEPTH,
				offset - WIDTH * mAspectRatio, HEIGHT, DEPTH + 2048,
				WIDTH * mAspectRatio + offset, HEIGHT, DEPTH + 2048,
				WIDTH * mAspectRatio + offset, HEIGHT, -DEPTH,
				WIDTH * mAspectRatio + offset, -HEIGHT, -DEPTH,
				WIDTH * mAspectRatio + offset, HEIGHT, -DEPTH,
				WIDTH * mAspectRatio + offset, HEIGHT, DEPTH + 2048,
				WIDTH * mAspectRatio + offset, -HEIGHT, DEPTH + 2048
		};
		return vertices;
	}

	private float[] genVerticesStereo(float distance) {
		// Joins a copy shifted to +DISTANCE (vertices 0–19) with a copy at -DISTANCE (vertices
		// 20–39); the ambilight UV tables rely on this order.
		return concat(genVertices(DISTANCE), genVertices(-DISTANCE));
	}

	/**
	 * A single quad on the screen plane maps the whole texture: u runs from 0 at x = -WIDTH *
	 * mAspectRatio to 1 at +WIDTH * mAspectRatio, and v runs from 0 at the bottom to 1 at the top.
	 */
	private void generatePlaneMono() {
		float[] vertices = new float[] {
				WIDTH * mAspectRatio, -HEIGHT, -DEPTH,    //  0. left-bottom-front
				-WIDTH * mAspectRatio, -HEIGHT, -DEPTH,    //  1. right-bottom-front
				-WIDTH * mAspectRatio, HEIGHT, -DEPTH,    //  2. right-top-front
				WIDTH * mAspectRatio, HEIGHT, -DEPTH     //  3. left-top-front
		};

		// Java zero-fills new arrays, so entries 0 and 5 stay 0 and the list reads {0,1,2, 2,3,0}:
		// two triangles sharing the 0–2 diagonal.
		short[] indices = new short[6];
		indices[1] = 1;
		indices[2] = 2;
		indices[3] = 2;
		indices[4] = 3;

		mVertices = vertices;
		mIndices = indices;
		mUV = new float[] {
				1, 0,
				0, 0,
				0, 1,
				1, 1
		};
	}

	private void generatePlaneMonoAmbilight() {
		float[] vertices = genVertices(0);

		// Six indices per quad, {4q, 4q+1, 4q+2, 4q+2, 4q+3, 4q}, for quads q = 0 to 4; entries 0
		// and 5 rely on the zero fill.
		short[] indices = new short[30];
		indices[1] = 1;
		indices[2] = 2;
		indices[3] = 2;
		indices[4] = 3;
		indices[6] = 4;
		indices[7] = 5;
		indices[8] = 6;
		indices[9] = 6;
		indices[10] = 7;
		indices[11] = 4;
		indices[12] = 8;
		indices[13] = 9;
		indices[14] = 10;
		indices[15] = 10;
		indices[16] = 11;
		indices[17] = 8;
		indices[18] = 12;
		indices[19] = 13;
		indices[20] = 14;
		indices[21] = 14;
		indices[22] = 15;
		indices[23] = 12;
		indices[24] = 16;
		indices[25] = 17;
		indices[26] = 18;
		indices[27] = 18;
		indices[28] = 19;
		indices[29] = 16;

		mVertices = vertices;
		mIndices = indices;
		// The screen gets the full texture. The floor and ceiling sample the bottom and top tenth
		// in v (0–0.1 and 0.9–1), and the walls the left and right tenth in u. Each strip's
		// frame-edge value (v 0, v 1, u 0 or u 1) lies on the seam at z = -DEPTH and its inner
		// value at the far end, so the edge pixels stretch back into the room.
		mUV = new float[] {
				1, .1f,
				0, .1f,
				0, 0,
				1, 0,
				1, 0,
				0, 0,
				0, 1,
				1, 1,
				0, 0,
				.1f, 0,
				.1f, 1,
				0, 1,
				0, 1,
				0, .9f,
				1, .9f,
				1, 1,
				1, 0,
				1, 1,
				.9f, 1,
				.9f, 0
		};
	}

	/**
	 * Two screen-sized quads at the same depth, one centred at x = -DISTANCE (vertices 0–3) and
	 * one at +DISTANCE (vertices 4–7).
	 */
	private void generatePlaneOverUnder() {
		float[] vertices = new float[] {
				WIDTH * mAspectRatio - DISTANCE, -HEIGHT, -DEPTH,    //  0. left-bottom-front
				-WIDTH * mAspectRatio - DISTANCE, -HEIGHT, -DEPTH,    //  1. right-bottom-front
				-WIDTH * mAspectRatio - DISTANCE, HEIGHT, -DEPTH,    //  2. right-top-front
				WIDTH * mAspectRatio - DISTANCE, HEIGHT, -DEPTH,     //  3. left-top-front
				WIDTH * mAspectRatio + DISTANCE, -HEIGHT, -DEPTH,    //  4. left-bottom-front
				-WIDTH * mAspectRatio + DISTANCE, -HEIGHT, -DEPTH,    //  5. right-bottom-front
				-WIDTH * mAspectRatio + DISTANCE, HEIGHT, -DEPTH,    //  6. right-top-front
				WIDTH * mAspectRatio + DISTANCE, HEIGHT, -DEPTH     //  7. left-top-front
		};

		// The second quad repeats the first quad's pattern offset by 4: {4,5,6, 6,7,4}.
		short[] indices = new short[12];
		indices[1] = 1;
		indices[2] = 2;
		indices[3] = 2;
		indices[4] = 3;

		indices[6] = 4;
		indices[7] = 5;
		indices[8] = 6;
		indices[9] = 6;
		indices[10] = 7;
		indices[11] = 4;

		mVertices = vertices;
		mIndices = indices;
		// The quad at -DISTANCE samples v 0–0.5 and the quad at +DISTANCE samples v 0.5–1, each
		// across the full u range.
		mUV = new float[] {
				1, 0,
				0, 0,
				0, .5f,
				1, .5f,
				1, .5f,
				0, .5f,
				0, 1,
				1, 1
		};

	}

	/**
	 * Same geometry and indices as generatePlaneOverUnder; only the UV split differs.
	 */
	private void generatePlaneSideBySide() {
		float[] vertices = new float[] {
				WIDTH * mAspectRatio - DISTANCE, -HEIGHT, -DEPTH,    //  0. left-bottom-front
				-WIDTH * mAspectRatio - DISTANCE, -HEIGHT, -DEPTH,    //  1. right-bottom-front
				-WIDTH * mAspectRatio - DISTANCE, HEIGHT, -DEPTH,    //  2. right-top-front
				WIDTH * mAspectRatio - DISTANCE, HEIGHT, -DEPTH,     //  3. left-top-front
				WIDTH * mAspectRatio + DISTANCE, -HEIGHT, -DEPTH,    //  4. left-bottom-front
				-WIDTH * mAspectRatio + DISTANCE, -HEIGHT, -DEPTH,    //  5. right-bottom-front
				-WIDTH * mAspectRatio + DISTANCE, HEIGHT, -DEPTH,    //  6. right-top-front
				WIDTH * mAspectRatio + DISTANCE, HEIGHT, -DEPTH     //  7. left-top-front
		};

		short[] indices = new short[12];
		indices[1] = 1;
		indices[2] = 2;
		indices[3] = 2;
		indices[4] = 3;

		indices[6] = 4;
		indices[7] = 5;
		indices[8] = 6;
		indices[9] = 6;
		indices[10] = 7;
		indices[11] = 4;

		mVertices = vertices;
		mIndices = indices;
		// Splits in u instead of v: the quad at -DISTANCE samples u 0.5–1 and the quad at
		// +DISTANCE samples u 0–0.5, each over the full v range.
		mUV = new float[] {
				1, 0,
				.5f, 0,
				.5f, 1,
				1, 1,
				.5f, 0,
				0, 0,
				0, 1,
				.5f, 1
		};

	}

	private void generatePlaneSideBySideAmbilight() {
		// Ten quads: quads 0–4 are the room at +DISTANCE and quads 5–9 are the room at -DISTANCE.
		float[] vertices = genVerticesStereo(DISTANCE);

		// Same per-quad pattern as the mono ambilight list, continued to q = 9, whose indices are
		// {36,37,38, 38,39,36}.
		short[] indices = new short[60];
		indices[1] = 1;
		indices[2] = 2;
		indices[3] = 2;
		indices[4] = 3;
		indices[6] = 4;
		indices[7] = 5;
		indices[8] = 6;
		indices[9] = 6;
		indices[10] = 7;
		indices[11] = 4;
		indices[12] = 8;
		indices[13] = 9;
		indices[14] = 10;
		indices[15] = 10;
		indices[16] = 11;
		indices[17] = 8;
		indices[18] = 12;
		indices[19] = 13;
		indices[20] = 14;
		indices[21] = 14;
		indices[22] = 15;
		indices[23] = 12;
		indices[24] = 16;
		indices[25] = 17;
		indices[26] = 18;
		indices[27] = 18;
		indices[28] = 19;
		indices[29] = 16;
		indices[30] = 20;
		indices[31] = 21;
		indices[32] = 22;
		indices[33] = 22;
		indices[34] = 23;
		indices[35] = 20;
		indices[36] = 24;
		indices[37] = 25;
		indices[38] = 26;
		indices[39] = 26;
		indices[40] = 27;
		indices[41] = 24;
		indices[42] = 28;
		indices[43] = 29;
		indices[44] = 30;
		indices[45] = 30;
		indices[46] = 31;
		indices[47] = 28;
		indices[48] = 32;
		indices[49] = 33;
		indices[50] = 34;
		indices[51] = 34;
		indices[52] = 35;
		indices[53] = 32;
		indices[54] = 36;
		indices[55] = 37;
		indices[56] = 38;
		indices[57] = 38;
		indices[58] = 39;
		indices[59] = 36;

		mVertices = vertices;
		mIndices = indices;
		// The first 20 entries (room at +DISTANCE) stay inside u 0–0.5 and the last 20 (room at
		// -DISTANCE) stay inside u 0.5–1, matching generatePlaneSideBySide. Within each half the
		// strips stay 0.1 wide: the left wall uses u 0–0.1 or 0.5–0.6, the right wall uses 0.4–0.5
		// or 0.9–1, and the floor and ceiling use the bottom and top tenth in v.
		mUV = new float[] {
				.5f, .1f,
				0, .1f,
				0, 0,
				.5f, 0,
				.5f, 0,
				0, 0,
				0, 1,
				.5f, 1,
				0, 0,
				.1f, 0,
				.1f, 1,
				0, 1,
				0, 1,
				0, .9f,
				.5f, .9f,
				.5f, 1,
				.5f, 0,
				.5f, 1,
				.4f, 1,
				.4f, 0,
				1, .1f,
				.5f, .1f,
				.5f, 0,
				1, 0,
				1, 0,
				.5f, 0,
				.5f, 1,
				1, 1,
				.5f, 0,
				.6f, 0,
				.6f, 1,
				.5f, 1,
				.5f, 1,
				.5f, .9f,
				1, .9f,
				1, 1,
				1, 0,
				1, 1,
				.9f, 1,
				.9f, 0
		};

	}

	/**
	 * Returns a new array holding first's elements followed by second's; for example, two 60-float
	 * rooms give 120 floats. A null argument throws NullPointerException at the length read.
	 */
	float[] concat(float[] first, float[] second) {
		int firstLength = first.length;
		int secondLength = second.length;
		float[] result = new float[firstLength + secondLength];
		System.arraycopy(first, 0, result, 0, firstLength);
		System.arraycopy(second, 0, result, firstLength, secondLength);
		return result;
	}

	@Override
	protected void generateMono() {
		// mAmbilight is set only by the constructor, so a given instance takes the same branch on
		// every call.
		if (mAmbilight) {
			generatePlaneMonoAmbilight();
		} else {
			generatePlaneMono();
		}
	}

	@Override
	protected void generateOverUnder() {
		if (mAmbilight) {
			generatePlaneOverUnderAmbilight();
		} else {
			generatePlaneOverUnder();
		}
	}

	protected void generatePlaneOverUnderAmbilight() {
		// The room at +DISTANCE is vertices 0–19 and the room at -DISTANCE is vertices 20–39, as
		// in the side-by-side ambilight case.
		float[] vertices = genVerticesStereo(DISTANCE);

		short[] indices = new short[60];
		indices[1] = 1;
		indices[2] = 2;
		indices[3] = 2;
		indices[4] = 3;
		indices[6] = 4;
		indices[7] = 5;
		indices[8] = 6;
		indices[9] = 6;
		indices[10] = 7;
		indices[11] = 4;
		indices[12] = 8;
		indices[13] = 9;
		indices[14] = 10;
		indices[15] = 10;
		indices[16] = 11;
		indices[17] = 8;
		indices[18] = 12;
		indices[19] = 13;
		indices[20] = 14;
		indices[21] = 14;
		indices[22] = 15;
		indices[23] = 12;
		indices[24] = 16;
		indices[25] = 17;
		indices[26] = 18;
		indices[27] = 18;
		indices[28] = 19;
		indices[29] = 16;
		indices[30] = 20;
		indices[31] = 21;
		indices[32] = 22;
		indices[33] = 22;
		indices[34] = 23;
		indices[35] = 20;
		indices[36] = 24;
		indices[37] = 25;
		indices[38] = 26;
		indices[39] = 26;
		indices[40] = 27;
		indices[41] = 24;
		indices[42] = 28;
		indices[43] = 29;
		indices[44] = 30;
		indices[45] = 30;
		indices[46] = 31;
		indices[47] = 28;
		indices[48] = 32;
		indices[49] = 33;
		indices[50] = 34;
		indices[51] = 34;
		indices[52] = 35;
		indices[53] = 32;
		indices[54] = 36;
		indices[55] = 37;
		indices[56] = 38;
		indices[57] = 38;
		indices[58] = 39;
		indices[59] = 36;

		mVertices = vertices;
		mIndices = indices;
		// The first 20 entries (room at +DISTANCE) use v 0.5–1 and the last 20 (room at -DISTANCE)
		// use v 0–0.5, matching generatePlaneOverUnder. The floor and ceiling strips are a tenth
		// of v inside each half (0.5–0.6 and 0.9–1, then 0–0.1 and 0.4–0.5), while the walls keep
		// u 0–0.1 and 0.9–1.
		mUV = new float[] {
				1, .6f,
				0, .6f,
				0, .5f,
				1, .5f,
				1, .5f,
				0, .5f,
				0, 1,
				1, 1,
				0, .5f,
				.1f, .5f,
				.1f, 1,
				0, 1,
				0, 1,
				0, .9f,
				1, .9f,
				1, 1,
				1, .5f,
				1, 1,
				.9f, 1,
				.9f, .5f,
				1, .1f,
				0, .1f,
				0, 0,
				1, 0,
				1, 0,
				0, 0,
				0, .5f,
				1, .5f,
				0, 0,
				.1f, 0,
				.1f, .5f,
				0, .5f,
				0, .5f,
				0, .4f,
				1, .4f,
				1, .5f,
				1, 0,
				1, .5f,
				.9f, .5f,
				.9f, 0
		};
	}

	@Override
	protected void generateSideBySide() {
		if (mAmbilight) {
			generatePlaneSideBySideAmbilight();
		} else {
			generatePlaneSideBySide();
		}
	}
}
