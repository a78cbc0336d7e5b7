/*
 * Builds the triangle mesh for a curved projection surface in one of three layouts: mono,
 * side-by-side and over-under. Each generator fills a grid of (stacks+1)×(slices+1) vertices from
 * latitude and longitude angles with a fixed radius of 64, stretched per axis by width, height and
 * depth. It also fills a matching UV grid and two triangles per grid cell, then stores the three
 * arrays in mVertices, mIndices and mUV. The mono mesh is a band between ±45° latitude. The stereo
 * meshes run pole to pole and build two copies 131072 units apart on x, each mapped to its own
 * half of the texture.
 */
package com.quarotix.vr.projections;

public class MyCylinderProjection extends Projection {
  /**
   * Supplies stacks, slices and the per-axis width, height and depth scales read by every generate
   * method.
   */
  private SphereProjectionSettings mSettings;

  public MyCylinderProjection(int formatMode, SphereProjectionSettings settings) {
    // Assigned before setupProjection is called, because every generate method reads mSettings and
    // so it must be set before any of them can run.
    mSettings = settings;
    setupProjection(formatMode);
  }

  @Override protected void generateMono() {
    // Radius 64 is fixed for every layout. Unless width, height and depth are equal, the surface
    // is stretched into an ellipsoid.
    generateSphereMono(mSettings.stacks, mSettings.slices, mSettings.width, mSettings.height,
        mSettings.depth, 64.0f);
  }

  @Override protected void generateSideBySide() {
    generateSphereSideBySide(mSettings.stacks, mSettings.slices, mSettings.width, mSettings.height,
        mSettings.depth, 64.0f);
  }

  @Override protected void generateOverUnder() {
    generateSphereOverUnder(mSettings.stacks, mSettings.slices, mSettings.width, mSettings.height,
        mSettings.depth, 64.0f);
  }

  private void generateSphereMono(int stacks, int slices, float width, float height, float depth,
      float radius) {
    short[] indices = null;
    float[] vertices;
    float[] uv;

    // The extra row and column close the grid. Slice 0 and slice `slices` share an angle but get u
    // values of 0 and 1, so the texture seam is not wrapped. For example, stacks 2 and slices 4
    // give 3 × 5 = 15 vertices.
    int nVertices = (stacks + 1) * (slices + 1);
    vertices = new float[3 * (nVertices)];

    indices = new short[nVertices * 6];
    uv = new float[2 * nVertices];
    int verticeIndex = 0;
    int uvIndex = 0;
    int indiceIndex = 0;
    for (int stack = 0; stack <= stacks; ++stack) {

      // Latitude falls from +45° at stack 0 to -45° at the last stack. With stacks 2, stack 0
      // gives y ≈ 45.25·height and scale ≈ -45.25, and stack 1 gives y 0 and scale -64.
      double phi = Math.PI / 4 - stack * Math.PI / 2 / stacks;
      double y = radius * Math.sin(phi) * height;

      // The negative sign, together with the stored -z, puts slice 0 of each ring at positive z.
      // At theta 0, x is 0 and the stored z is radius·cos(phi)·depth.
      double scale = -radius * Math.cos(phi);

      for (int slice = 0; slice <= slices; ++slice) {
        double theta = slice * 2 * Math.PI / slices;

        double x = Math.sin(theta) * scale * width;
        double z = Math.cos(theta) * scale * depth;

        vertices[verticeIndex++] = (float) x;
        vertices[verticeIndex++] = (float) y;
        vertices[verticeIndex++] = (float) -z;
        uv[uvIndex++] = (float) slice / (slices);
        // v runs from 1 on the first row to 0 on the last row.
        uv[uvIndex++] = 1.0f - (float) stack / (stacks);
      }
    }

    // Each cell between rows s and s+1 becomes two triangles that share the edge from top+l+1 to
    // bot+l. With slices 4, cell (0,0) gives (0,5,1) and (1,5,6). Indices are cast to short, so
    // vertex numbers above 32767 would wrap negative.
    for (int s = 0; s < stacks; s++) {
      for (int l = 0; l < slices; l++) {
        int top = (s + 0) * (slices + 1);
        int bot = (s + 1) * (slices + 1);

        indices[indiceIndex++] = (short) (top + l);
        indices[indiceIndex++] = (short) (bot + l);
        indices[indiceIndex++] = (short) (top + l + 1);
        indices[indiceIndex++] = (short) (top + l + 1);
        indices[indiceIndex++] = (short) (bot + l);
        indices[indiceIndex++] = (short) (bot + l + 1);
      }
    }
    // These arrays replace whatever the base class fields held before.
    mVertices = vertices;
    mIndices = indices;
    mUV = uv;
  }

  private void generateSphereSideBySide(int stacks, int slices, float width, float height,
      float depth, float radius) {
    short[] indices = null;
    float[] vertices;
    float[] uv;

    int nVertices = (stacks + 1) * (slices + 1);
    vertices = new float[3 * (nVertices) * 2];

    indices = new short[nVertices * 6 * 2];
    uv = new float[2 * nVertices * 2];
    int verticeIndex = 0;
    int uvIndex = 0;
    int indiceIndex = 0;
    for (int stack = 0; stack <= stacks; ++stack) {

      // Unlike the mono band, latitude here spans the full +90° to -90°, pole to pole.
      double phi = Math.PI / 2 - stack * Math.PI / stacks;
      double y = radius * Math.sin(phi) * height;

      double scale = -radius * Math.cos(phi);

      for (int slice = 0; slice <= slices; ++slice) {
        double theta = slice * 2 * Math.PI / slices;

        double x = Math.sin(theta) * scale * width;
        double z = Math.cos(theta) * scale * depth;

        // This first copy is halved in width and moved 65536 units along +x. The second copy goes
        // to -65536, so the two never overlap.
        vertices[verticeIndex++] = (float) x / 2 + 65536.0f;
        vertices[verticeIndex++] = (float) y;
        vertices[verticeIndex++] = (float) -z;
        // u is halved, so this copy samples the left half of the texture, from 0 to 0.5.
        uv[uvIndex++] = (float) slice / (slices) / 2;
        uv[uvIndex++] = 1.0f - (float) stack / (stacks);
      }
    }

    for (int stack = 0; stack <= stacks; ++stack) {

      double phi = Math.PI / 2 - stack * Math.PI / stacks;
      double y = radius * Math.sin(phi) * height;

      double scale = -radius * Math.cos(phi);

      for (int slice = 0; slice <= slices; ++slice) {
        double theta = slice * 2 * Math.PI / slices;

        double x = Math.sin(theta) * scale * width;
        double z = Math.cos(theta) * scale * depth;

        vertices[verticeIndex++] = (float) x / 2 - 65536.0f;
        vertices[verticeIndex++] = (float) y;
        vertices[verticeIndex++] = (float) -z;
        // The second copy samples the right half of the texture, from u 0.5 to 1.
        uv[uvIndex++] = 0.5f + (float) slice / (slices) / 2;
        uv[uvIndex++] = 1.0f - (float) stack / (stacks);
      }
    }

    //left
    for (int s = 0; s < stacks; s++) {
      for (int l = 0; l < slices; l++) {
        int top = (s + 0) * (slices + 1);
        int bot = (s + 1) * (slices + 1);

        indices[indiceIndex++] = (short) (top + l);
        indices[indiceIndex++] = (short) (bot + l);
        indices[indiceIndex++] = (short) (top + l + 1);
        indices[indiceIndex++] = (short) (top + l + 1);
        indices[indiceIndex++] = (short) (bot + l);
        indices[indiceIndex++] = (short) (bot + l + 1);
      }
    }

    //right
    for (int s = stacks + 1; s <= stacks * 2; s++) {
      for (int l = 0; l < slices; l++) {
        int top = (s + 0) * (slices + 1);
        int bot = (s + 1) * (slices + 1);

        indices[indiceIndex++] = (short) (top + l);
        indices[indiceIndex++] = (short) (bot + l);
        indices[indiceIndex++] = (short) (top + l + 1);
        indices[indiceIndex++] = (short) (top + l + 1);
        indices[indiceIndex++] = (short) (bot + l);
        indices[indiceIndex++] = (short) (bot + l + 1);
      }
    }
    mVertices = vertices;
    mIndices = indices;
    mUV = uv;
  }

  private void generateSphereOverUnder(int stacks, int slices, float width, float height,
      float depth, float radius) {
    short[] indices = null;
    float[] vertices;
    float[] uv;

    int nVertices = (stacks + 1) * (slices + 1);
    vertices = new float[3 * (nVertices) * 2];

    indices = new short[nVertices * 6 * 2];
    uv = new float[2 * nVertices * 2];
    int verticeIndex = 0;
    int uvIndex = 0;
    int indiceIndex = 0;
    for (int stack = 0; stack <= stacks; ++stack) {

      double phi = Math.PI / 2 - stack * Math.PI / stacks;
      double y = radius * Math.sin(phi) * height;

      double scale = -radius * Math.cos(phi);

      for (int slice = 0; slice <= slices; ++slice) {
        double theta = slice * 2 * 3.14 / slices;

        double x = Math.sin(theta) * scale * width;
        double z = Math.cos(theta) * scale * depth;

        // Both copies use the full u range and differ only in their x offset and v range.
        vertices[verticeIndex++] = (float) x / 2 + 65536.0f;
        vertices[verticeIndex++] = (float) y;
        vertices[verticeIndex++] = (float) -z;
        uv[uvIndex++] = (float) slice / (slices);
        // v spans 1 down to 0.5 here, the upper half of the texture. The second copy uses 0.5 down
        // to 0.
        uv[uvIndex++] = 1.0f - (float) stack / stacks / 2;
      }
    }

    for (int stack = 0; stack <= stacks; ++stack) {

      double phi = Math.PI / 2 - stack * Math.PI / stacks;
      double y = radius * Math.sin(phi) * height;

      double scale = -radius * Math.cos(phi);

      for (int slice = 0; slice <= slices; ++slice) {
        double theta = slice * 2 * 3.14 / slices;

        double x = Math.sin(theta) * scale * width;
        double z = Math.cos(theta) * scale * depth;

        vertices[verticeIndex++] = (float) x / 2 - 65536.0f;
        vertices[verticeIndex++] = (float) y;
        vertices[verticeIndex++] = (float) -z;
        uv[uvIndex++] = (float) slice / slices;
        uv[uvIndex++] = 1.0f - (0.5f + (float) stack / stacks / 2);
      }
    }

    //top
    for (int s = 0; s < stacks; s++) {
      for (int l = 0; l < slices; l++) {
        int top = (s + 0) * (slices + 1);
        int bot = (s + 1) * (slices + 1);

        indices[indiceIndex++] = (short) (top + l);
        indices[indiceIndex++] = (short) (bot + l);
        indices[indiceIndex++] = (short) (top + l + 1);
        indices[indiceIndex++] = (short) (top + l + 1);
        indices[indiceIndex++] = (short) (bot + l);
        indices[indiceIndex++] = (short) (bot + l + 1);
      }
    }

    //bot
    for (int s = stacks + 1; s <= stacks * 2; s++) {
      for (int l = 0; l < slices; l++) {
        int top = (s + 0) * (slices + 1);
        int bot = (s + 1) * (slices + 1);

        indices[indiceIndex++] = (short) (top + l);
        indices[indiceIndex++] = (short) (bot + l);
        indices[indiceIndex++] = (short) (top + l + 1);
        indices[indiceIndex++] = (short) (top + l + 1);
        indices[indiceIndex++] = (short) (bot + l);
        indices[indiceIndex++] = (short) (bot + l + 1);
      }
    }
    mVertices = vertices;
    mIndices = indices;
    mUV = uv;
  }
}
