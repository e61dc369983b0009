package miteren;

/**
 * What a display list touches while it compiles, so that calling it can replay its effects on the
 * local state: the inherited flags are the context-wide ones (dirty: the active texture unit,
 * target: the context caps), units the per-unit records (cached, dirty, locked, visible: the 1D,
 * 2D, 3D and cube bindings; enabled: the current texture coordinates; target: the unit's caps).
 */
public final class TexCoordState extends DisplayOptions {
	public boolean shadeModelDirty;
	public boolean normalDirty;
	public boolean colorDirty;
	public boolean viewportDirty;
	public DisplayOptions[] units = new DisplayOptions[0];
}
