package com.pili.pldroid.streaming.camera.demo.gles;

import android.opengl.Matrix;

import com.pili.pldroid.streaming.camera.demo.filter.IFilter;

public class FullFrameRect {
    private final Drawable2d mRectDrawable = new Drawable2d();

    private IFilter mFilter;

    public final float[] IDENTITY_MATRIX = new float[16];

    /**
     * Prepares the object.
     *
     * @param filter            The filter to use.
     */
    public FullFrameRect(IFilter filter) {
        mFilter = filter;
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    /**
     * Changes the filter that we're applying.  The old filter's program is
     * released before the new filter is set.
     */
    public void changeProgram(IFilter filter) {
        mFilter.releaseProgram();
        mFilter = filter;
    }

    /**
     * Draws a viewport-filling rect, texturing it with the specified texture object.
     */
    public void drawFrame(int textureId) {
        mFilter.onDraw(
                IDENTITY_MATRIX, mRectDrawable.getVertexArray(), 0,
                mRectDrawable.getVertexCount(), mRectDrawable.getCoordsPerVertex(),
                mRectDrawable.getVertexStride(),
                mRectDrawable.getTexCoordArray(), textureId, mRectDrawable.getTexCoordStride());
    }

    /**
     * Returns the filter currently in use.
     */
    public IFilter getFilter() {
        return mFilter;
    }

    /**
     * 停止使用GL滤镜
     * @param doEglCleanup whether the filter's program is released as well
     */
    public void release(boolean doEglCleanup) {
        if (mFilter != null) {
            if (doEglCleanup) {
                mFilter.releaseProgram();
            }
            mFilter = null;
        }
    }
}
