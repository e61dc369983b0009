/*
 * c_3131 subclass backed by a TreeNode map keyed by int index. Its m_ methods clear the map and
 * put, get, test and remove entries, each through an AsmUtil helper.
 */
package miteren;

import unnamed.c_3131;

public final class ObjectStack extends c_3131
{
	public final void m_8714()
	{
		AsmUtil.mapClear(this.storage);
	}
	
	private TreeNode storage;
	
	public ObjectStack()
	{
		// The map is built in the constructor, so every method can use it without a null check.
		this.storage = new TreeNode((byte) 0);
	}
	
	public final void m_3515(int index, Object value)
	{
		AsmUtil.putEntry(this.storage, index, value);
	}
	
	public final Object m_9800(int index)
	{
		return AsmUtil.mapGet(this.storage, index);
	}
	
	public final boolean m_1085(int index)
	{
		return AsmUtil.containsEntry(this.storage, index);
	}
	
	public final Object m_3416(int index)
	{
		return AsmUtil.mapRemove(this.storage, index);
	}
}
