/*
 * Writes each string of the held set to out as a new c_3090, in the set's iteration order.
 */
package miteren;

import java.util.Set;

import unnamed.c_1004;
import unnamed.c_3090;
import unnamed.c_623;

final class NameSetWriter implements c_623
{
	private Set strings;
	
	public final void m_9906(c_1004 out)
	{
		for (String s : (Set<String>) strings)
			out.m_6057(new c_3090(s));
	}
	
	public NameSetWriter(Set strings)
	{
		this.strings = strings;
	}
}
