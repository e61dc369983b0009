/*
 * Static glue between the mod and Forge. It exposes dimension ids and removes worlds from
 * DimensionManager's weakWorldMap, which it reads by reflection. It also checks the mod
 * container's signing-certificate fingerprint, runs startup, and builds the mod metadata from
 * mcmod.info with defaults and a Forge version-range dependency.
 */
package miteren;

import miteren.launch.Main;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fml.common.CertificateHelper;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.MetadataCollection;
import net.minecraftforge.fml.common.ModMetadata;
import net.minecraftforge.fml.common.versioning.DefaultArtifactVersion;
import net.minecraftforge.fml.common.versioning.InvalidVersionSpecificationException;
import net.minecraftforge.fml.common.versioning.VersionRange;
import net.minecraftforge.fml.relauncher.Side;

import unnamed.c_1803;

public final class MiterenMod
{
	public static Integer[] getDimensionIds()
	{
		return DimensionManager.getIDs();
	}
	
	private static ConcurrentMap weakWorldMap;
	
	static
	{
		// Read once at class load from DimensionManager's static weakWorldMap field, so
		// unregisterWorld removes entries from Forge's own map.
		weakWorldMap = (ConcurrentMap)AsmUtil.getStaticField(DimensionManager.class, "weakWorldMap");
	}
	
	public static void unregisterWorld(c_1803 world)
	{
		if (world != null)
		{
			MiterenMod.weakWorldMap.remove(world);
		}
	}
	
	public static void verifySignature(MiteRenModContainer container)
	{
		AsmUtil.checkEnvironment();
		
		Certificate certificate;
		// Returns only when a certificate is present and its fingerprint equals the expected
		// string. A missing certificate and any mismatch both end in the fatal error below.
		if ((certificate = container.getSigningCertificate()) != null && CertificateHelper.getFingerprint(certificate).equals("33d120ed244004016981caddbb21dce75419f453"))
		{
			return;
		}
		else
		{
			throw AsmUtil.fatalError(String.format("Corrupted %s jar, please re-download from %s", new Object[] {
				"Miteren",
					"http://forum.example/index.php?page=Thread&threadID=10820"
			}));
		}
	}
	
	public static void init()
	{
		StateUtil.start();
		
		// StateUtil.start runs on every side. The client setup runs only on the client side and
		// only when the feature flag is set.
		if (FMLCommonHandler.instance().getSide() == Side.CLIENT)
		{
			if (FeatureFlags.optiFineBootstrap)
			{
				GlUtils.initClient();
			}
		}
	}
	
	public static ModMetadata getMetadata()
	{
		MetadataCollection collection;
		
		InputStream stream;
		
		// Hand-written try-with-resources. If parsing throws, an error from close is attached to
		// that first error as suppressed. Otherwise close runs plainly, and its IOException
		// reaches the catch below.
		try
		{
			stream = AsmUtil.openResource(Main.class, "mcmod.info");
			Throwable primaryError = null;
			
			try
			{
				collection = MetadataCollection.from(stream, "Miteren");
			}
			catch (Throwable e)
			{
				primaryError = e;
				throw e;
			}
			finally
			{
				if (stream != null)
				{
					if (primaryError != null)
					{
						try
						{
							stream.close();
						}
						catch (Throwable suppressed)
						{
							primaryError.addSuppressed(suppressed);
						}
					}
					else
					{
						stream.close();
					}
				}
			}
		}
		catch (IOException e)
		{
			// An unreadable resource is logged, not thrown, and an empty collection stands in, so
			// the lookup below has only the defaults map to work from.
			AsmUtil.logWarning(Log.general, "%s: %s", new Object[] {
					e.getClass().getSimpleName(),
					e.getMessage()
			});
			collection = new MetadataCollection();
		}
		
		Map defaults = new HashMap();
		defaults.put("name", "Miteren");
		defaults.put("version", "2.0.338");
		
		ModMetadata metadata = collection.getMetadataForId("miteren",
			defaults);
		DefaultArtifactVersion forgeVersion;
		
		try
		{
			// The range is a fixed literal, so the checked exception could only come from a
			// malformed spec; it is rethrown unchecked.
			forgeVersion = new DefaultArtifactVersion(
				"forge", VersionRange.createFromVersionSpec("[14.23,14.24)"));
		}
		catch (InvalidVersionSpecificationException e)
		{
			throw new RuntimeException(e);
		}
		
		// The same artifact object is added to both dependencies and requiredMods.
		metadata.dependencies.add(forgeVersion);
		metadata.requiredMods.add(forgeVersion);
		return metadata;
	}
}
