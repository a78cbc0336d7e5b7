/*
 * Builds a UV sphere mesh as vertex positions, texture coordinates and triangle indices, with
 * three generators overriding the base class's mono, side-by-side and over-under hooks. The
 * constructor stores the settings, then normalizes the format mode before calling setupProjection.
 * Each generator walks a grid of stacks+1 rows by slices+1 columns and writes positions and UVs
 * row by row. It then stitches neighbouring rows into triangles and stores the three arrays in the
 * inherited mVertices, mIndices and mUV fields. The two stereo layouts emit two such spheres back
 * to back in the same arrays.
 */
package com.quarotix.vr.projections;

public class SphereProjection extends Projection {
	private SphereProjectionSettings mSettings;
	
	public SphereProjection(int formatMode, SphereProjectionSettings settings) {
		// Set before setupProjection so the settings are in place for the generate hooks, which
		// read them without a null check.
		mSettings = settings;
		
		// Modes 3 and 4 fold onto 1 and 2, so for example 4 reaches setupProjection as 2.
		if (formatMode == 3) {
			formatMode = 1;
		}
		
		if (formatMode == 4) {
			formatMode = 2;
		}
		
		setupProjection(formatMode);
	}
	
	@Override
	protected void generateMono() {
		// All three hooks pass a fixed radius of 64, which the settings' width, height and depth
		// then scale per axis.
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
	
	private void generateSphereMono(final int stacks, final int slices, 
			final float width, final float height, final float depth,
			final float radius) {
		// There is one vertex per grid point, with the seam column duplicated: stacks=2, slices=4
		// gives 3*5 = 15 vertices, 45 position floats and 30 UV floats.
		final int nVertices = (stacks + 1) * (slices+ 1);
		
		final float[] vertices = new float[nVertices * 3];
		final short[] indices = new short[nVertices * 6];
		final float[] uv = new float[nVertices * 2];
		
		int verticeIndex = 0,
				uvIndex = 0,
				indiceIndex = 0;
		double phi, x, y, z;
		double scale, theta;
		int slice, top, bot;
		for (int stack=0; stack <= stacks; stack++) {
			// phi runs from pi/2 on the top row to -pi/2 on the bottom; with stacks=4, stack 2
			// gives phi=0, so y=0 and scale=-radius, the widest ring.
			phi = Math.PI / 2 - stack * Math.PI / stacks;
			y = radius * Math.sin(phi) * height;
			// scale is the ring radius, and it is zero at both poles, so those rows collapse to
			// one point repeated slices+1 times.
			scale = -radius * Math.cos(phi);
			
			for (slice=0; slice <= slices; slice++) {
				// theta makes a full turn, so the last column repeats the first column's position
				// but gets u=1 instead of 0.
				theta = slice * 2 * Math.PI / (slices);
				
				x = Math.sin(theta) * scale * width ;
				z = Math.cos(theta) * scale * depth ;
				vertices[verticeIndex++] = (float) x;
				vertices[verticeIndex++] = (float) y;
				vertices[verticeIndex++] = (float) -z;
				uv[uvIndex++] = (float) slice / (float) slices;
				// v falls from 1 on the top row to 0 on the bottom.
				uv[uvIndex++] = 1 - (float) stack / (float) stacks;
			}
		}
		
		for (int stack=0; stack < stacks; stack++) {
			// top and bot are the first vertices of this row and the next, and each cell becomes
			// two triangles; with slices=4, stack 0, slice 0 gives (0,5,1) and (1,5,6).
			top = (stack + 0) * (slices + 1);
			bot = (stack + 1) * (slices + 1);
			for (slice=0; slice < slices; slice++) {
				indices[indiceIndex++]=(short)(top + slice);;
				indices[indiceIndex++]=(short)(bot + slice);
				indices[indiceIndex++]=(short)(top + slice + 1);
				
				indices[indiceIndex++]=(short)(top + slice + 1);
				indices[indiceIndex++]=(short)(bot + slice);
				indices[indiceIndex++]=(short)(bot + slice + 1);
			}
		}
		
		mVertices = vertices;
		mIndices = indices;
		mUV = uv;
	}
	
	private void generateSphereSideBySide(final int stacks, final int slices, 
			final float width, final float height, final float depth,
			final float radius) {
		final int nVertices = (stacks + 1) * (slices+ 1);
		
		// The arrays are doubled so a second sphere's vertices can follow the first, starting at
		// vertex nVertices.
		final float[] vertices = new float[nVertices * 3 * 2];
		final short[] indices = new short[nVertices * 6 * 2];
		final float[] uv = new float[nVertices * 2 * 2];
		
		int verticeIndex = 0,
				uvIndex = 0,
				indiceIndex = 0;
		double phi, x, y, z;
		double scale, theta;
		int slice, top, bot;
		// The two spheres are shifted far apart along x, one per eye.
		for (int stack=0; stack <= stacks; stack++) {
			phi = Math.PI / 2 - stack * Math.PI / stacks;
			y = radius * Math.sin(phi) * height;
			scale = -radius * Math.cos(phi);
			
			for (slice=0; slice <= slices; slice++) {
				theta = slice * 2 * Math.PI / (slices);
				
				x = Math.sin(theta) * scale * width;
				z = Math.cos(theta) * scale * depth;
				// x is halved and this sphere is moved by +65536, while u is squeezed into 0 to
				// 0.5.
				vertices[verticeIndex++] = (float) x / 2 + 65536;
				vertices[verticeIndex++] = (float) y;
				vertices[verticeIndex++] = (float) -z;
				uv[uvIndex++] = (float) slice / (float) slices / 2;
				uv[uvIndex++] = 1 - (float) stack / (float) stacks;
			}
		}
		
		for (int stack=0; stack <= stacks; stack++) {
			phi = Math.PI / 2 - stack * Math.PI / stacks;
			y = radius * Math.sin(phi) * height;
			scale = -radius * Math.cos(phi);
			
			for (slice=0; slice <= slices; slice++) {
				theta = slice * 2 * Math.PI / (slices);
				
				x = Math.sin(theta) * scale * width;
				z = Math.cos(theta) * scale * depth;
				// The second sphere sits at -65536 and samples u from 0.5 to 1.
				vertices[verticeIndex++] = (float) x / 2 - 65536;
				vertices[verticeIndex++] = (float) y;
				vertices[verticeIndex++] = (float) -z;
				uv[uvIndex++] = 0.5f + (float) slice / (float) slices / 2;
				uv[uvIndex++] = 1 - (float) stack / (float) stacks;
			}
		}
		
		for (int stack=0; stack < stacks; stack++) {
			top = (stack + 0) * (slices + 1);
			bot = (stack + 1) * (slices + 1);
			for (slice=0; slice < slices; slice++) {
				indices[indiceIndex++]=(short)(top + slice);;
				indices[indiceIndex++]=(short)(bot + slice);
				indices[indiceIndex++]=(short)(top + slice + 1);
				
				indices[indiceIndex++]=(short)(top + slice + 1);
				indices[indiceIndex++]=(short)(bot + slice);
				indices[indiceIndex++]=(short)(bot + slice + 1);
			}
		}
		// Row stacks+1 is the second sphere's first row, since each sphere has stacks+1 rows; with
		// stacks=2, slices=4 the first pass has top=15 and bot=20.
		for (int stack=stacks+1; stack <= stacks*2; stack++) {
			top = (stack + 0) * (slices + 1);
			bot = (stack + 1) * (slices + 1);
			for (slice=0; slice < slices; slice++) {
				indices[indiceIndex++]=(short)(top + slice);;
				indices[indiceIndex++]=(short)(bot + slice);
				indices[indiceIndex++]=(short)(top + slice + 1);
				
				indices[indiceIndex++]=(short)(top + slice + 1);
				indices[indiceIndex++]=(short)(bot + slice);
				indices[indiceIndex++]=(short)(bot + slice + 1);
			}
		}
		
		mVertices = vertices;
		mIndices = indices;
		mUV = uv;
	}
	
	private void generateSphereOverUnder(final int stacks, final int slices, 
			final float width, final float height, final float depth,
			final float radius) {
		final int nVertices = (stacks + 1) * (slices+ 1);
		
		final float[] vertices = new float[nVertices * 3 * 2];
		final short[] indices = new short[nVertices * 6 * 2];
		final float[] uv = new float[nVertices * 2 * 2];
		
		int verticeIndex = 0,
				uvIndex = 0,
				indiceIndex = 0;
		double phi, x, y, z;
		double scale, theta;
		int slice, top, bot;
		for (int stack=0; stack <= stacks; stack++) {
			phi = Math.PI / 2 - stack * Math.PI / stacks;
			y = radius * Math.sin(phi) * height;
			scale = -radius * Math.cos(phi);
			
			for (slice=0; slice <= slices; slice++) {
				theta = slice * 2 * 3.14 / (slices);
				
				x = Math.sin(theta) * scale * width;
				z = Math.cos(theta) * scale * depth;
				// Over-under still splits the spheres along x by plus and minus 65536 with x
				// halved, but it keeps the full u range and divides v instead.
				vertices[verticeIndex++] = (float) x / 2 + 65536;
				vertices[verticeIndex++] = (float) y;
				vertices[verticeIndex++] = (float) -z;
				uv[uvIndex++] = (float) slice / (float) slices;
				// The first sphere's v runs from 1 on the top row down to 0.5.
				uv[uvIndex++] = 1 - (float) stack / (float) stacks / 2;
			}
		}
		
		for (int stack=0; stack <= stacks; stack++) {
			phi = Math.PI / 2 - stack * Math.PI / stacks;
			y = radius * Math.sin(phi) * height;
			scale = -radius * Math.cos(phi);
			
			for (slice=0; slice <= slices; slice++) {
				theta = slice * 2 * 3.14 / (slices);
				
				x = Math.sin(theta) * scale * width;
				z = Math.cos(theta) * scale * depth;
				vertices[verticeIndex++] = (float) x / 2 - 65536;
				vertices[verticeIndex++] = (float) y;
				vertices[verticeIndex++] = (float) -z;
				uv[uvIndex++] = (float) slice / (float) slices;
				// The second sphere's v runs from 0.5 down to 0; at stack=stacks, 1-(0.5+0.5)
				// gives 0.
				uv[uvIndex++] = 1 - (0.5f + (float) stack / (float) stacks / 2);
			}
		}
		
		for (int stack=0; stack < stacks; stack++) {
			top = (stack + 0) * (slices + 1);
			bot = (stack + 1) * (slices + 1);
			for (slice=0; slice < slices; slice++) {
				indices[indiceIndex++]=(short)(top + slice);;
				indices[indiceIndex++]=(short)(bot + slice);
				indices[indiceIndex++]=(short)(top + slice + 1);
				
				indices[indiceIndex++]=(short)(top + slice + 1);
				indices[indiceIndex++]=(short)(bot + slice);
				indices[indiceIndex++]=(short)(bot + slice + 1);
			}
		}
		// This uses the same row offset as the side-by-side indexing, so these triangles address
		// the second sphere's vertices.
		for (int stack=stacks+1; stack <= stacks*2; stack++) {
			top = (stack + 0) * (slices + 1);
			bot = (stack + 1) * (slices + 1);
			for (slice=0; slice < slices; slice++) {
				indices[indiceIndex++]=(short)(top + slice);;
				indices[indiceIndex++]=(short)(bot + slice);
				indices[indiceIndex++]=(short)(top + slice + 1);
				
				indices[indiceIndex++]=(short)(top + slice + 1);
				indices[indiceIndex++]=(short)(bot + slice);
				indices[indiceIndex++]=(short)(bot + slice + 1);
			}
		}
		
		// The inherited arrays are replaced outright, so the last generator to run decides the
		// mesh.
		mVertices = vertices;
		mIndices = indices;
		mUV = uv;
	}

}
