package miteren;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import miteren.launch.Tag;

/**
 * Takes the game's LWJGL calls onto the core's classes, by the GL part's table (resource
 * miteren/lwjgl-redirects.txt: owner, method name and descriptor, the core's class and its method
 * when the name differs). Calls to a listed owner with no line are logged by UnhandledCallLogger;
 * classes and methods marked @Internal, and LWJGL itself, are left as they are.
 */
public final class LwjglExclusionFilter implements NameFilter
{
	/**
	 * "owner/name(descriptor)" of an LWJGL method to "miteren/Class/method".
	 */
	public static final Map redirects = new HashMap();
	public static final Set owners = new HashSet();

	static
	{
		InputStream in = LwjglExclusionFilter.class.getClassLoader().getResourceAsStream("miteren/lwjgl-redirects.txt");
		if (in != null)
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
			{
				for (String line; (line = reader.readLine()) != null;)
				{
					String[] parts = line.trim().split("\\s+");
					if (parts.length < 3 || parts[0].startsWith("#"))
						continue;
					String name = parts[1].substring(0, parts[1].indexOf('('));
					redirects.put(parts[0] + "/" + parts[1], "miteren/" + parts[2] + "/" + (parts.length > 3 ? parts[3] : name));
					owners.add(parts[0]);
				}
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
	}

	@Override
	public boolean isTarget(String name, Tag tag, boolean hasBytes)
	{
		// lwjgl_util's Project too: its gluPerspective and gluLookAt load matrices with GL11.
		return hasBytes && !owners.isEmpty() && (tag == Tag.mc || tag == Tag.forge || tag == Tag.library)
				&& (!name.startsWith("org.lwjgl.") || name.equals("org.lwjgl.util.glu.Project"));
	}

	@Override
	public boolean transform(String name, TransformContext context)
	{
		if (isInternal(context.annotations.visibleAnnotations))
			return false;
		boolean changed = false;
		for (MethodContext method : (List<MethodContext>) context.methods)
		{
			if (isInternal(method.visibleAnnotations))
				continue;
			for (ListIterator it = AsmUtil.listIterator(method.instructions); it.hasNext();)
			{
				Object insn = it.next();
				if (!(insn instanceof MethodInstruction) || AsmUtil.getOpcode((Instruction) insn) != 184 || !owners.contains(((MethodInstruction) insn).owner))
					continue;
				MethodInstruction call = (MethodInstruction) insn;
				String target = (String) redirects.get(call.owner + "/" + call.name + call.desc);
				if (target == null)
				{
					UnhandledCallLogger.logUnhandledCall(call.owner, call.name, call.desc);
					continue;
				}
				int slash = target.lastIndexOf('/');
				AsmUtil.setOwnerAndName(call, target.substring(0, slash), target.substring(slash + 1));
				call.isInterface = false;
				changed = true;
			}
		}
		return changed;
	}

	private static boolean isInternal(List annotations)
	{
		if (annotations != null)
			for (Object a : annotations)
				if ("Lmiteren/Internal;".equals(((AnnotationInfo) a).descriptor))
					return true;
		return false;
	}
}
