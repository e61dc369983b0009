/*
 * Declares reload and a lookup that yields an AnnotationHandler for a name and flag.
 */
package miteren;

interface ResourceProvider
{
	void reload();
	
	AnnotationHandler findResource(String name, boolean optional);
}
