/*
 * Exposes c_2883's static customVariantNames map, read once by reflection at class load.
 */
package miteren;

import java.util.Map;

import unnamed.c_2883;

public final class VariantNames
{
	public static final Map variantNames;

	static
	{
		variantNames = (Map)AsmUtil.getStaticField(c_2883.class, "customVariantNames");
	}
}
