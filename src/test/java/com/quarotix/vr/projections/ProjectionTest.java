package com.quarotix.vr.projections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Stereo meshes: one copy per eye at x = +/-DISTANCE, each with its half of the frame. */
public class ProjectionTest {

    /** {min u, max u, min v, max v} of the mesh copy on that side of x (+1 left eye, -1 right eye). */
    static float[] uvRange(Projection p, int side) {
        // The starting values lie outside 0..1, so any real UV replaces them. A side with no
        // vertices keeps them and fails the assert.
        float[] r = {9, -9, 9, -9};
        // Vertices are xyz triples and UVs are pairs, so vertex i has x at i*3 and u, v at i*2 and
        // i*2+1.
        for (int i = 0; i < p.mVerticesBuffer.capacity() / 3; i++) {
            // The eye copies sit at x = +DISTANCE and -DISTANCE. Keeping only vertices at least
            // DISTANCE/2 out on the asked side picks one copy.
            if (p.mVerticesBuffer.get(i * 3) * side < Projection.DISTANCE / 2) continue;
            float u = p.mUVBuffer.get(i * 2), v = p.mUVBuffer.get(i * 2 + 1);
            r[0] = Math.min(r[0], u);
            r[1] = Math.max(r[1], u);
            r[2] = Math.min(r[2], v);
            r[3] = Math.max(r[3], v);
        }
        return r;
    }

    @Test
    public void eachEyeGetsItsHalfOfTheFrame() {
        ProjectionFactory factory = ProjectionFactory.getInstance();
        int[] kinds = {ProjectionFactory.PROJECTION_PLANE, ProjectionFactory.PROJECTION_SPHERE, ProjectionFactory.PROJECTION_CUBE};
        for (int kind : kinds) {
            Projection sbs = factory.Create(kind, Projection.FORMAT_SIDE_BY_SIDE, 1.5f);
            // Side by side gives the left eye u 0..0.5 and the right eye 0.5..1. Over-under gives
            // the left eye the upper v half.
            assertArrayEquals(new float[]{0, 0.5f, 0, 1}, uvRange(sbs, 1), 1e-6f);
            assertArrayEquals(new float[]{0.5f, 1, 0, 1}, uvRange(sbs, -1), 1e-6f);
            Projection ou = factory.Create(kind, Projection.FORMAT_OVER_UNDER, 1.5f);
            assertArrayEquals(new float[]{0, 1, 0.5f, 1}, uvRange(ou, 1), 1e-6f);
            assertArrayEquals(new float[]{0, 1, 0, 0.5f}, uvRange(ou, -1), 1e-6f);
            Projection mono = factory.Create(kind, Projection.FORMAT_MONO, 1.5f);
            // A stereo mesh has exactly twice the vertices of the mono one.
            assertEquals(2 * mono.mVerticesBuffer.capacity(), sbs.mVerticesBuffer.capacity());
        }
        // the sphere reads the RL / RL_UD play modes as side-by-side / over-under
        assertArrayEquals(new float[]{0, 0.5f, 0, 1}, uvRange(factory.Create(ProjectionFactory.PROJECTION_SPHERE, 3, 1f), 1), 1e-6f);
    }

    @Test
    public void domesDrawTheRightEyeFromTheOtherHalf() {
        ProjectionFactory factory = ProjectionFactory.getInstance();
        for (int kind : new int[]{ProjectionFactory.PROJECTION_DOME, ProjectionFactory.PROJECTION_FULL_DOME}) {
            float[] left = uvRange(factory.Create(kind, Projection.FORMAT_SIDE_BY_SIDE, 1f), 1);
            float[] right = uvRange(factory.Create(kind, Projection.FORMAT_SIDE_BY_SIDE, 1f), -1);
            // On domes the right eye repeats the left eye's UVs moved by half the frame: +0.5 in u
            // for side by side, -0.5 in v for over-under.
            assertArrayEquals(new float[]{left[0] + 0.5f, left[1] + 0.5f, left[2], left[3]}, right, 1e-6f);
            left = uvRange(factory.Create(kind, Projection.FORMAT_OVER_UNDER, 1f), 1);
            right = uvRange(factory.Create(kind, Projection.FORMAT_OVER_UNDER, 1f), -1);
            assertArrayEquals(new float[]{left[0], left[1], left[2] - 0.5f, left[3] - 0.5f}, right, 1e-6f);
        }
    }
}
