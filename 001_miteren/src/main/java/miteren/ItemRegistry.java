/*
 * Holds an identity-keyed map and, when the class loads, registers twelve c_820 entries through
 * GlUtils.registerItem in a fixed order.
 */
package miteren;

import java.util.Map;

import unnamed.c_820;

public final class ItemRegistry
{
	public static final Map registry;

	static
	{
		// The map is created before the registrations, which run later in the same static block.
		registry = new IdentityObjectMap();
		GlUtils.registerItem(c_820.f_11152);
		GlUtils.registerItem(c_820.f_5943);
		GlUtils.registerItem(c_820.f_2608);
		GlUtils.registerItem(c_820.f_8691);
		GlUtils.registerItem(c_820.f_1611);
		GlUtils.registerItem(c_820.f_7616);
		GlUtils.registerItem(c_820.f_2676);
		GlUtils.registerItem(c_820.f_3137);
		GlUtils.registerItem(c_820.f_6611);
		GlUtils.registerItem(c_820.f_4756);
		GlUtils.registerItem(c_820.f_11123);
		GlUtils.registerItem(c_820.f_11218);
	}
}
