/*
 * Base for shapes that draw from a FloatBuffer of two-float vertices; subclasses prepare and
 * supply the buffer, and the counts below are derived from it.
 */
package render.geometry;

import java.nio.FloatBuffer;

import render.core.BaseShape;
import render.core.BufferConstants;
import org.jetbrains.annotations.NotNull;

public abstract class BufferedShape extends BaseShape {
	private final int componentCount = 2;
	@NotNull
	private final float[] vertices = BufferConstants.VERTICES.clone();

	public abstract void prepare();

	@NotNull
	public abstract FloatBuffer getBuffer();

	public final float[] getVertices() {
		return vertices;
	}

	public int getVertexCount() {
		// The vertex count comes from the buffer's limit, so a limit of 8 floats gives 4 vertices.
		return this.getBuffer().limit() / this.componentCount;
	}

	// 4 bytes per float component
	public int getStride() {
		return this.componentCount * 4;
	}
}
