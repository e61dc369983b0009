package miteren;

import miteren.launch.LaunchTarget;

/**
 * Launch delegate for a game without Forge: the launcher has already set all a vanilla main needs.
 */
final class VanillaLaunchDelegate implements EventListener
{
	@Override
	public void handleEvent(LaunchTarget event)
	{
	}

	@Override
	public void reset()
	{
	}
}
