package miteren;

import unnamed.c_1368;

/**
 * Entities of one type: the class, the entities and how many of them are in use.
 */
final class EntityTypeInfo {
	Class type;
	c_1368[] entities;
	int count;
}
