/*
 * Forge mod container built from MiterenMod metadata and checked with MiterenMod.verifySignature
 * when it is constructed. registerBus puts an EventBusExceptionHandler into the event bus through
 * reflection and then subscribes this object, so the @Subscribe methods receive lifecycle events.
 * Server start and mod id remapping both call MiterenMod.init. Pre-init requires the core to be
 * loaded first, then creates the event handler for the current side by class name.
 */
package miteren;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import miteren.launch.Environment;
import miteren.launch.Main;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.LoadController;
import net.minecraftforge.fml.common.event.FMLModIdMappingEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerAboutToStartEvent;
import net.minecraftforge.fml.relauncher.Side;

public class MiteRenModContainer extends DummyModContainer
{public MiteRenModContainer()
{
	super(MiterenMod.getMetadata());
	MiterenMod.verifySignature(this);
}
	/**
	 * A mod matches only when it is this very container, which is also what getMod returns.
	 */
	public boolean matches(final Object mod)
	{
		return mod == this;
	}
	@Subscribe public void onServerAboutToStart(final FMLServerAboutToStartEvent evt)
	{
		MiterenMod.init();
	}
	@Subscribe public void onModIdMapping(final FMLModIdMappingEvent event)
	{
		MiterenMod.init();
	}
	public Object getMod()
	{
		return this;
	}
	public File getSource()
	{
		// The source file is the location the launcher's Main class was loaded from, or null when
		// that path cannot be found.
		final Path p = AsmUtil.getCodeSourcePath(Main.class);
		return p != null ? p.toFile() : null;
	}
	public Set getRequirements()
	{
		return this.getMetadata().requiredMods;
	}
	public Certificate getSigningCertificate()
	{
		// Only a single certificate is returned; no certificates or several certificates give
		// null.
		final Certificate[] cs = this.getClass().getProtectionDomain().getCodeSource().getCertificates();
		return (cs != null && cs.length == 1) ? cs[0] : null;
	}
	public List getDependencies()
	{
		return this.getMetadata().dependencies;
	}
	public boolean registerBus(final EventBus bus, final LoadController controller)
	{
		// If AsmUtil.findField returns no field, the bus keeps its own exception handler and
		// registration still goes ahead.
		final Field f = AsmUtil.findField(EventBus.class, "exceptionHandler", false);
		if (f != null) AsmUtil.setField(f, bus, new EventBusExceptionHandler());
		bus.register(this);
		return true;
	}
	@Subscribe public void onPreInit(final FMLPreInitializationEvent event)
	{
		CoreLoader.requireCoreLoaded();
		// With assertions enabled, the side Forge reports must agree with Environment.isClient.
		assert (FMLCommonHandler.instance().getSide() == Side.CLIENT) == Environment.isClient();
		try
		{
			// Loading the class by name means only the handler for the current side is touched,
			// and constructing the instance is the only thing done with it.
			if (Environment.isClient()) Class.forName("miteren.ClientEventHandler").newInstance();
			else Class.forName("miteren.ForgeEventHandler").newInstance();
		}
		catch (final Exception e)
		{
			// Any failure to load or construct a handler aborts pre-init as a RuntimeException.
			throw new RuntimeException(e);
		}
		Environment.isClient();
	}
}
