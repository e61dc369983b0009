/*
 * Static bridge methods that forward to BakedModelState for colour lookups, a TESR registration
 * check and model loading by resource location. The loaders turn the location into a string, and
 * two of them drop a models/ prefix that follows the first colon. A missing model throws
 * LoaderException naming the location.
 */
package miteren;

import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.client.model.animation.ModelBlockAnimation;
import net.minecraftforge.fml.common.LoaderException;

import unnamed.c_1481;
import unnamed.c_1779;
import unnamed.c_1931;
import unnamed.c_3090;

public class ModelLoadHelper
{
	public static boolean isUnregistered(final Class class1, final c_1931 type)
	{
		// True when BakedModelState reports that the class cannot be registered for this type.
		return !BakedModelState.isTesrRegistrable(class1, type);
	}
	public static int getHandle(final c_1779 ba)
	{
		return BakedModelState.applyWaterColor(ba);
	}
	public static int lookupAt(final c_1779 ba, final int pos)
	{
		return BakedModelState.applyFoliageColor(ba, pos);
	}
	public static IModel loadModelVariant(final ModelLoader loader, final c_3090 rl, final c_1481 state, final boolean uvLock, final ModelBlockAnimation animation)
	{
		String path = rl.toString();
		// 58 is the colon character, and with no colon indexOf gives -1, so i is 0; e.g.
		// minecraft:models/block/stone has i 10 and becomes minecraft:block/stone.
		final int i = path.indexOf(58) + 1;
		if (path.startsWith("models/", i))
		{
			final String path0 = path.substring(0, i);
			path = path0.concat(path.substring(i + 7));
		}
		// uvlock is applied to whatever model createModelFromSource builds for the block state and
		// path.
		return BakedModelState.createModelFromSource(state, path).uvlock(uvLock);
	}
	public static IModel loadModel(final c_3090 rl)
	{
		String path = rl.toString();
		final int i = path.indexOf(58) + 1;
		if (path.startsWith("models/", i))
		{
			final String path0 = path.substring(0, i);
			path = path0.concat(path.substring(i + 7));
		}
		// A null from getModel means no model was found, so the loader throws instead of returning
		// null.
		final IModel v = BakedModelState.getModel(path);
		if (v != null) return v;
		throw new LoaderException("can't find/load model for ".concat(String.valueOf(rl)));
	}
	public static int getHandleAt(final c_1779 ba, final int pos)
	{
		return BakedModelState.applyGrassColor(ba, pos);
	}
	public static IModel loadModelAny(final c_3090 rl)
	{
		final String path = rl.toString();
		// Keeps the full path, models/ prefix included, and tries loadModel before falling back to
		// getModel.
		IModel v = BakedModelState.loadModel(path);
		if (v != null) return v;
		v = BakedModelState.getModel(path);
		if (v != null) return v;
		throw new LoaderException("can't find/load model for ".concat(String.valueOf(rl)));
	}
}
