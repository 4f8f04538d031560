// Stand-in for AndEngine's org.andengine.opengl.vbo.VertexBufferObjectManager: a plain holder that entities are built with.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
