package miteren;

import miteren.launch.LaunchTarget;

import net.minecraft.launchwrapper.Launch;

/**
 * Launch delegate for a Forge game, which expects to be started by LaunchWrapper: it puts on
 * LaunchWrapper's blackboard what such a start leaves there for this mod, "fcVersion", which the
 * legacy tweaker reads as "already running under the Miteren launcher". LaunchWrapper started
 * without a tweaker gets FML's.
 */
final class ForgeLaunchDelegate implements EventListener
{
	@Override
	public void handleEvent(LaunchTarget event)
	{
		Launch.blackboard.put("fcVersion", "2.0.338");
		// LaunchWrapper started without a tweaker (the installed client's arguments name none) gets
		// FML's for the side
		if ("net.minecraft.launchwrapper.Launch".equals(event.mainClass) && !event.args.contains("--tweakClass"))
		{
			event.args.add("--tweakClass");
			event.args.add(DeobfMappingMap.getTweakerClassName());
		}
	}

	@Override
	public void reset()
	{
		Launch.blackboard.remove("fcVersion");
	}
}
