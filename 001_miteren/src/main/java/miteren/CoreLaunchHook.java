/*
 * At launch, loads the config with no stream, then marks each target that needs an update as
 * updated; only the primary target is also registered with the launch class loader, and initialize
 * does nothing.
 */
package miteren;

import miteren.launch.Environment;
import miteren.launch.LaunchTarget;

import java.io.InputStream;

public class CoreLaunchHook
{
	public final void onLaunch(LaunchTarget launchConfig)
	{
		AsmUtil.loadConfig((InputStream) null);

		if (AsmUtil.needsUpdate(AsmUtil.getPrimaryTarget()))
		{
			AsmUtil.setUpdated(AsmUtil.getPrimaryTarget(), true);
			
			AsmUtil.registerTarget(Environment.getLaunchClassLoader(), AsmUtil.getPrimaryTarget());
		}
		
		if (AsmUtil.needsUpdate(AsmUtil.getSecondaryTarget()))
			AsmUtil.setUpdated(AsmUtil.getSecondaryTarget(), true);
	}
	
	public final void initialize()
	{
	}
}
