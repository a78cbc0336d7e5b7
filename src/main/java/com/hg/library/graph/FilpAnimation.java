/*
 * Rotates a view about the vertical axis through a given pivot, from 0 to angle degrees or, when
 * reversed, from angle back to 0. applyTransformation builds the 3D rotation with a Camera, then
 * shifts the matrix so the pivot stays fixed.
 */
package com.hg.library.graph;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 翻转动画
 */ 
public class FilpAnimation extends Animation {

	// 围绕旋转的中心点
	private float mCenterX = 0;
	private float mCenterY = 0;

	private float angle = 30;//翻转角度
	private boolean order=false;//翻转逆序执行

	private Camera camera = new Camera();// 定义一个Camera用于3D变换

	public FilpAnimation(float centerX, float centerY, float angle) {
		this(centerX,centerY,angle,false);
	}

	public FilpAnimation(float centerX, float centerY, float angle,boolean earse) {
		this.mCenterX = centerX;
		this.mCenterY = centerY;
		this.angle = angle;//设置角度
		this.order=earse;//设置是否逆序执行
	}

	@Override
	public boolean getTransformation(long currentTime,
									 Transformation outTransformation, float scale) {
		return super.getTransformation(currentTime, outTransformation, scale);

	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		float fx=interpolatedTime;
		if (order){
			// Reversing maps time t to 1 - t. With angle 30, t = 0.25 gives 22.5 degrees instead
			// of 7.5.
			fx=1-interpolatedTime;
		}
		// The same Camera is reused every frame, so save and restore stop rotations from piling
		// up.
		camera.save();
		camera.rotateY(angle * fx);//围绕Y轴旋转
		camera.getMatrix(matrix);// 取得变换后的矩阵
		camera.restore(); // 重置Camera
		// The matrix moves the pivot to the origin before rotating and back afterwards, so the
		// view turns about (mCenterX, mCenterY) rather than its top-left corner.
		matrix.preTranslate(-mCenterX, -mCenterY);// 在X与Y轴方向，平移到画布中心点
		matrix.postTranslate(mCenterX, mCenterY);// 在反方向，平移回来。
	}
}
